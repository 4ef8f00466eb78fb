/*
 * Wraps a list of AnchorEntity profiles under infos; the list is null until setInfos.
 */
package com.obsato.entity;

import java.util.List;

public class UserInfosData {
    private List<AnchorEntity> infos;

    public List<AnchorEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<AnchorEntity> infos) {
        this.infos = infos;
    }
}
