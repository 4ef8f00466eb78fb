/*
 * Fetches floating notices from the server every five seconds and slides each one across the top
 * of the current screen, one at a time. startInterval appends fetched messages to the synchronized
 * messageList. A background thread checks that list every 100 ms while the volatile gate quit is
 * false. When it finds a message, it removes the head, closes the gate and posts startAnimate to
 * the main thread. The gate opens again when the animation set ends, when no screen or view is
 * available, or when startAnimate throws. One view per message type is inflated lazily and reused,
 * moving from one screen's decor view to the next.
 */
package com.obsato.tonight.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.base.XBResponse;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.floatview.bean.FloatMessage;
import com.obsato.tonight.ui.floatview.bean.FloatViewData;
import com.obsato.tonight.util.NumberUtil;
import com.obsato.tonight.util.ReleaseOnDetach;
import com.obsato.tonight.util.ScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.xgr.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class FloatViewManager {

    /**
     * Type codes compared against FloatMessage.getType(); obtainView inflates a different layout
     * for each, and the poller treats recharge messages specially.
     */
    public static final int TYPE_GIFT = 3001;
    public static final int TYPE_RECHARGE = 2001;


    /**
     * Filled by the startInterval subscriber and drained only by the poller's remove(0), so the
     * list cannot empty between the poller's isEmpty check and its remove.
     */
    private List<FloatMessage> messageList = Collections.synchronizedList(new ArrayList<FloatMessage>());
    private Context mContext;
    private Thread pollThread;
    /**
     * Gate shared by the poller and the main thread; volatile so a reset made on the main thread
     * is seen by the next 100 ms check.
     */
    private volatile boolean quit = false;

    public FloatViewManager(Context context){
        this.mContext =  context;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Shows one queued message at a time; quit stays true while an animation is running
                while (true) {

                    if (!quit && messageList != null && !messageList.isEmpty()) {

                        final FloatMessage topMessage = messageList.remove(0);
                        // A null entry ends the run loop, and with it all later notices.
                        if(topMessage == null) {
                            return;
                        }

                        // A recharge notice whose user uid equals the logged-in uid is dropped
                        // without closing the gate, and continue skips the sleep, so the next
                        // queued message is tried at once.
                        if(topMessage.getType() == TYPE_RECHARGE && UserManager.ins().getUid() == topMessage.getInfo().getUser_info().getUid()){
                            continue;
                        }

                        // The gate is closed before posting, so later checks cannot start a second
                        // animation while this one is still waiting in the main queue.
                        quit();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Without this reset, any exception while building the view would
                                // leave the gate closed and stop all later notices.
                                try {
                                    startAnimate(topMessage);
                                }catch (Exception e){
                                    quit = false;
                                    CrashReport.postCatchedException(e);
                                }

                            }
                        });
                    }

                    // Rests between checks instead of spinning a core, and lets the next check
                    // read the queue and gate as the main thread left them.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends the poller for good.
                        return;
                    }
                }
            }
        });
        pollThread.start();
    }

    /**
     * Closes the same gate the poller checks, so messages stay queued until an animation end or a
     * startAnimate failure reopens it.
     */
    public void quit() {
        quit = true;

    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * poller thread first posts.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sent with each request so the server can return only messages after the last batch; replaced
     * by each response's last_id.
     */
    private int lastMessageId;

    /**
     * Interval emits its first tick five seconds after subscribing, then every five seconds, and
     * the subscription ends at the activity's DESTROY event. flatMap issues one request per tick.
     */
    public void startInterval(final BaseActivity context){

        Observable.interval(5, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<XBResponse<FloatViewData>>>() {
            @Override
            public Observable<XBResponse<FloatViewData>> call(Long aLong) {
                return Api.sDefaultService.getFloatViewList(HttpParams.getFloatViewParams(lastMessageId));
            }
        }).compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RxSubscriber<FloatViewData>() {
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
            public void onNext(FloatViewData floatViewData) {
                super.onNext(floatViewData);

                if(floatViewData != null) {
                    lastMessageId = floatViewData.getLast_id();
                    // addAll goes through the synchronized list, so it does not interleave with
                    // the poller's remove.
                    messageList.addAll(floatViewData.getList());
                }



            }
        });

    }


    private View rechargeView;
    private View giftView;

    /** Takes a notice view off a screen whose window is gone, so the views kept here no longer hold that screen. */
    private final ReleaseOnDetach releaseOnDetach = new ReleaseOnDetach();



    public View obtainGiftView(){

        return obtainView(TYPE_GIFT);
    }

    /**
     * Each type gets its view inflated once, with no parent, and the same instance is returned
     * after that; for example, a second TYPE_GIFT call returns the first view_floating instance.
     * An unknown type returns null, which startAnimate treats as nothing to show.
     */
    public View obtainView(int type){

        switch (type){
            case TYPE_RECHARGE:
                if(rechargeView == null) {
                    rechargeView = LayoutInflater.from(mContext).inflate(R.layout.view_floating_recharge,null,false);
                    rechargeView.addOnAttachStateChangeListener(releaseOnDetach);
                }
                return rechargeView;
            case TYPE_GIFT:
                if(giftView == null) {
                    giftView = LayoutInflater.from(mContext).inflate(R.layout.view_floating,null,false);
                    giftView.addOnAttachStateChangeListener(releaseOnDetach);
                }

                return giftView;
        }

        return null;
    }

    /**
     * from and to are widened to float for ofFloat. The property name is resolved to the View
     * setter, so "translationX" drives setTranslationX.
     */
    private ObjectAnimator getViewAnimator(View view,String property,int from,int to,long duration,long startDelay){

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property, from, to);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setStartDelay(startDelay);
        return objectAnimator;

    }

    /**
     * Runs on the main thread because the poller posts it through handler. It attaches to
     * whichever activity AppManager reports as current.
     */
    public void startAnimate(final FloatMessage message){


        if (AppManager.getInstance().currentActivity() != null && !AppManager.getInstance().currentActivity().isFinishing()
                && AppManager.getInstance().currentActivity().getWindow() != null) {
            ViewGroup decorView = (ViewGroup)AppManager.getInstance().currentActivity().getWindow().getDecorView();

            View view = obtainView(message.getType());
            if(view == null) {
                quit = false;
                return;
            }

            // The view is reused across screens and may still sit in a previous decor view;
            // addView on a view that already has a parent throws IllegalStateException.
            if(view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }


            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            // The decor view is a FrameLayout, so FrameLayout params apply: height 68dp, 48dp from
            // the top, width sized to content.
            FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext,68));
            layoutParams.topMargin = DensityUtils.dip2px(mContext,48);
            // The view is placed one screen width to the right before it is added, so it is
            // off-screen until the slide-in starts.
            view.setTranslationX(screenWidth);
            decorView.addView(view,layoutParams);

            final ImageView ivFloatAvatar = view.findViewById(R.id.ivFloatAvatar);
            ImageView ivGiftIcon = view.findViewById(R.id.ivGiftIcon);

            final TextView tvFloatNick =  view.findViewById(R.id.tvFloatNick);
            TextView tvFloatPrice =  view.findViewById(R.id.tvFloatPrice);
            TextView tvFloatReceiver = view.findViewById(R.id.tvFloatReceiver);
            TextView tvFloatNumber = view.findViewById(R.id.tvFloatNumber);
            final FloatMessage.InfoBean.UserInfoBean userInfoBean = message.getInfo().getUser_info();
            GlideImageLoader.loadImage(decorView.getContext(), userInfoBean.getPortrait(), R.drawable.default_head,ivFloatAvatar);
            tvFloatNick.setText(userInfoBean.getNick());

            ivFloatAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnchorEntity anchorEntity = new AnchorEntity();
                    anchorEntity.setUid(userInfoBean.getUid());
                    UserDetailActivity.start(v.getContext(),anchorEntity);
                }
            });

            // Receiver, gift cover and count are filled only when the message carries gift info.
            if(message.getInfo().getGift_info() != null) {
                tvFloatReceiver.setText("送给 " + message.getInfo().getTarget_user_info().getNick());
                GlideImageLoader.loadImage(decorView.getContext(), message.getInfo().getGift_info().getCover(), 0, ivGiftIcon);
                tvFloatNumber.setText(String.valueOf(message.getInfo().getCount()));
            }

            // findViewById returns null when the inflated layout has no price view, so recharge
            // text is set only for a layout that contains it.
            if(tvFloatPrice != null) {
                tvFloatPrice.setText("充值了" + NumberUtil.formatNumber(message.getInfo().getOrder_info().getPrice()) + "元。");
            }


            // Timeline with screenWidth 1080: wait 500 ms, slide from 1080 to 0 over 1500 ms;
            // then, because playSequentially applies the second delay after the first ends, stay
            // put for 2000 ms and slide to -1080 over 1000 ms, which totals 5000 ms. The view then
            // stays attached off-screen until it is reused or its window goes.
            ObjectAnimator objectAnimator1 = getViewAnimator(view, "translationX", screenWidth, 0, 1500, 500);
            ObjectAnimator objectAnimator2 = getViewAnimator(view, "translationX",0, -screenWidth, 1000, 2000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(objectAnimator1, objectAnimator2);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Reopens the gate for the next message. Animator.cancel also reaches
                    // onAnimationEnd, so a cancelled set reopens it as well.
                    quit = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();




        }else {

            // With no live activity window the message is dropped and the gate reopened.
            quit = false;
        }




    }


}
