/*
 * Maps the gift catalogue as a list of groups, each with its own gift list. Every gift carries an
 * id, a name, cover and image strings, a price and an event flag.
 */
package com.obsato.entity;

import java.util.List;

/**
 * Gift catalogue: groups of gifts; the dialog shows the first group.
 */
public class GiftData {
    /**
     * Null when the key is absent, so check the size before taking the first group.
     */
    private List<GiftList> list;

    public List<GiftList> getList() {
        return list;
    }

    public static class GiftList {
        /**
         * Each group's list may be null or empty regardless of the other groups.
         */
        private List<Gift> gift_list;

        public List<Gift> getGift_list() {
            return gift_list;
        }

        public static class Gift {
            private int id;
            private String name;
            private String cover;
            private String image;
            /** price in diamonds */
            private int coin_price;
            /** 1 = event gift */
            private int is_activity;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getImage() {
                return image;
            }

            public int getCoin_price() {
                return coin_price;
            }

            public int getIs_activity() {
                return is_activity;
            }
        }
    }
}
