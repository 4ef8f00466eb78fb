package com.obsato.tonight.manager;

public class Command {
    //通用动作
    public int r;//房间ID
    public int s;//用户ID

    public short t;//cmd类型
    public String e;//cmd内容

    /**
     * Defaults serialize as zeros and an empty e, never null.
     */
    public Command() {
        r = 0;
        s = 0;
        t = 0;
        e = "";
    }
}
