/*
 * Holds one user's presence and work state as a Serializable bean: online and video codes, work
 * and do-not-disturb switches, and String timestamps for recent transitions. Accessors store and
 * return values unchanged. The static constants give names to the work_status and online_status
 * codes. Defaults mean a new instance reads as offline, at work and not in video, with
 * connection_rate 100.
 */
package com.obsato.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the derived one
 * and breaks reading back earlier serialized data. Every instance field is a primitive or a
 * String.
 */
public class StatusInfo implements Serializable {
    /**
     * 用户id
     */
    private int uid;

    /**
     * Any int is accepted; no code here reads it.
     */
    private int position_switch;

    public int getPosition_switch() {
        return position_switch;
    }

    public void setPosition_switch(int position_switch) {
        this.position_switch = position_switch;
    }

    /**
     * Returns 100 for a fresh instance because of the field initializer, unlike the other int
     * fields, which start at 0.
     */
    public int getConnection_rate() {
        return connection_rate;
    }

    public void setConnection_rate(int connection_rate) {
        this.connection_rate = connection_rate;
    }

    /**
     * 连接率
     */
    private int connection_rate = 100;

    /**
     * 用户上次活跃时间
     */
    private String active_time;

    /**
     * 用户上次登录的设备
     1、android
     2、ios
     */
    private String active_device;

    /**
     * 工作开关
     */
    private int work_switch;

    /**
     * 在线状态1：活跃0：掉线2：在线3：视频通话中
     */
    private int online_status;

    /**
     * 上次开启“上班”的时间
     */
    private String last_open_switch_time;

    /**
     * 上次关闭“上班”的时间
     */
    private String last_close_switch_time;

    /**
     * 上次上线时间
     */
    private String last_online_time;

    /**
     * 上次掉线时间
     */
    private String last_offline_time;

    /**
     * 0：不在视频中1：视频聊天2：语音聊天
     */
    private int in_video;
    private String update_time;
    private int work_status;
    private int dont_disturb_switch;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    /**
     * The device code arrives as a String, so it must be compared as text; the int constants of
     * this class do not apply to it.
     */
    public String getActive_device() {
        return active_device;
    }

    public void setActive_device(String active_device) {
        this.active_device = active_device;
    }

    public int getWork_switch() {
        return work_switch;
    }

    public void setWork_switch(int work_switch) {
        this.work_switch = work_switch;
    }

    /**
     * Compare the result with ACTIVE, OFFLINE, ONLINE and VIDEO. The default 0 equals OFFLINE.
     */
    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getLast_open_switch_time() {
        return last_open_switch_time;
    }

    public void setLast_open_switch_time(String last_open_switch_time) {
        this.last_open_switch_time = last_open_switch_time;
    }

    public String getLast_close_switch_time() {
        return last_close_switch_time;
    }

    public void setLast_close_switch_time(String last_close_switch_time) {
        this.last_close_switch_time = last_close_switch_time;
    }

    public String getLast_online_time() {
        return last_online_time;
    }

    public void setLast_online_time(String last_online_time) {
        this.last_online_time = last_online_time;
    }

    public String getLast_offline_time() {
        return last_offline_time;
    }

    public void setLast_offline_time(String last_offline_time) {
        this.last_offline_time = last_offline_time;
    }

    /**
     * Uses its own codes, unrelated to the constants below. The default 0 means not in a video
     * call.
     */
    public int getIn_video() {
        return in_video;
    }

    public void setIn_video(int in_video) {
        this.in_video = in_video;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Compare the result with the WORK_STATUS_* constants. The default 0 equals WORK_STATUS_WORK,
     * so an unset status reads as working.
     */
    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public int getDont_disturb_switch() {
        return dont_disturb_switch;
    }

    public void setDont_disturb_switch(int dont_disturb_switch) {
        this.dont_disturb_switch = dont_disturb_switch;
    }


    /**
     * 工作状态 1: 休息中 0：做题中
     */
    public static final int WORK_STATUS_REST = 1;
    public static final int WORK_STATUS_WORK = 0;


    /**
     * The numbers are codes, not a ranking: ACTIVE is 1 but ONLINE is 2. Ordering by value
     * therefore does not order by liveness, so test each status with equality.
     */
    public static final int ACTIVE = 1;
    public static final int OFFLINE = 0;
    public static final int ONLINE = 2;
    public static final int VIDEO = 3;

}
