package com.obsato.entity.response;

import java.util.List;

/**
 * A page of call records.
 */
public class RecordListDataWrapper {
    private List<RecordListData> data;

    public List<RecordListData> getData() {
        return data;
    }
}
