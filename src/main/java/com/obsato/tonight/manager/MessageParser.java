/*
 * Dispatches incoming Tencent IM messages, reading only the first message of a batch and only that
 * message's first element. In a group, text goes to the notice handlers as a String and gift
 * payloads as GiftMessageData, keyed by the group name. Outside a group, a videoCall payload
 * stores the room and sender in VideoRoomManager and opens VideoRoomActivity, and a videoMsg
 * payload goes to the video handlers. Calls and text also raise a notification while the app is in
 * the background. Handlers stay in static lists until they are removed.
 */
package com.obsato.tonight.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.prinetix.lib.utils.image.AppManager;
import com.google.gson.Gson;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.GiftMessageData;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.VideoMessage;
import com.obsato.tonight.XBApplication;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.MakeupActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.util.NotificationUtil;
import com.obsato.tonight.util.SystemUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    /**
     * Shared by every caller of the static methods. add does not check for duplicates, so a
     * handler added twice is called twice for each message.
     */
    private static List<IVideoMessageHandler> messageHandlers = new ArrayList<>();


    private static List<INoticeMessageHandler> noticeHandlers = new ArrayList<>();

    /**
     * In seconds; compared against the room's create_ts and the current time in seconds.
     */
    public static final int VIDEO_CALL_TIME_OUT = 30;//30秒

    public static void addMessageHandler(IVideoMessageHandler messageHandler) {
        messageHandlers.add(messageHandler);
    }

    public static void removeMessageHandler(IVideoMessageHandler messageHandler) {
        // ArrayList.remove drops only the first match, so a handler added twice needs two
        // removals.
        if (messageHandlers.contains(messageHandler)) {
            messageHandlers.remove(messageHandler);
        }
    }

    private static void handle(RoomInfo roomInfo) {
        for (IVideoMessageHandler handler : messageHandlers) {
            handler.onMessage(roomInfo);
        }
    }

    public static void addNoticeHandler(INoticeMessageHandler handler) {
        noticeHandlers.add(handler);
    }

    public static void removeNoticeHandler(INoticeMessageHandler handler) {
        if (noticeHandlers.contains(handler)) {
            noticeHandlers.remove(handler);
        }
    }

    private static void handle(String conversationId, Object object) {
        for (INoticeMessageHandler handler : noticeHandlers) {
            handler.onNotice(conversationId, object);
        }
    }

    public static void parseMessages(List<TIMMessage> msgs) {

        // Later messages in msgs are never read, either here or on the delayed retry below.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }

        final TIMMessage msg = msgs.get(0);
        if (msg.getConversation().getType() == TIMConversationType.Group) {
            // Handlers receive the group name, not the group id, as conversationId.
            final String chatId = msg.getConversation().getGroupName();
            if (msg.getElementCount() > 0) {
                TIMElem elem = msg.getElement(0);
                if (elem == null) {
                    return;
                }

                TIMElemType elemType = elem.getType();
                if (elemType == TIMElemType.Invalid) {
                    return;
                }

                if (elemType == TIMElemType.Text) {
                    //处理文本消息
                    TIMTextElem timTextElem = (TIMTextElem) elem;
                    String text = timTextElem.getText();
                    MessageParser.handle(chatId, text);
                } else if (elemType == TIMElemType.Custom) {
                    TIMCustomElem timCustomElem = (TIMCustomElem) elem;
                    String dataString = new String(timCustomElem.getData());
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        // getString throws JSONException when type is missing, and the catch below
                        // then drops the message. Types other than giftMsg are ignored.
                        String type = jsonObject.getString("type");
                        Gson gson = new Gson();
                        if (type.equals("giftMsg")) {
                            // Parses the raw bytes again instead of reusing dataString; both
                            // produce the same String.
                            GiftMessageData giftMessage = gson.fromJson(new String(timCustomElem.getData()), GiftMessageData.class);
                            MessageParser.handle(chatId, giftMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            //私聊
            if (msg.getElementCount() > 0) {

                TIMElem elem = msg.getElement(0);
                if (elem == null) {
                    return;
                }

                TIMElemType elemType = elem.getType();
                if (elemType == TIMElemType.Invalid) {
                    return;
                }

                // Built from the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
                // an activity. Only the notifications use it.
                final Intent intent = new Intent(XBApplication.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String name = msg.getSender();
                // Set when the sender profile nick should be tried once the profile has arrived.
                boolean useProfile = false;

                // Stays empty unless a C2C message carries an extra.
                String conversation = "";
                // Only C2C conversations fill in the peer's name and the conversation extra. Other
                // types keep the sender id and an empty conversation.
                if (msg.getConversation().getType() == TIMConversationType.C2C) {
                    MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg, false);
                    // Called before any element-type check, so every C2C message that passed the
                    // Invalid check reaches ChatPromptManager.
                    ChatPromptManager.getInstance().rereiveMessage(info);
                    name = info.getPeer();
                    // A cached profile supplies the nickname. Without one, useProfile makes
                    // sendNotification try the sender's profile instead.
                    if (UserInfosManager.getInstnace().get(info.getPeer()) != null) {
                        name = UserInfosManager.getInstnace().get(info.getPeer()).getNick();
                    } else {
                        useProfile = true;
                    }

                    if (info.getExtra() != null) {
                        conversation = info.getExtra().toString();
                    }
                }


                if (elemType == TIMElemType.Custom) {
                    TIMCustomElem timCustomElem = (TIMCustomElem) elem;
                    String dataString = new String(timCustomElem.getData());
                    // An empty payload ends parsing with nothing dispatched.
                    if (TextUtils.isEmpty(dataString)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        String type = jsonObject.getString("type");
                        Gson gson = new Gson();
                        if (type.equals("videoCall")) {
                            final VideoMessage videoMessage = gson.fromJson(dataString, VideoMessage.class);

                            // A call whose user_info is the current user is ignored.
                            if (videoMessage.getData().getUser_info().getUid() == UserManager.ins().getUid()) {
                                return;
                            }


                            //将消息队列消息中超时消息处理
                            if (System.currentTimeMillis() / 1000 - videoMessage.getData().getRoom_info().getCreate_ts() > VIDEO_CALL_TIME_OUT) {
                                // Stale calls are dropped. With create_ts 1000, a message read at
                                // 1031 gives 31 > 30 and returns, while one read at 1030 still
                                // goes on.
                                return;
                            }
                            Activity topActivity = AppManager.getInstance().currentActivity();
                            // A MakeupActivity on top is destroyed and finished before the call
                            // screen opens, and the top activity is read again afterwards.
                            if (topActivity instanceof MakeupActivity) {
                                ((MakeupActivity) topActivity).destroy();
                                topActivity.finish();
                            }

                            final Activity finalTopActivity = AppManager.getInstance().currentActivity();
                            // With no activity to start from, the whole batch is parsed again
                            // after 5 seconds. Each retry repeats the timeout check, so a call
                            // still without an activity stops retrying once it is over 30 seconds
                            // old. new Handler() binds to the calling thread's Looper, so this
                            // path needs one.
                            if (finalTopActivity == null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseMessages(msgs);
                                    }
                                }, 5 * 1000);
                                return;
                            }

                            // The room and sender are stored before the activity starts.
                            VideoRoomManager.ins().setRoomInfo(videoMessage.getData().getRoom_info());
                            VideoRoomManager.ins().setSenderInfo(videoMessage.getData().getUser_info());
                            AnchorEntity anchorInfo = UserManager.ins().getUserInfoDetail();
                            // Without cached user details, an AnchorEntity is built that carries
                            // only the room's target uid.
                            if (anchorInfo == null) {
                                anchorInfo = new AnchorEntity();
                                anchorInfo.setUid(videoMessage.getData().getRoom_info().getTarget_uid());
                            }
                            final AnchorEntity finalAnchorEntity = anchorInfo;
                            // The activity starts after a one-second sleep on a separate thread,
                            // so parseMessages returns without waiting.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    VideoRoomActivity.startActivity(finalTopActivity, videoMessage.getData().getRoom_info(), videoMessage.getData().getUser_info(), finalAnchorEntity, "");
                                }
                            };

                            thread.start();
                            // In the background the call also raises a call notification that
                            // opens MainActivity.
                            if (SystemUtil.isAppIsInBackground(XBApplication.getInstance())) {
                                sendNotification(msg, intent, name, conversation, useProfile, true);
                            }
                        } else if (type.equals("videoMsg")) {
                            // videoMsg payloads only reach the video handlers, which receive the
                            // room info.
                            VideoMessage videoMessage = gson.fromJson(dataString, VideoMessage.class);
                            MessageParser.handle(videoMessage.getData().getRoom_info());
                        } else if (type.equals("giftMsg")) {
                            GiftMessageData giftMessage = gson.fromJson(dataString, GiftMessageData.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (elemType == TIMElemType.Text) {
                    // Text only raises a notification while the app is in the background; other
                    // element types raise nothing.
                    if (SystemUtil.isAppIsInBackground(XBApplication.getInstance())) {
                        sendNotification(msg, intent, name, conversation, useProfile, false);
                    }
                }
            }
        }

    }

    /**
     * Fetches the sender's profile asynchronously and then posts a call or text notification.
     * onError routes to onSuccess(null), so the notification is still sent with the name already
     * known.
     */
    private static void sendNotification(TIMMessage msg, final Intent intent, final String name, final String conversation, final boolean useProfile, final boolean call) {
        msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
                onSuccess(null);
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                String sender = name;
                // The profile nickname replaces name only when useProfile is set and the nickname
                // is not empty.
                if (useProfile && timUserProfile != null && !TextUtils.isEmpty(timUserProfile.getNickName())) {
                    sender = timUserProfile.getNickName();
                }
                if (call) {
                    NotificationUtil.sendCallNotification(XBApplication.getInstance(), intent, sender, conversation);
                } else {
                    NotificationUtil.sendTextNotification(XBApplication.getInstance(), intent, sender, conversation);
                }
            }
        });
    }

    //消息监听
    public interface IVideoMessageHandler {
        /**
         * Receives the room info of each videoMsg message, with handlers called in registration
         * order.
         */
        void onMessage(RoomInfo roomInfo);
    }

    public interface INoticeMessageHandler {
        /**
         * conversationId is the group name; object is a String for text or a GiftMessageData for
         * gifts.
         */
        void onNotice(String conversationId, Object object);
    }

}
