/*
 * Holds one feed entry's strings plus a favourite flag. The constructor fills them once from a
 * parsed JSON object, and the adapters and detail bundles read them back through getters.
 */
package com.media.hintharchannelk.Bean;

/**
 * One entry of the API's "data" arrays: a video, a news article or a live channel.
 */
public class MainItem {
    private String thumbnailImage, title, author, publishDate, videoLink, body, id, categoryId;
    private boolean isFavorite;

    /**
     * Eight parameters are Strings, so swapping two of them still compiles; keep this order.
     * VideosFragment passes the fragment's own category here, not a value from the entry.
     */
    public MainItem(String thumbnailImage, String title, String author, String publishDate,
                    String videoLink, String body, String id, String categoryId, boolean isFavorite) {
        this.thumbnailImage = thumbnailImage;
        this.title = title;
        this.author = author;
        this.publishDate = publishDate;
        this.videoLink = videoLink;
        this.body = body;
        this.id = id;
        this.categoryId = categoryId;
        this.isFavorite = isFavorite;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
