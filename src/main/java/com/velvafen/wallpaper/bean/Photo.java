package com.velvafen.wallpaper.bean;

import java.io.Serializable;

/**
 * One photo, known by its URL or file path. Serializable, so it can go into an Intent or Bundle.
 */
public class Photo implements Serializable {

    /**
     * Either a remote URL or a local file path; nothing here checks which.
     */
    private String url;

    public Photo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
