package com.obsato.entity;

/**
 * Reply of /user/complete: whether the profile is filled in.
 */
public class CompleteEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 = profile complete */
        private int is_complete;

        public int getIs_complete() {
            return is_complete;
        }
    }
}
