package com.obsato.entity;

/**
 * Plain {code, msg, data} reply of the IService calls (and the inner object of a few XBService
 * ones). code 0 is success. data is one bag of the optional fields the different calls fill.
 */
public class CanelData {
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
        /** /advert/button: 0 = reward-video ads are offered */
        private int close;
        /** /user/account/advertNum: ad rewards taken today */
        private int count;
        /** /config/app/hot_update */
        private String title;
        private String desc;
        private String url;
        /** /user/account/isEnough: 1 = enough coins for the call */
        private int isEnough;
        /** /room/calc_price */
        private int is_matching;
        private int is_new;
        private int surplusSeconds;
        private int uid;
        /** /gift/isGive: 1 = WeChat already unlocked */
        private int isgive;
        private String wechat;
        /** /article/like */
        private int like_num;
        /** /room/check_status, /user/cash/has_apply */
        private int status;

        public int getClose() {
            return close;
        }

        public int getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public int getIsEnough() {
            return isEnough;
        }

        public int getIs_matching() {
            return is_matching;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getSurplusSeconds() {
            return surplusSeconds;
        }

        public int getUid() {
            return uid;
        }

        public int getIsgive() {
            return isgive;
        }

        public String getWechat() {
            return wechat;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getStatus() {
            return status;
        }
    }
}
