/*
 * Holds one follow relation: two int user ids, an int follow time and an optional AnchorEntity
 * profile, each reached through a plain getter and setter.
 */
package com.obsato.entity;

public class RelationEntity {
    /**
     * 用户id
     */
    private int uid;
    /**
     * Kept apart from uid; nothing here checks that the two ids differ.
     */
    private int follower_uid;
    /**
     * 关注时间
     */
    private int follow_ts;

    /**
     * Null until set.
     */
    private AnchorEntity user_info;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFollower_uid() {
        return follower_uid;
    }

    public void setFollower_uid(int follower_uid) {
        this.follower_uid = follower_uid;
    }

    public int getFollow_ts() {
        return follow_ts;
    }

    public void setFollow_ts(int follow_ts) {
        this.follow_ts = follow_ts;
    }


    public AnchorEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }

}
