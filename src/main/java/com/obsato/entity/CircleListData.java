/*
 * Maps one page of posts, nested two levels deep: the reply's data object holds a second data list
 * of posts. Each post carries its author, media, counters, and the viewer's like and follow flags
 * as ints. The like count and the like flag are the only post fields with setters, so a screen can
 * update a post in place after a like without reloading the page.
 */
package com.obsato.entity;

import java.util.List;

/**
 * A page of posts (/article/list): {code, msg, data:{data:[post...]}}.
 */
public class CircleListData {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The inner list of posts; null when the key is absent.
         */
        private List<DataBeans> data;

        public List<DataBeans> getData() {
            return data;
        }

        /**
         * One post.
         */
        public static class DataBeans {
            private int id;
            private int uid;
            private String nick;
            private String portrait;
            /** 1 text and pictures, 2 video */
            private int types;
            private String content;
            /** picture URLs; a video post holds the video URL */
            private List<String> pictures;
            private String cover_picture;
            private String location;
            /**
             * Time text exactly as the server formats it; nothing here parses it.
             */
            private String created_at_time;
            private int watch_num;
            private int comment_num;
            private int like_num;
            /**
             * An int flag from the server, not a boolean; setIs_like writes it back locally.
             */
            private int is_like;
            private int is_follow;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getNick() {
                return nick;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getTypes() {
                return types;
            }

            public String getContent() {
                return content;
            }

            public List<String> getPictures() {
                return pictures;
            }

            public String getCover_picture() {
                return cover_picture;
            }

            public String getLocation() {
                return location;
            }

            public String getCreated_at_time() {
                return created_at_time;
            }

            public int getWatch_num() {
                return watch_num;
            }

            public int getComment_num() {
                return comment_num;
            }

            public int getLike_num() {
                return like_num;
            }

            /**
             * Changes only the local copy. After a like, for example, set is_like from 0 to 1 and
             * like_num from 4 to 5 so the flag and the count agree.
             */
            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public int getIs_follow() {
                return is_follow;
            }
        }
    }
}
