/*
 * String constants naming analytics events: registration, login and launch, starting and
 * cancelling a free chat, sending a message, taps on the gift, chat, media chat and red-packet
 * recharge prompts and the red-packet tip, a general recharge tap, and the first successful
 * recharge. Each value equals its field name, and fields declared in an interface are implicitly
 * public, static and final.
 */
package com.obsato.umeng;

public interface UmengEvent {
    /** 注册 */
    String RegisterApp = "RegisterApp";
    /** 登录 */
    String LoginApp = "LoginApp";
    /** 启动 */
    String LaunchApp = "LaunchApp";

    /** 发起免费聊天 */
    String CallFreeChat = "CallFreeChat";
    /** 取消免费聊天 */
    String CancelFreeChat = "CancelFreeChat";

    /** 发送消息 */
    String SendMessage = "SendMessage";

    /** 点击礼物充值 */
    String PressGiftRecharge = "PressGiftRecharge";
    /** 点击聊天充值 */
    String PressChatRecharge = "PressChatRecharge";
    /** 点击媒体聊天充值 */
    String PressMediaChatRecharge = "PressMediaChatRecharge";
    /** 点击红包提示 */
    String PressRedPacketTip = "PressRedPacketTip";
    /** 点击红包充值 */
    String PressRedPacketRecharge = "PressRedPacketRecharge";

    /** 点击充值 */
    String PressRecharge = "PressRecharge";
    /** 首次充值成功 */
    String FinishFirstRecharge = "FinishFirstRecharge";
}
