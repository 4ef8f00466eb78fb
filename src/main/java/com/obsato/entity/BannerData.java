/*
 * Maps the banner reply: a list of entries, each with an image, a target kind and that target's
 * details in data.
 */
package com.obsato.entity;

import java.util.List;

/**
 * Banners of the recommend tab.
 */
public class BannerData {
    /**
     * Null when the reply has no list key, so guard before iterating.
     */
    private List<BannerDataList> list;

    public List<BannerDataList> getList() {
        return list;
    }

    public static class BannerDataList {
        private String image;
        /** 0 opens a screen of the app, 1 a web page */
        private int type;
        private DataBean data;

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * One object holds the fields for both kinds of target; any field the server leaves out
         * stays null.
         */
        public static class DataBean {
            /** in-app target, e.g. "RankScreen" */
            private String screen;
            private String title;
            private String url;

            public String getScreen() {
                return screen;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
