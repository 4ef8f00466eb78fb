package com.obsato.tonight.ui.floatview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /system/notice/floatingScreen: notices after the last_id sent, and the new last_id.
 */
public class FloatViewData {
    private int last_id;
    private List<FloatMessage> list;

    public int getLast_id() {
        return last_id;
    }

    /**
     * Never null (an absent list reads as empty), since the caller adds it to its queue.
     */
    public List<FloatMessage> getList() {
        return list == null ? new ArrayList<FloatMessage>() : list;
    }
}
