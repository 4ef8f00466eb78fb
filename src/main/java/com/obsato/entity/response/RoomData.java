package com.obsato.entity.response;

import com.obsato.entity.RoomInfo;

/**
 * Reply of the call-room requests: the room as it stands.
 */
public class RoomData {
    private RoomInfo room_info;

    public RoomInfo getRoom_info() {
        return room_info;
    }
}
