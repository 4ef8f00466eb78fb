/*
 * Holds two independent Tag lists, good_tag_list and bad_tag_list; each is null until its own
 * setter runs, and setting one leaves the other unchanged.
 */
package com.obsato.entity.response;

import com.obsato.entity.Tag;

import java.util.List;

public class TagData {
    private List<Tag> good_tag_list;
    private List<Tag> bad_tag_list;

    public List<Tag> getGood_tag_list() {
        return good_tag_list;
    }

    public void setGood_tag_list(List<Tag> good_tag_list) {
        this.good_tag_list = good_tag_list;
    }

    public List<Tag> getBad_tag_list() {
        return bad_tag_list;
    }

    public void setBad_tag_list(List<Tag> bad_tag_list) {
        this.bad_tag_list = bad_tag_list;
    }
}
