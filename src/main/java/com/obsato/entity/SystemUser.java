/*
 * Holds two int user ids, cs_uid and notice_uid, with plain accessors; each reads 0 until set.
 */
package com.obsato.entity;

public class SystemUser {
    private int cs_uid;
    private int notice_uid;

    public int getCs_uid() {
        return cs_uid;
    }

    public void setCs_uid(int cs_uid) {
        this.cs_uid = cs_uid;
    }

    public int getNotice_uid() {
        return notice_uid;
    }

    public void setNotice_uid(int notice_uid) {
        this.notice_uid = notice_uid;
    }
}
