/*
 * Message envelope that pairs a type string with a VideoMessageData payload; the TYPE_ constants
 * are the type values, and both fields stay null until their setters run.
 */
package com.obsato.entity;

public class VideoMessage {
    public static final String TYPE_VIDEO_MESSAGE = "videoMsg";
    public static final String TYPE_CHAT_MONEY_OUT = "chatMoneyOut";
    public static final String TYPE_CHAT_FREE_OUT = "chatFreeOut";
    public static final String TYPE_VIDEO_CALL = "videoCall";

    private String type;
    private VideoMessageData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VideoMessageData getData() {
        return data;
    }

    public void setData(VideoMessageData data) {
        this.data = data;
    }

    /**
     * Integer room states 0 to 7; XBApplication reopens a room whose getStatus() is 0, which is
     * the INIT value here.
     */
    public interface RoomStatus {
        int VIDEO_CHAT_ROOM_STATE_INIT = 0;
        int VIDEO_CHAT_ROOM_STATE_ACCEPT = 1;
        int VIDEO_CHAT_ROOM_STATE_BUSY = 2;
        int VIDEO_CHAT_ROOM_STATE_CANCEL = 3;
        int VIDEO_CHAT_ROOM_STATE_CLOSE = 4;
        int VIDEO_CHAT_ROOM_STATE_MONEYOUT = 5;
        int VIDEO_CHAT_ROOM_STATE_HEARTBEAT_TIMEOUT = 6;
        int VIDEO_CHAT_ROOM_STATE_MONEYOUT_TIP = 7;
    }
}
