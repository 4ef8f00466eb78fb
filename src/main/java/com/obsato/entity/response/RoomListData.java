/*
 * Serializable wrapper around a list of RoomInfoList rooms, null until setList runs.
 */
package com.obsato.entity.response;

import java.io.Serializable;
import java.util.List;

public class RoomListData implements Serializable {

    private List<RoomInfoList> list;

    public List<RoomInfoList> getList() {
        return list;
    }

    public void setList(List<RoomInfoList> list) {
        this.list = list;
    }
}
