/*
 * One room entry and the element type of RoomListData.list: all RoomInfo fields plus the
 * AnchorEntity values user_info and target_user_info, each null until set.
 */
package com.obsato.entity.response;

import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;

public class RoomInfoList extends RoomInfo {

    private AnchorEntity user_info;
    private AnchorEntity target_user_info;

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }

    public AnchorEntity getTarget_user_info() {
        return target_user_info;
    }

    public void setTarget_user_info(AnchorEntity target_user_info) {
        this.target_user_info = target_user_info;
    }


}
