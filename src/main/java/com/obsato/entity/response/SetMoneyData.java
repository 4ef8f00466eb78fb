/*
 * Maps the price-list reply into a code, a message and the two prices in data.
 */
package com.obsato.entity.response;

/**
 * Reply of /user/price/list: my call prices (diamonds per minute).
 */
public class SetMoneyData {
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

    /**
     * Uses the same keys, price and audio_price, as AnchorEntity.StarInfo.
     */
    public static class DataBean {
        private int price;
        private int audio_price;

        public int getPrice() {
            return price;
        }

        public int getAudio_price() {
            return audio_price;
        }
    }
}
