/*
 * Extends BasePageData with a list of InviteDataItem entries; the list is stored and returned as
 * given, without copying.
 */
package com.obsato.entity;

import java.util.List;

public class InviteData extends BasePageData {
    private List<InviteDataItem> data;

    public List<InviteDataItem> getData() {
        return data;
    }

    public void setData(List<InviteDataItem> data) {
        this.data = data;
    }
}
