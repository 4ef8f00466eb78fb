/*
 * Pairs a list of AnchorEntity results with BasePageData's state; the list is null until setData.
 */
package com.obsato.entity;

import java.util.List;

public class SearchData extends BasePageData {
    List<AnchorEntity> data;

    public List<AnchorEntity> getData() {
        return data;
    }

    public void setData(List<AnchorEntity> data) {
        this.data = data;
    }
}
