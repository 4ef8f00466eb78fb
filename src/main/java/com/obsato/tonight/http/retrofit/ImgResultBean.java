/*
 * Mutable holder for a message, a success flag and a new file name, each with a plain getter and
 * setter and no checks. Values stay null or false until set.
 */
package com.obsato.tonight.http.retrofit;

public class ImgResultBean {

    private String msg;
    private boolean isSuccessFul;
    private String newFileName;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccessFul() {
        return isSuccessFul;
    }

    public void setSuccessFul(boolean isSuccessFul) {
        this.isSuccessFul = isSuccessFul;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

}
