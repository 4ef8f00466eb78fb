/*
 * Shows incoming chat messages one at a time as a banner that slides down below the status bar of
 * the top activity and back up. rereiveMessage queues messages, and a background thread polls the
 * queue every 100 ms, posting each chosen message to the main thread. On the main thread,
 * startAnimate fills and animates one shared banner view. The volatile quit flag gates the two: it
 * is set while a banner is pending or showing and cleared when the animation ends or cannot start.
 * Senders missing from the profile cache are looked up so later banners can show their nick and
 * avatar.
 */
package com.obsato.tonight.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.response.UserInfoData;
import com.obsato.tonight.XBApplication;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.util.ReleaseOnDetach;
import com.obsato.tonight.util.ScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.xgr.utils.DensityUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 聊天室通知 提醒管理
 */

public class ChatPromptManager {


    private View promptView;
    /**
     * Callers of rereiveMessage add at the tail and only the poll thread removes from the head, so
     * its isEmpty check before remove(0) still holds when the remove runs.
     */
    private CopyOnWriteArrayList<MessageInfo> messageList = new CopyOnWriteArrayList<MessageInfo>();

    /**
     * True while a banner is pending or on screen; the poll thread takes a message only while it
     * is false.
     */
    private volatile boolean quit = false; // animate结束标志

