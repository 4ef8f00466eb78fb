/*
 * Generic envelope that Gson fills for each call, taking T from the declared return type.
 */
package com.obsato.entity.base;

/**
 * Envelope of every XBService reply: {"code":0,"msg":"ok","data":...}. code 0 is success.
 */
public class XBResponse<T> implements BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean isSuccess() {
        // A reply without a code key leaves code at 0, so it counts as success.
        return code == 0;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public T getData() {
        return data;
    }
}
