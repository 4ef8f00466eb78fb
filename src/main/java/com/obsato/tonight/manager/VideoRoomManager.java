/*
 * Keeps the room info and sender of the current video call in one process-wide instance reached
 * through ins(). Both fields are plain holders with no checks: they start as null and keep their
 * last value until set again.
 */
package com.obsato.tonight.manager;

import com.obsato.entity.RoomInfo;
import com.obsato.entity.SimpleUser;

/**
 * 视频通话房间管理者
 *
 */
public class VideoRoomManager {

    private SimpleUser senderInfo;

    private RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public SimpleUser getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(SimpleUser senderInfo) {
        this.senderInfo = senderInfo;
    }

    private VideoRoomManager() {

    }

    private static class VideoRoomManagerHolder {
        private static final VideoRoomManager INSTANCE = new VideoRoomManager();
    }

    public static VideoRoomManager ins() {
        return VideoRoomManagerHolder.INSTANCE;
    }

}
