package com.obsato.tonight.util.video.entity;

import java.io.Serializable;

/**
 * A video picked from the device by LocalVideosActivity: file path, cover image path, duration in
 * ms.
 */
public class LocalVideo implements Serializable {
    private String path;
    private String cover;
    private long duration;

    public LocalVideo(String path, String cover, long duration) {
        this.path = path;
        this.cover = cover;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }
}
