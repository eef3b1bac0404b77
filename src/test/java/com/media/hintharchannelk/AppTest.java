/*
 * Robolectric tests that drive MainActivity through its screens while a local HttpServer from
 * ApiServer answers the app's API calls, on base_url's port, with data from a JSON file. A fresh
 * server starts before each test and stops after it. Tests start the activity and then step the
 * main looper by hand, so that fragment transactions, Volley responses and slider timers run,
 * waiting on conditions with a bounded poll. Assertions read titles, counts and back-stack depth
 * from the real views.
 */
package com.media.hintharchannelk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.media.hintharchannelk.Fragment.HomeFragment;
import com.media.hintharchannelk.Fragment.LiveTVChooserFragment;
import com.media.hintharchannelk.Fragment.LiveTVFragment;
import com.media.hintharchannelk.Fragment.MovieDetailFragment;
import com.media.hintharchannelk.Fragment.NewsDetailFragment;
import com.media.hintharchannelk.Fragment.NewsFragment;
import com.media.hintharchannelk.Fragment.VideosFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stub.ApiServer;

/** The app as it starts, against the API stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        startServer("stubs/api-data.json");
    }

    private void startServer(String dataFile) throws Exception {
        // The port is taken from base_url, so the app's requests, which are built on that URL,
        // reach this server.
        server = ApiServer.start(Uri.parse(getString(R.string.base_url)).getPort(), dataFile);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds in all, idling the main looper each
        // round because Volley delivers responses on it and Robolectric runs posted work only when
        // it is idled. The final check fails the test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Fragment start() {
        // setup drives the activity through create, start and resume, so Home is added before
        // shown looks it up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return shown();
    }

    private Fragment shown() {
        // Idling first runs pending fragment transactions, which are committed asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list(View root, int id) throws InterruptedException {
        final RecyclerView list = root.findViewById(id);
        // Waits for data to arrive, then measures and lays the list out at 1080 by 1920 so that
        // view holders exist; findViewHolderForAdapterPosition returns null for rows never laid
        // out.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String title(RecyclerView list, int position) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.item_title);
    }

    private Fragment tab(HomeFragment home, int position) {
        ViewPager tabs = home.getView().findViewById(R.id.pagerTab);
        tabs.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // After selecting the tab, this asks the pager's adapter for the fragment at that
        // position, so the test can reach its view.
        return (Fragment) tabs.getAdapter().instantiateItem(tabs, position);
    }

    private static Dialog dialog() {
        // Returns the latest dialog Robolectric recorded, which is the one the most recent request
        // showed.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startsOnHomeWithTheSliderMovingByItself() throws Exception {
        HomeFragment home = (HomeFragment) start();
        final ViewPager slider = home.getView().findViewById(R.id.pager);
        waitFor(() -> slider.getAdapter() != null);
        // The data file supplies three slide images, and the dot tabs must match them in count.
        assertEquals(3, slider.getAdapter().getCount());
        TabLayout dots = home.getView().findViewById(R.id.tabDots);
        assertEquals(3, dots.getTabCount());
        int[] pages = new int[4];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = slider.getCurrentItem();
            assertEquals(pages[i], dots.getSelectedTabPosition());
            // Advancing the clock 3 seconds per step moves the slider one page, so four samples
            // give 0, 1, 2 and then the wrap back to 0, with the dots following.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("[0, 1, 2, 0]", java.util.Arrays.toString(pages));
    }

    @Test
    public void homeTabsShowTheirCategoriesInTheGivenOrder() throws Exception {
        HomeFragment home = (HomeFragment) start();
        ViewPager tabs = home.getView().findViewById(R.id.pagerTab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.append(tabs.getAdapter().getPageTitle(i)).append('|');
        }
        assertEquals("News (Video)|NewsPaper|Debate|Short Film|Cartoons|Food & Travel|Music|Funny|", titles.toString());

        // Tab 0 and tab 7, the first and the last, each load their category's two videos from the
        // data file.
        RecyclerView grid = list(tab(home, 0).getView(), R.id.lives_rec);
        assertTrue(tab(home, 0) instanceof VideosFragment);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("News video 1", title(grid, 0));

        grid = list(tab(home, 7).getView(), R.id.lives_rec);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Funny 2", title(grid, 1));
    }

    @Test
    public void aVideoOpensItsDetailWithTheRestOfItsCategory() throws Exception {
        HomeFragment home = (HomeFragment) start();
        // Tab 2 is Debate, and position 1 is its second video, whose detail lists the category's
        // other video as related.
        list(tab(home, 2).getView(), R.id.lives_rec).findViewHolderForAdapterPosition(1).itemView.performClick();
        MovieDetailFragment detail = (MovieDetailFragment) shown();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        View v = detail.getView();
        // The detail's WebView is loaded with data rather than a URL, and the shadow returns the
        // last data it was given.
        assertEquals("<p>Debate 2</p>", shadowOf((WebView) v.findViewById(R.id.player_view)).getLastLoadData().data);
        assertEquals("Debate 2", text(v, R.id.title_details));
        assertEquals("Debate desk", text(v, R.id.details_rec_author));
        assertEquals("2026-12-02", text(v, R.id.details_rec_date));
        assertEquals("About debate 2.", text(v, R.id.details).trim());
        RecyclerView related = list(v, R.id.related_list);
        assertEquals(1, related.getAdapter().getItemCount());
        assertEquals("Debate 1", title(related, 0));

        // Going back and forth rebuilds the screens, but starts no more request threads.
        long threads = requestThreads();
        // Back pops the detail and rebuilds Home, whose screens request again; an unchanged
        // NetworkDispatcher count shows that MainActivity's shared queue is reused.
        activity.onBackPressed();
        list(tab((HomeFragment) shown(), 2).getView(), R.id.lives_rec).findViewHolderForAdapterPosition(1).itemView.performClick();
        list(shown().getView(), R.id.related_list);
        assertEquals(threads, requestThreads());
    }

    private static long requestThreads() {
        // Volley's network dispatchers run as NetworkDispatcher threads, so counting those threads
        // counts the dispatcher pools started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void newsPaperTabOpensANewsDetail() throws Exception {
        // The images never answer: what shows is the thumbnail.
        server.createContext("/channelhinthar/public/images/", exchange -> { });
        HomeFragment home = (HomeFragment) start();
        Fragment news = tab(home, 1);
        assertTrue(news instanceof NewsFragment);
        RecyclerView list = list(news.getView(), R.id.news_rec);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Article 1", title(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewsDetailFragment detail = (NewsDetailFragment) shown();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        View v = detail.getView();
        assertEquals("Article 1", text(v, R.id.title_details_news));
        assertEquals("Paper desk", text(v, R.id.details_author));
        assertEquals("2026-12-01", text(v, R.id.details_date));
        assertEquals("About article 1.", text(v, R.id.details_news).trim());
        RecyclerView related = list(v, R.id.related_list_news);
        assertEquals(1, related.getAdapter().getItemCount());
        assertEquals("Article 2", title(related, 0));
        // The detail's loading dialog must be closed once its data is in.
        assertFalse(dialog().isShowing());
        final ImageView image = v.findViewById(R.id.image_details);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void liveTvMenuListsTheChannelsAndOpensThePlayer() throws Exception {
        start();
        activity.onOptionsItemSelected(new RoboMenuItem());
        Fragment chooser = shown();
        assertTrue(chooser instanceof LiveTVChooserFragment);
        RecyclerView channels = list(chooser.getView(), R.id.lives_rec);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) channels.getLayoutManager()).getOrientation());
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals("Channel 1", title(channels, 0));

        // Paused, the player is not prepared on the live stream, which can't be reached here.
        controller.pause();
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shown() instanceof LiveTVFragment);
        // Depth 2, because the chooser and then the player were each pushed.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void getDataKeepsOneCopyAndClosesItsDialog() throws Exception {
        final HomeFragment home = (HomeFragment) start();
        // Two runs of getData must leave two items, not four, so each run must replace the list
        // rather than append to it; each run shows the dialog and must close it.
        for (int i = 0; i < 2; i++) {
            home.getData();
            assertTrue(dialog().isShowing());
            waitFor(() -> !dialog().isShowing());
        }
        assertEquals(2, home.itemList.size());
        assertEquals(2, home.videosAdapter.getItemCount());
    }

    @Test
    public void dialogsCloseWhenTheServerIsDown() throws Exception {
        HomeFragment home = (HomeFragment) start();
        // With the server down, getData's request fails, and the error path must still close the
        // dialog.
        server.stop(0);
        home.getData();
        waitFor(() -> !dialog().isShowing());

        Bundle args = new Bundle();
        // Every key the news bundle uses is filled with 1, so the detail starts its own loading,
        // which fails and must close its dialog too.
        for (String key : new String[] {"Img", "Author", "Date", "Details", "Title", "ID"}) {
            args.putString(key, "1");
        }
        Fragment detail = new NewsDetailFragment();
        detail.setArguments(args);
        // commitNow adds the fragment synchronously, so its dialog is already showing on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, detail).commitNow();
        assertTrue(dialog().isShowing());
        waitFor(() -> !dialog().isShowing());
    }

    @Test
    public void anEntryWithoutAKeyKeepsTheItemsBeforeIt() throws Exception {
        server.stop(0);
        File data = File.createTempFile("api", ".json");
        // The second news entry lacks most keys and the second slide lacks an image, so parsing
        // keeps only the entry before the gap and the slider gets no adapter.
        Files.write(data.toPath(), ("{\"news\": ["
                + "{\"id\":\"1\",\"category_id\":\"2\",\"title\":\"a\",\"author\":\"x\",\"publish_date\":\"d\",\"thumbnail_image\":\"i\",\"video_link\":\"v\",\"body\":\"b\",\"is_favorite\":false},"
                + "{\"id\":\"2\",\"category_id\":\"2\",\"title\":\"b\"},"
                + "{\"id\":\"3\",\"category_id\":\"2\",\"title\":\"c\",\"author\":\"x\",\"publish_date\":\"d\",\"thumbnail_image\":\"i\",\"video_link\":\"v\",\"body\":\"b\",\"is_favorite\":false}"
                + "], \"slide-images\": [{\"image\":\"i\"}, {}]}").getBytes(StandardCharsets.UTF_8));
        // The default server was stopped above so that this one can bind the same port.
        startServer(data.getPath());
        final HomeFragment home = (HomeFragment) start();
        home.getData();
        waitFor(() -> !dialog().isShowing());
        assertEquals(1, home.itemList.size());
        assertEquals("a", home.itemList.get(0).getTitle());
        assertEquals(null, ((ViewPager) home.getView().findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void sendsUserIdZeroWhenNoneIsStored() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        // Replacing the handler for category 1's news path captures the POST body, and the 404
        // then sends the request down the error path.
        server.createContext("/channelhinthar/public/api/categories/1/news", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        start();
        // Opening the Live TV chooser is what requests this path.
        activity.onOptionsItemSelected(new RoboMenuItem());
        shown();
        waitFor(() -> body.get() != null);
        // Nothing is stored under user_id in a fresh test, so the default 0 is sent.
        assertEquals("{\"user_id\":0}", body.get());
    }
}
