/*
 * Holds the state of one call room as a Serializable bean: user ids, type, price and billing
 * counters, string and long timestamps, and two parallel groups of stream fields. Accessors store
 * and return values unchanged. The only behavior is isVideoCall, which compares room_type with
 * ROOM_TYPE_VIDEO. Fields never set keep Java defaults, so an empty instance has room_type 0 and
 * isVideoCall returns false.
 */
package com.obsato.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes it, and instances written before the change then
 * fail to read back.
 */
public class RoomInfo implements Serializable {
    /**
     * A String kept apart from the long end_time further down. Neither accessor touches the other
     * field, so code must set and read the one it means.
     */
    private String endTime;
    /**
     * The only id held as long; the user ids below are int, so moving a room id into one of them
     * would truncate it.
     */
    private long room_id;
    private int uid;
    private int target_uid;
    /**
     * Read by isVideoCall. Its default of 0 matches neither room type constant.
     */
    private int room_type;
    private int price;
    private int amount;
    private int voucher_count;
    /**
     * The Object-typed fields accept any value. For an instance to serialize, each must hold null
     * or a Serializable object; anything else makes ObjectOutputStream throw
     * NotSerializableException.
     */
    private Object amount_change_time;
    private int is_user_voucher;

    /**
     * Two separate ints; this class keeps no mapping between them and does not validate either.
     */
    private int status;
    private int status_detail;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Counters are only stored; nothing here increments them or checks them against price or
     * amount.
     */
    private int billing_times;
    private int gift_count;
    private int gift_coin_count;
    private String update_time;
    private String create_time;
    /**
     * create_ts, start_time and end_time are long, while the heartbeat fields below are int.
     * Copying a long time into a heartbeat field without a range check silently truncates it.
     */
    private long create_ts;
    private long start_time;
    private int stream_group_id;
    private Object user_stream_create_timestamp;
    private Object user_stream_close_timestamp;
    private Object user_stream_alias;
    /**
     * The user stream and star stream groups are not typed alike: user_stream_sid is a String but
     * star_stream_sid is an Object. Code copied between the two groups must follow each field's
     * own type.
     */
    private String user_stream_sid;
    private Object user_stream_info;
    private String user_stream_push_url;
    private Object star_stream_create_timestamp;
    private Object star_stream_close_timestamp;
    private Object star_stream_alias;
    private Object star_stream_sid;
    private Object star_stream_info;
    private String star_stream_push_url;
    /**
     * An int timestamp tops out at 2,147,483,647, so it cannot hold a millisecond time taken from
     * a long.
     */
    private int heartbeat_timestamp;
    private int heartbeat_timestamp_user;
    private int heartbeat_timestamp_target;
    private long end_time;
    private int work_switch;
    private int answer_status;
    /**
     * A String that is null until set.
     */
    private String im_group_id;

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(int target_uid) {
        this.target_uid = target_uid;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getVoucher_count() {
        return voucher_count;
    }

    public void setVoucher_count(int voucher_count) {
        this.voucher_count = voucher_count;
    }

    public Object getAmount_change_time() {
        return amount_change_time;
    }

    public void setAmount_change_time(Object amount_change_time) {
        this.amount_change_time = amount_change_time;
    }

    public int getIs_user_voucher() {
        return is_user_voucher;
    }

    public void setIs_user_voucher(int is_user_voucher) {
        this.is_user_voucher = is_user_voucher;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus_detail() {
        return status_detail;
    }

    public void setStatus_detail(int status_detail) {
        this.status_detail = status_detail;
    }

    public int getBilling_times() {
        return billing_times;
    }

    public void setBilling_times(int billing_times) {
        this.billing_times = billing_times;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getGift_coin_count() {
        return gift_coin_count;
    }

    public void setGift_coin_count(int gift_coin_count) {
        this.gift_coin_count = gift_coin_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(long create_ts) {
        this.create_ts = create_ts;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getStream_group_id() {
        return stream_group_id;
    }

    public void setStream_group_id(int stream_group_id) {
        this.stream_group_id = stream_group_id;
    }

    public Object getUser_stream_create_timestamp() {
        return user_stream_create_timestamp;
    }

    public void setUser_stream_create_timestamp(Object user_stream_create_timestamp) {
        this.user_stream_create_timestamp = user_stream_create_timestamp;
    }

    public Object getUser_stream_close_timestamp() {
        return user_stream_close_timestamp;
    }

    public void setUser_stream_close_timestamp(Object user_stream_close_timestamp) {
        this.user_stream_close_timestamp = user_stream_close_timestamp;
    }

    public Object getUser_stream_alias() {
        return user_stream_alias;
    }

    public void setUser_stream_alias(Object user_stream_alias) {
        this.user_stream_alias = user_stream_alias;
    }

    public String getUser_stream_sid() {
        return user_stream_sid;
    }

    public void setUser_stream_sid(String user_stream_sid) {
        this.user_stream_sid = user_stream_sid;
    }

    public Object getUser_stream_info() {
        return user_stream_info;
    }

    public void setUser_stream_info(Object user_stream_info) {
        this.user_stream_info = user_stream_info;
    }

    public String getUser_stream_push_url() {
        return user_stream_push_url;
    }

    public void setUser_stream_push_url(String user_stream_push_url) {
        this.user_stream_push_url = user_stream_push_url;
    }

    public Object getStar_stream_create_timestamp() {
        return star_stream_create_timestamp;
    }

    public void setStar_stream_create_timestamp(Object star_stream_create_timestamp) {
        this.star_stream_create_timestamp = star_stream_create_timestamp;
    }

    public Object getStar_stream_close_timestamp() {
        return star_stream_close_timestamp;
    }

    public void setStar_stream_close_timestamp(Object star_stream_close_timestamp) {
        this.star_stream_close_timestamp = star_stream_close_timestamp;
    }

    public Object getStar_stream_alias() {
        return star_stream_alias;
    }

    public void setStar_stream_alias(Object star_stream_alias) {
        this.star_stream_alias = star_stream_alias;
    }

    public Object getStar_stream_sid() {
        return star_stream_sid;
    }

    public void setStar_stream_sid(Object star_stream_sid) {
        this.star_stream_sid = star_stream_sid;
    }

    public Object getStar_stream_info() {
        return star_stream_info;
    }

    public void setStar_stream_info(Object star_stream_info) {
        this.star_stream_info = star_stream_info;
    }

    public String getStar_stream_push_url() {
        return star_stream_push_url;
    }

    public void setStar_stream_push_url(String star_stream_push_url) {
        this.star_stream_push_url = star_stream_push_url;
    }

    public int getHeartbeat_timestamp() {
        return heartbeat_timestamp;
    }

    public void setHeartbeat_timestamp(int heartbeat_timestamp) {
        this.heartbeat_timestamp = heartbeat_timestamp;
    }

    public int getHeartbeat_timestamp_user() {
        return heartbeat_timestamp_user;
    }

    public void setHeartbeat_timestamp_user(int heartbeat_timestamp_user) {
        this.heartbeat_timestamp_user = heartbeat_timestamp_user;
    }

    public int getHeartbeat_timestamp_target() {
        return heartbeat_timestamp_target;
    }

    public void setHeartbeat_timestamp_target(int heartbeat_timestamp_target) {
        this.heartbeat_timestamp_target = heartbeat_timestamp_target;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getWork_switch() {
        return work_switch;
    }

    public void setWork_switch(int work_switch) {
        this.work_switch = work_switch;
    }

    public int getAnswer_status() {
        return answer_status;
    }

    public void setAnswer_status(int answer_status) {
        this.answer_status = answer_status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    //房间类型：1、视频 2、语音
    public static final int ROOM_TYPE_VIDEO = 1;
    /**
     * Static constants are not part of an instance's serialized state. Only ROOM_TYPE_VIDEO is
     * compared in this class.
     */
    public static final int ROOM_TYPE_VOICE = 2;

    /**
     * 是否是视频聊天
     */
    public boolean isVideoCall() {
        // Exact equality with 1: room_type 1 gives true, while 2 (voice), 0 (never set) and any
        // other value give false.
        return room_type == ROOM_TYPE_VIDEO;
    }

}
