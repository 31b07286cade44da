/*
 * Holds one feed entry as plain strings, filled through setters and read through getters; every
 * field starts null and no setter checks or changes its value.
 */
package org.ixtenex.bean;

/**
 * One news entry of the interest feed.
 */
public class NewsItem {
    private String url;
    private String thumbnailSmall;
    private String title;
    private String uniqueKey;
    private String category;
    private String date;
    private String author;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    public void setThumbnailSmall(String thumbnailSmall) {
        this.thumbnailSmall = thumbnailSmall;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    /**
     * The key is stored as given; nothing here checks that it is unique.
     */
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /** The category text the feed gave, shown as the item's tag. */
    public String getCategoryLabel() {
        // Returns the value stored by setCategory, so an entry whose category was never set reads
        // as null.
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
