package com.obsato.entity;

/**
 * One withdrawal: money in fen; status 1 done, -1 failed, else in progress.
 */
public class WithDrawalRecord {
    private int money;
    private int status;
    /** unix seconds */
    private long finish_ts;

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public long getFinish_ts() {
        return finish_ts;
    }
}