    /**
     * Field initializers run before this body, so handler and pollThread already exist here though
     * declared below. Polling starts 5 seconds after the instance is first created, and messages
     * queued earlier wait.
     */
    private ChatPromptManager() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollThread.start();
            }
        }, 5000);
    }

    public static ChatPromptManager getInstance() {
        return ChatPromptManagerHolder.INSTANCE;
    }

    public void rereiveMessage(MessageInfo messageInfo) {
        long msgTime = messageInfo.getMsgTime();
        // msgTime is compared in seconds; with the limit 60 * 30 = 1800 s, a message sent 1801 s
        // ago is dropped and one sent 1800 s ago is kept.
        long curTime = System.currentTimeMillis() / 1000; //转化为秒
        if (curTime - msgTime > 60 * 30) { //30分钟之前的消息直接抛弃
            return;
        }
        messageList.add(messageInfo);
    }

    public void quit() {
        // Closes the gate so the poll thread takes no new message until startAnimate's listener,
        // its else branch or the poll thread's catch clears it.
        quit = true; // 设置当前为正在展示
    }

    Handler handler = new Handler(Looper.getMainLooper());

    private Thread pollThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                // Rests between checks instead of spinning a core, and lets the next check
                // read the queue and gate as the main thread left them.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                if (!quit) { // 当前动画并未执行
                    if (messageList == null || messageList.isEmpty()) { //当前消息列表为空
                        continue;
                    }
                    // The message leaves the queue whether or not it is shown, so a message
                    // skipped below is lost rather than retried.
                    final MessageInfo messageInfo = messageList.remove(0); //弹出第一个消息

                    BaseActivity activity = AppManager.getInstance().currentActivity();

                    boolean isChatPeer = false; //聊天对方
                    boolean videoRoom = false; //视频聊天室不提示
                    // A skipped message leaves the gate open, so the next poll moves on to the
                    // following message.
                    if (activity != null && activity instanceof ChatActivity && ((ChatActivity) activity).getPeerId().equals(messageInfo.getPeer())) {
                        isChatPeer = true;
                    }
                    if (activity != null && activity instanceof VideoRoomActivity) {
                        videoRoom = true;
                    }
                    // The gate is closed here, on the poll thread and before posting, so the next
                    // poll 100 ms later cannot start a second banner while this one waits for the
                    // main thread.
                    if (!(isChatPeer || videoRoom)) {
                        quit();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startAnimate(messageInfo);
                                } catch (Exception ex) {
                                    quit = false; // 若捕获异常则将状态置为false
                                    CrashReport.postCatchedException(ex);
                                }
                            }
                        });
                    }
                }
            }
        }
    });

    /**
     * The banner is inflated once from the application context and reused for every message;
     * startAnimate moves it into whichever activity is on top.
     */
    public View obtainView() {
        if (promptView == null) {
            promptView = LayoutInflater.from(XBApplication.getInstance()).inflate(com.obsato.tonight.R.layout.view_chat_prompt, null, false);
            promptView.addOnAttachStateChangeListener(new ReleaseOnDetach());
        }
        return promptView;
    }

    //视图动画 (当前只支持 获取位于最顶层的Activity 的视图)
    private ObjectAnimator getViewAnimator(View v, String dir, int start, int end, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, dir, start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(startDelay);
        return animator;
    }

    public void startAnimate(final MessageInfo messageInfo) {
        // Without a live top activity and window, the else branch only reopens the gate, so the
        // queue keeps moving.
        if (AppManager.getInstance().currentActivity() != null && !AppManager.getInstance().currentActivity().isFinishing() && AppManager.getInstance().currentActivity().getWindow() != null) {
            ViewGroup decorView = (ViewGroup) AppManager.getInstance().currentActivity().getWindow().getDecorView();
            View v = obtainView();
            if (v == null) {
                return;
            }
            // A view that still has a parent, such as the decor of an earlier activity, cannot be
            // added again, so it is detached first.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            int layer_height = DensityUtils.dip2px(XBApplication.getInstance(), 84);
            FrameLayout.LayoutParams layer_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layer_height);
            layer_lp.topMargin = ScreenUtils.getStatusBarHeight(XBApplication.getInstance());
            // Example: 84 dp at density 3 is 252 px; with a 72 px status bar, hideY is -324, which
            // moves the banner from its top margin of 72 to -252, fully above the screen.
            int hideY = -(layer_height + ScreenUtils.getStatusBarHeight(XBApplication.getInstance()));
            v.setTranslationY(hideY);
            decorView.addView(v, layer_lp);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat opens from whatever activity is on top at click time, not
                    // necessarily the one the banner was added to.
                    ChatActivity.startC2CChat(AppManager.getInstance().currentActivity(), messageInfo.getPeer());
                }
            });

            ImageView avatar_iv = (ImageView) v.findViewById(com.obsato.tonight.R.id.ivPromptAvatar);
            TextView nick_tv = (TextView) v.findViewById(com.obsato.tonight.R.id.tvPromptNick);
            TextView content_tv = (TextView) v.findViewById(com.obsato.tonight.R.id.tvPromptContent);
            String nick = messageInfo.getPeer();
            String avatar = "";
            final TIMMessage msg = messageInfo.getTIMMessage();
            // Cached user info supplies the nick and portrait; otherwise the peer id and the
            // default head show until a profile arrives.
            final boolean cached = UserInfosManager.getInstnace().get(messageInfo.getPeer()) != null;
            if (cached) {
                nick = UserInfosManager.getInstnace().get(messageInfo.getPeer()).getNick();
                avatar = UserInfosManager.getInstnace().get(messageInfo.getPeer()).getPortrait();

            }
            GlideImageLoader.loadImage(decorView.getContext(), avatar, com.obsato.tonight.R.drawable.default_head, avatar_iv);
            nick_tv.setText(nick);
            nick_tv.setTag(messageInfo);
            // Otherwise the sender profile's nick and face replace the peer id once the profile
            // arrives, while this message is still the one shown.
            if (!cached) {
                msg.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        if (nick_tv.getTag() == messageInfo && timUserProfile != null && !TextUtils.isEmpty(timUserProfile.getNickName())) {
                            nick_tv.setText(timUserProfile.getNickName());
                            GlideImageLoader.loadImage(decorView.getContext(), timUserProfile.getFaceUrl(), com.obsato.tonight.R.drawable.default_head, avatar_iv);
                        }
                    }

                });
            }
            content_tv.setText("" + messageInfo.getExtra());
            // The fetched info only fills UserInfosManager, so the banner already on screen is not
            // updated from it, but later banners for this peer find it cached.
            if (TextUtils.isEmpty(avatar)) { //主播信息不存在就获取一下信息
                getOtherUserInfo(messageInfo.getPeer());
            }
            // AnimatorSet 动画集合
            ObjectAnimator ay1 = getViewAnimator(v, "translationY", hideY, 0, 500, 500);
            ObjectAnimator ay2 = getViewAnimator(v, "translationY", 0, hideY, 500, 2000);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(ay1, ay2);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    quit = false; // 当当前动画执行完毕后，置状态位为false；
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        } else {
            quit = false;
        }
    }

    private void getOtherUserInfo(final String pid) {
        // pid must be numeric as well as non-empty, since Integer.parseInt turns it into the user
        // id for the request.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        Api.sDefaultService
                .getOtherUserInfo(HttpParams.getUserInfoParams(UserManager.ins().getUid(), Integer.parseInt(pid)))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxSubscriber<UserInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        super.onNext(userInfoData);
                        // The result is cached under the peer id string, the same key startAnimate
                        // looks up.
                        UserInfosManager.getInstnace().put(pid, userInfoData);
                    }
                });

    }


    private static class ChatPromptManagerHolder {
        private static final ChatPromptManager INSTANCE = new ChatPromptManager();
    }

}
