package com.obsato.entity;

import java.io.Serializable;

/**
 * A rating tag of an anchor and how often callers gave it.
 */
public class CommentTag implements Serializable {
    private String tag;
    private int count;

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }
}
