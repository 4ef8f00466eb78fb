/*
 * Sends admin commands (kick, block receiving, block sending) into a TRTC room as custom command
 * messages and decodes incoming ones. Each kind of command is sent under its own command id, and
 * CMDGenerator both builds and parses the byte payloads.
 */
package com.obsato.tonight.manager;

import com.tencent.trtc.TRTCCloud;

/**
 *	    //管理员权限设置
 *      是否踢出某人
 *      是否屏蔽某人收到的消息
 *      是否屏蔽某人发送的消息
 */
public class GodManager {

    /**
     * Each send method uses one of these as the message's command id.
     */
    public static final int KICK_OFF_ID = 1;
    public static final int SHIELD_RECEIVER_ID = 2;
    public static final int SHIELD_Sender_ID = 3;



    TRTCCloud trtcCloud;
    CMDGenerator cmdGenerator;
    public GodManager(TRTCCloud trtcCloud) {
        this.trtcCloud = trtcCloud;
        cmdGenerator = new CMDGenerator();
    }

    //踢人
    public void kickOff(int userId,int targetId){
        byte[] bytes = cmdGenerator.kickOffCmd(userId,targetId);
        // The two true flags ask TRTC for reliable and ordered delivery. The other two send
        // methods below pass the same flags.
        trtcCloud.sendCustomCmdMsg(KICK_OFF_ID, bytes, true, true);
    }
    //黑名单
    public void shieldReceiverId(int userId,int targetId){
        byte[] bytes = cmdGenerator.kickReceiverId(userId,targetId);
        trtcCloud.sendCustomCmdMsg(SHIELD_RECEIVER_ID, bytes, true, true);
    }

    public void shieldSenderId(int userId,int targetId){
        byte[] bytes = cmdGenerator.kickSenderId(userId,targetId);
        trtcCloud.sendCustomCmdMsg(SHIELD_Sender_ID, bytes, true, true);
    }

    public Command parseCmd(byte[] bytes){
        return cmdGenerator.parseCmd(bytes);
    }


}
