/*
 * Carries a gift record id and an AccountInfo structure through plain accessors; the id reads 0
 * and the account reference null until each is set.
 */
package com.obsato.entity;

public class SendGiftData {
    /**
     * 礼物记录id
     */
    private int gift_record_id;

    /**
     用户账户信息的结构体
     */
    private AccountInfo user_account_info;

    public int getGift_record_id() {
        return gift_record_id;
    }

    public void setGift_record_id(int gift_record_id) {
        this.gift_record_id = gift_record_id;
    }

    public AccountInfo getUser_account_info() {
        return user_account_info;
    }

    public void setUser_account_info(AccountInfo user_account_info) {
        this.user_account_info = user_account_info;
    }
}
