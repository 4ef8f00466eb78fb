/*
 * Application subclass that starts SDKs and holds app-wide state. onCreate asks for device ids,
 * and their callback fills the static oaid. It starts the ad SDK in every process, then calls
 * initApplication only when the process name equals the package name. initApplication publishes
 * the singleton, runs initService only if the stored privacy choice equals the agree value, and
 * always initializes RichAuth. initService sets up IM, analytics, push, crash reporting, a beauty
 * filter and a foreground listener. That listener reopens a pending video room and, while the
 * do-not-disturb switch is 1, shows a busy dialog after three seconds.
 */
package com.obsato.tonight;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.AppManager;
import com.bun.miitmdid.core.JLibrary;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.utils.PreferenceUtil;
import com.faceunity.nama.utils.ThreadHelper;
import com.heytap.msp.push.HeytapPushManager;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.response.StatusInfoData;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.MessageParser;
import com.obsato.tonight.manager.TUIKitManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.push.OfflinePushUtil;
import com.obsato.tonight.ui.activity.GuideActivity;
import com.obsato.tonight.ui.activity.LoginActivity;
import com.obsato.tonight.ui.activity.MainActivity;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.util.ChannelUtil;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.ForegroundHelper;
import com.obsato.tonight.util.GlobalContext;
import com.obsato.tonight.util.MiitHelper;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.obsato.umeng.UmengExt;
import com.obsato.umeng.UmengManager;
import com.qq.e.comm.managers.GDTADManager;
import com.rich.oauth.core.RichAuth;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.IMEventListener;
import com.xgr.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XBApplication extends Application {
    public static String appID = "YOUR_RICHAUTH_APP_ID";

    /**
     * Assigned only in initApplication, so it stays null before onCreate and in every process
     * other than the main one.
     */
    private static XBApplication instance;
    /**
     * Last busy dialog shown; kept so that a later timer tick can skip opening another while this
     * one is still visible.
     */
    private XBAlertDialog busyDialog;
    /**
     * Pending three-second timer; each foreground change that passes the user checks cancels and
     * clears it, so only the latest change can fire.
     */
    private Subscription busySubscription;
    private boolean isAppForground;
    /**
     * Filled by the device-id callback; getOaid returns null until that callback has run.
     */
    private static String oaid;
    /**
     * Changed only by the two-argument setIsSupportOaid; getErrorCode returns it as text, so an
     * unset code reads "0".
     */
    private static int errorCode;
    private static boolean isSupportOaid = true;

    public static XBApplication instance() {
        return instance;
    }
    public static String getOaid() {
        return oaid;
    }
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        XBApplication.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        XBApplication.isSupportOaid = isSupportOaid;
        XBApplication.errorCode = errorCode;
    }

    /**
     * Android calls this after attachBaseContext. The steps before the process check run in every
     * process of the app, and the rest run only in the main one.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // appIdsUpdater is set by a field initializer, so it already exists here; the ids arrive
        // later through its callback.
        new MiitHelper(appIdsUpdater).getDeviceIds(getApplicationContext());
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        // On Android 9 and later, processes cannot share a WebView data directory, so each
        // secondary process gets its own suffix, named after that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        String processName = getProcessName(this);
        // isEmpty also covers the null returned when no process entry matches, so an unknown
        // process skips initApplication.
        if (!android.text.TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            //初始化application
            initApplication();

        }
    }

    /**
     * Android calls this before onCreate; MultiDex.install runs here so that classes in secondary
     * dex files can load before later code needs them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JLibrary.InitEntry(base);
        MultiDex.install(this);
    }

    public void initService() {
        setupTimSDK();
        setupUmeng();
        setupTIMPush();
        setupBugly();
        setupLifeCycle();
        setupBeauty();
        setupBT();
    }

    /**
     * 设备标识信息
     */
    private void setupBT() {
        JLibrary.InitEntry(this);
    }

    private void setupUmeng() {
        UmengExt.initWithAppKey(this);
        UmengManager.init(this, ChannelUtil.getChannel());
        UmengExt.setupWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    private void setupTimSDK() {
        TUIKitManager.ins().init(this,1400465946);

        // Only onForceOffline and onNewMessages add behaviour of their own; the other overrides
        // just call super.
        TUIKitManager.ins().setIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                super.onForceOffline();

                DialogUtil.showOfflineDialog();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }

            @Override
            public void onConnected() {
                super.onConnected();
            }

            @Override
            public void onDisconnected(int code, String desc) {
                super.onDisconnected(code, desc);
            }

            @Override
            public void onWifiNeedAuth(String name) {
                super.onWifiNeedAuth(name);
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                super.onRefreshConversation(conversations);
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                // super is not called, so whatever the base class does for new messages is skipped
                // and every batch goes to MessageParser.
                MessageParser.parseMessages(msgs);
            }
        });
    }

    private void setupTIMPush() {
        //初始化消息离线推送
        OfflinePushUtil.setupTIMPush(this);
        HeytapPushManager.init(this, true);
    }

    private void setupBugly() {
        // The upgrade prompt may appear only on these three activities; add an activity to this
        // list to allow the prompt there.
        Beta.canShowUpgradeActs.add(GuideActivity.class);
        Beta.canShowUpgradeActs.add(LoginActivity.class);
        Beta.canShowUpgradeActs.add(MainActivity.class);

        Bugly.setAppChannel(getApplicationContext(), ChannelUtil.getChannel());
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);
    }

    /**
     * Creates foregroundHelper and registers the listener that drives both the video-room
     * reopening and the busy dialog.
     */
    private void setupLifeCycle() {
        foregroundHelper = new ForegroundHelper(this);
        foregroundHelper.setOnForegroundListener(new ForegroundHelper.OnForegroundListener() {
            @Override
            public void onChange(boolean isForeground) {
                isAppForground = isForeground;

                // Users who are not signed up get neither the room reopening nor the busy logic,
                // and on this path an earlier timer is not cancelled.
                if (!UserManager.ins().hasSignup()) {
                    return;
                }
                RoomInfo roomInfo = VideoRoomManager.ins().getRoomInfo();

                BaseActivity activity = AppManager.getInstance().currentActivity();

                // Reopens the room only when the app returns to the foreground, the room status is
                // 0, a current activity exists and that activity is not already a
                // VideoRoomActivity; this avoids stacking a second room screen on the first.
                if (isAppForground && (roomInfo != null && roomInfo.getStatus() == 0 && activity != null && !(activity instanceof VideoRoomActivity))) {
                    AnchorEntity entity = UserManager.ins().getUserInfoDetail();
                    // When no user detail is cached, a bare AnchorEntity with only the room's
                    // target uid set is passed instead.
                    if (entity == null) {
                        entity = new AnchorEntity();
                        entity.setUid(roomInfo.getTarget_uid());
                    }
                    VideoRoomActivity.startActivity(activity, roomInfo, VideoRoomManager.ins().getSenderInfo(), entity, "");
                }

                // The busy logic reads the cached user detail, so without it the listener stops
                // here.
                if(UserManager.ins().getUserInfoDetail() == null) return;
                // Each change cancels any pending timer. For example, foreground at 0 s and
                // background at 2 s shows nothing, and a return at 4 s starts a new timer that
                // fires at 7 s.
                if (busySubscription != null && !busySubscription.isUnsubscribed()){
                    busySubscription.unsubscribe();
                    busySubscription = null;
                }


                // Only a return to the foreground while the dont_disturb switch equals 1 starts
                // the timer; going to the background never does.
                if(isAppForground && UserManager.ins().getUserInfoDetail().getStatus_info().getDont_disturb_switch() == 1){


                    // The tick is delivered on the main thread, where the dialog is created. The
                    // subscription is kept in busySubscription so that the next change can cancel
                    // it.
                    busySubscription = Observable.timer(3, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Long aLong) {

                                    // A busy dialog that is already visible is left alone instead
                                    // of a second one being opened.
                                    if (busyDialog != null && busyDialog.isShowing()) {
                                        return;
                                    }
                                    // The switch is read again because it can change during the
                                    // three-second wait, for example through setWorkStatus.
                                    if(UserManager.ins().getUserInfoDetail().getStatus_info().getDont_disturb_switch() == 1){

                                        busyDialog = DialogUtil.showBusyDialog(new XBAlertDialog.OnDialogBtnClickListener() {
                                            @Override
                                            public void onLeftBtnClicked(XBAlertDialog alertDialog) {
                                                alertDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightBtnClicked(XBAlertDialog alertDialog) {
                                                alertDialog.dismiss();
                                                // The right button turns the switch off through
                                                // setWorkStatus(0); the left button only dismisses
                                                // the dialog.
                                                setWorkStatus(0);
                                            }
                                        });
                                    }
                                }
                            });
                }

            }
        });
    }

    private void setupBeauty(){

        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 初始化FaceUnity
                FURenderer.setup(getApplicationContext());
            }
        });
    }

    /**
     * Null until setupLifeCycle runs, which happens only through initService.
     */
    ForegroundHelper foregroundHelper;

    public static XBApplication getInstance() {
        return instance;
    }

    /**
     * 初始化 application
     */
    private void initApplication() {
        instance = this;
        GlobalContext.context = this;
        // A missing preference reads as 0. The services start here only when the stored int equals
        // VALUE_INT_AGREE, while RichAuth below is initialized either way.
        boolean privacy = PreferenceUtil.getInt(this, PreferenceUtil.KEY_PRIVACY_AGREE, 0)==PreferenceUtil.VALUE_INT_AGREE;//是否同意隐私协议
        if (privacy) {
            initService();
        }

        RichAuth.getInstance().init(this, appID);
    }
    /**
     * Scans the running processes for this pid. It returns null when the list is null or no entry
     * matches, and onCreate then treats the process as not the main one.
     */
    private String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Sends the uid and the requested status, then passes the reply through the server and
     * scheduler transformers. Status 1 selects the toasts about turning do-not-disturb on; any
     * other value selects the ones about turning it off.
     */
    private void setWorkStatus(final int status) {
        Api.sDefaultService.setWorkStatus(HttpParams.getWorkStatusParams(UserManager.ins().getUid(), status))
                .compose(Transformer.<StatusInfoData>serverTransformer())
                .compose(Transformer.<StatusInfoData>switchSchedulers())
                .subscribe(new RxSubscriber<StatusInfoData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException ee) {
                        super.onError(ee);
                        if (status == 1) {
                            ToastUtils.showLongToast(AppManager.getInstance().currentActivity(), "打开勿扰功能失败，请重试");
                        } else {
                            ToastUtils.showLongToast(AppManager.getInstance().currentActivity(), "关闭勿扰功能失败，请重试");
                        }
                    }

                    @Override
                    public void onNext(StatusInfoData infoData) {
                        super.onNext(infoData);

                        if (status == 1) {
                            ToastUtils.showLongToast(AppManager.getInstance().currentActivity(), "已打开勿扰功能");
                        } else {
                            ToastUtils.showLongToast(AppManager.getInstance().currentActivity(), "已关闭勿扰功能");
                        }
                        // Copies the returned status into the cached user only when both exist, so
                        // a later busy check reads the new switch value.
                        if (infoData.getUser_status_info() != null && UserManager.ins().getUserInfoDetail() != null) {
                            UserManager.ins().getUserInfoDetail().setStatus_info(infoData.getUser_status_info());
                        }
                        // Posted after the cache update, so subscribers to "update_busy_mode" see
                        // the new switch value.
                        EventBus.getDefault().post("update_busy_mode");
                    }
                });

    }

    /**
     * Created together with the object, before onCreate runs; each callback overwrites the static
     * oaid with the latest ids.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            oaid = ids;
        }
    };
}
