/*
 * Maps the matching reply: a code and a message, plus the picked anchor's id, name, media and
 * contact fields in data.
 */
package com.obsato.entity;

/**
 * Reply of /user/matching: the anchor picked for a random call.
 */
public class MatchingData {
    /**
     * getCode and getMsg let the caller check the result before touching data, which is null
     * whenever the reply has no data key.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String nick;
        private String portrait;
        /**
         * Uses the same key as AnchorEntity.images, which is a JSON array of URLs kept as a
         * string, so parse it before use.
         */
        private String images;
        private String video;
        private String video_cover;
        private int user_type;
        private String wechat;

        public int getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getImages() {
            return images;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
