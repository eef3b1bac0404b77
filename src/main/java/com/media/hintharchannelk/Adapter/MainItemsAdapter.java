/*
 * Base RecyclerView adapter for the news, video and live lists. It binds each MainItem's title,
 * date where the layout has one, and Glide thumbnail into a layout chosen by the subclass. A tap
 * asks the subclass's newScreen for a fragment, which replaces MainActivity's container and is
 * pushed on the back stack so that Back returns to the list.
 */
package com.media.hintharchannelk.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.R;

import java.util.List;

/**
 * Shows MainItems with their thumbnail, title and, where the layout has it, date. A tap opens the
 * item's screen in MainActivity's container, on the back stack.
 */
abstract class MainItemsAdapter extends RecyclerView.Adapter<MainItemsAdapter.Holder> {
    private final Context context;
    private final List<MainItem> items;
    private final int layout;

    MainItemsAdapter(Context context, List<MainItem> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    /** The screen that a tap on this item opens. */
    abstract Fragment newScreen(MainItem item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MainItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // holder.date is null when the inflated layout has no item_date view, and then no date is
        // shown.
        if (holder.date != null) {
            holder.date.setText(item.getPublishDate());
        }
        Glide.with(context).load(item.getThumbnailImage()).into(holder.image);
        // The click casts the context, so it must be a FragmentActivity whose layout has
        // R.id.container. The position is read from the holder when the tap happens, not captured
        // at bind time, so the item opened matches the holder's current place in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, newScreen(items.get(holder.getAdapterPosition())))
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The layout must contain item_image and item_title; item_date is optional, because
     * findViewById yields null for a missing id and binding checks for that.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, date;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
            date = view.findViewById(R.id.item_date);
        }
    }
}
