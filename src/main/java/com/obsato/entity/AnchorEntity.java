/*
 * Holds one user's profile as the server sends it. Gson fills each field from the JSON key of the
 * same name and leaves an absent key at null, 0 or false. Screens read the profile through the
 * getters and change a local copy through the setters, such as the follow flag and the follower
 * count, without any call to the server here. The nested price and tag holders also implement
 * Serializable, so they travel with the profile when it is written out or handed to another
 * screen.
 */
package com.obsato.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user (anchor or caller) as the server sends it. Field names are the JSON keys. Also kept in
 * SharedPreferences through Gson and passed between screens as a Serializable.
 */
public class AnchorEntity implements Serializable {
    /**
     * Integer id; a missing key leaves it at 0.
     */
    private int uid;
    private String nick;
    /** 1 male, 2 female, 0 not set */
    private int gender;
    private String portrait;
    private String cover_img;
    /** JSON array of image URLs, kept as a string */
    private String images;
    private String video;
    private String video_cover;
    private String signature;
    private String birthday;
    private String constellation;
    private String city;
    /**
     * The coordinates stay strings exactly as sent, so parse them, for example with
     * Double.parseDouble, before any distance math. Each is null when its key is absent.
     */
    private String lat;
    private String lng;
    private String phone;
    private String wechat;
    private String authentication;
    /**
     * This is an int flag rather than a boolean, so the JSON carries a number here.
     */
    private int is_vip;
    /** 1 = certified anchor */
    private int user_type;
    private int follow_count;
    private int follower_count;
    /** whether the asking user follows this one */
    private boolean is_followed;
    /** unix seconds */
    private long active_time;
    /** unix seconds */
    private long last_online_time;
    private StatusInfo status_info;
    /** call prices of an anchor */
    private StarInfo star_info;
    /** tags from callers' ratings */
    private CommentInfo comment_info;
    private UserAccount user_account;
    /** only in the login reply */
    private String login_token;
    /** IM / call signature, only in the login reply */
    private String tls_usersig;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * There is no setter, so gender changes only when Gson builds a new copy. A missing key reads
     * as 0, the same value as not set.
     */
    public int getGender() {
        return gender;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getSignature() {
        return signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAuthentication() {
        return authentication;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    /**
     * Changes only this local copy, for example from 10 to 11 after a follow, so the shown count
     * can move before the next reload.
     */
    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    /**
     * Named after the field rather than the JavaBeans form isIs_followed. Gson reads fields
     * directly, so the getter's name does not affect the JSON mapping.
     */
    public boolean is_followed() {
        return is_followed;
    }

    /**
     * Sets the flag locally only. Pair it with setFollower_count so the flag and the count stay in
     * step on screen.
     */
    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    /**
     * The value is in unix seconds, so multiply it by 1000L before passing it to Date or any other
     * millisecond API.
     */
    public long getActive_time() {
        return active_time;
    }

    public long getLast_online_time() {
        return last_online_time;
    }

    public StatusInfo getStatus_info() {
        return status_info;
    }

    public void setStatus_info(StatusInfo status_info) {
        this.status_info = status_info;
    }

    public StarInfo getStar_info() {
        return star_info;
    }

    public CommentInfo getComment_info() {
        return comment_info;
    }

    public UserAccount getUser_account() {
        return user_account;
    }

    public String getLogin_token() {
        return login_token;
    }

    /**
     * Lets a profile fetched later, whose reply holds no token, carry the token from the login
     * reply before it is stored.
     */
    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getTls_usersig() {
        return tls_usersig;
    }

    public void setTls_usersig(String tls_usersig) {
        this.tls_usersig = tls_usersig;
    }

    /**
     * Serializable like its parent, so the prices travel with the profile. Both prices are per
     * minute, so a 3-minute video call at price 20 comes to 3 × 20 = 60 diamonds.
     */
    public static class StarInfo implements Serializable {
        /** video call price, diamonds per minute */
        private int price;
        /** voice call price, diamonds per minute */
        private int audio_price;

        public int getPrice() {
            return price;
        }

        public int getAudio_price() {
            return audio_price;
        }
    }

    /**
     * tags is null when the key is absent and may also be empty, so check both before reading a
     * tag.
     */
    public static class CommentInfo implements Serializable {
        private List<CommentTag> tags;

        public List<CommentTag> getTags() {
            return tags;
        }
    }
}
