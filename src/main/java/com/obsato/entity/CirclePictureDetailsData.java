/*
 * Maps the reply for a single post. Its data holds the same author, content, media and counter
 * keys as a post in the list reply. It differs in using created_at instead of created_at_time and
 * in having no id or types.
 */
package com.obsato.entity;

import java.util.List;

/**
 * One post (/article/single); data is null when the post was deleted.
 */
public class CirclePictureDetailsData {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Read-only once Gson fills it, because unlike the list's post type it has no setters.
     */
    public static class DataBean {
        private int uid;
        private String nick;
        private String portrait;
        private String created_at;
        private String content;
        private String location;
        /**
         * Null when the key is absent, so check it before indexing the first picture.
         */
        private List<String> pictures;
        private String cover_picture;
        private int watch_num;
        private int like_num;
        private int comment_num;
        /**
         * is_like and is_follow are ints here, as in the list reply.
         */
        private int is_like;
        private int is_follow;

        public int getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getContent() {
            return content;
        }

        public String getLocation() {
            return location;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public int getWatch_num() {
            return watch_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getIs_like() {
            return is_like;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }
}
