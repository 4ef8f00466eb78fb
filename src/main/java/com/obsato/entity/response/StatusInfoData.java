/*
 * Wraps a StatusInfo under user_status_info; XBApplication.setWorkStatus copies it into the cached
 * user detail when it is non-null.
 */
package com.obsato.entity.response;

import com.obsato.entity.StatusInfo;

public class StatusInfoData {
    private StatusInfo user_status_info;

    public StatusInfo getUser_status_info() {
        return user_status_info;
    }

    public void setUser_status_info(StatusInfo user_status_info) {
        this.user_status_info = user_status_info;
    }
}
