/*
 * Wraps a RecordListDataWrapper under list, which stays null until setList is called.
 */
package com.obsato.entity.response;

public class RecordData {

    private RecordListDataWrapper list;

    public RecordListDataWrapper getList() {
        return list;
    }

    public void setList(RecordListDataWrapper list) {
        this.list = list;
    }

}
