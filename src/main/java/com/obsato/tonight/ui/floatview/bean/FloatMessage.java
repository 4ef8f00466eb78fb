/*
 * Holds one parsed floating notice: a numeric type plus an info payload whose nested objects carry
 * the sender, the receiver, the gift picture, the order amount and the count. Only getters are
 * declared, so the objects are read-only to the rest of the code.
 */
package com.obsato.tonight.ui.floatview.bean;

/**
 * One floating notice: type 3001 gift (user_info sent gift_info × count to target_user_info) or
 * 2001 recharge (user_info paid order_info.price fen).
 */
public class FloatMessage {
    private int type;
    private InfoBean info;

    public int getType() {
        return type;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Which members are filled depends on the type: a gift notice uses user_info,
     * target_user_info, gift_info and count, while a recharge notice uses user_info and
     * order_info, so the other objects can be null.
     */
    public static class InfoBean {
        private UserInfoBean user_info;
        private UserInfoBean target_user_info;
        private GiftInfoBean gift_info;
        private OrderInfoBean order_info;
        /**
         * Number of gifts sent; left unset it reads as 0.
         */
        private int count;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public UserInfoBean getTarget_user_info() {
            return target_user_info;
        }

        public GiftInfoBean getGift_info() {
            return gift_info;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public int getCount() {
            return count;
        }

        public static class UserInfoBean {
            private int uid;
            private String nick;
            private String portrait;

            public int getUid() {
                return uid;
            }

            public String getNick() {
                return nick;
            }

            public String getPortrait() {
                return portrait;
            }
        }

        public static class GiftInfoBean {
            private String cover;

            public String getCover() {
                return cover;
            }
        }

        public static class OrderInfoBean {
            /**
             * Amount paid, in fen.
             */
            private int price;

            /**
             * The value is in fen, so 1990 means 19.90 yuan.
             */
            public int getPrice() {
                return price;
            }
        }
    }
}
