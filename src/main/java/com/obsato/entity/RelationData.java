/*
 * Pairs a list of RelationEntity rows with BasePageData's state; the list is null until setData.
 */
package com.obsato.entity;

import java.util.List;

public class RelationData extends BasePageData {

    List<RelationEntity> data;

    public List<RelationEntity> getData() {
        return data;
    }

    public void setData(List<RelationEntity> data) {
        this.data = data;
    }
}
