/*
 * Maps a post's comment list. Each comment may carry its replies as a nested list of the same
 * type, so the data forms a tree.
 */
package com.obsato.entity;

import java.util.List;

/**
 * Comments of a post (/article/comment).
 */
public class CircleDetailsListData {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int article_id;
        private String nick;
        private String portrait;
        private String comment;
        private String created_at;
        /** replies to this comment */
        private List<DataBean> reply;

        public int getId() {
            return id;
        }

        public int getArticle_id() {
            return article_id;
        }

        public String getNick() {
            return nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getComment() {
            return comment;
        }

        public String getCreated_at() {
            return created_at;
        }

        /**
         * Returns the same DataBean type as its parent, so a reply can itself hold replies. The
         * list is null or empty when there are none, so any recursion must stop on both.
         */
        public List<DataBean> getReply() {
            return reply;
        }
    }
}
