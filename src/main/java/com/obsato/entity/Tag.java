package com.obsato.entity;

/**
 * A rating tag offered for an anchor (/user/comment/starTagList): {"id":N,"tag":"..."}.
 */
public class Tag {
    private int id;
    private String tag;

    public String getTag() {
        return tag;
    }
}
