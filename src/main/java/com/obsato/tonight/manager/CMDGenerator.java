/*
 * Builds room commands as JSON byte arrays with Gson and parses them back. The three builders fill
 * the same room and user fields and differ only in the type code stored in t.
 */
package com.obsato.tonight.manager;

import com.google.gson.Gson;

public class CMDGenerator {
    public static final int CMD_KICK_OFF = 1;
    public static final int CMD_RECEIVER_ID = 2;
    public static final int CMD_Sender_ID = 3;
    /**
     * One Gson instance serves both directions, so parseCmd reads the same field names r, s, t and
     * e that cmdToByte writes.
     */
    Gson gson = new Gson();

    /**
     * 发送踢人指令
     * r 房间ID
     * s 用户ID
     */
    public byte[] kickOffCmd(int room_id, int user_id) {
        Command cmd = new Command();
        cmd.r = room_id;
        cmd.s = user_id;
        cmd.t = CMD_KICK_OFF;
        return cmdToByte(cmd);
    }

    public byte[] kickReceiverId(int room_id, int user_id) {
        Command cmd = new Command();
        cmd.r = room_id;
        cmd.s = user_id;
        cmd.t = CMD_RECEIVER_ID;
        return cmdToByte(cmd);
    }

    public byte[] kickSenderId(int room_id, int user_id) {
        Command cmd = new Command();
        cmd.r = room_id;
        cmd.s = user_id;
        cmd.t = CMD_Sender_ID;
        return cmdToByte(cmd);
    }

    public Command parseCmd(byte[] data) {
        return gson.fromJson(new String(data), Command.class);
    }

    private byte[] cmdToByte(Command cmd) {
        return gson.toJson(cmd).getBytes();
    }

}
