package com.obsato.entity;

import java.util.List;

/**
 * A page of my withdrawals.
 */
public class WithDrawalDataList {
    private List<WithDrawalRecord> data;

    public List<WithDrawalRecord> getData() {
        return data;
    }
}
