/*
 * Starts a video call: once camera and audio permission is granted, it asks the server to create a
 * chat room and opens the video room with the returned room info. The request is tied to the
 * fragment's lifecycle when one is passed, else to the activity's, and a loading dialog shows
 * while it runs. A server error with code 303 leads to the recharge dialog through
 * handleNoEnoughCoin. When ifopen is 1, the calling activity is finished after either an error or
 * a shown room.
 */
package com.obsato.tonight.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.RoomData;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.activity.VideoRoomActivity;
import com.obsato.tonight.util.DialogUtil;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.xgr.utils.ToastUtils;

/**
 * 视频呼叫管理
 */

public class CallManager {

    /**
     * Server error code meaning the coin balance is too low; both handleNoEnoughCoin overloads
     * switch on it.
     */
    public static final int CODE_NOT_ENOUGH_COIN = 303;

    private static void requestPermissions(Activity context, PermissionListener permissionListener) {
        PermissionManager.requestCameraAndAudioPermissions(context, permissionListener);
    }

    public static void beginVideoCall(BaseActivity activity, BaseFragment fragment, final AnchorEntity user, final int type, final String source, final int ifopen) {

        requestPermissions(activity, new PermissionListener() {
            @Override
            public void permissionGranted() {
                LifecycleTransformer lifecycleTransformer;
                // Binding to the fragment when one is given lets rxlifecycle drop the request when
                // that fragment ends, rather than only when the activity does.
                if (fragment == null) {
                    lifecycleTransformer = activity.bindToLifecycle();
                } else {
                    lifecycleTransformer = fragment.bindToLifecycle();
                }
                Api.sDefaultService
                        .createVideoChatRoom(HttpParams.getCreatRoomParams(UserManager.ins().getUid(), user.getUid(), type, ifopen))
                        .compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(lifecycleTransformer)
                        .subscribe(new RxSubscriber<RoomData>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                activity.showLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                activity.dismissLoadingDialog();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                                activity.dismissLoadingDialog();
                                // The server message is shown for every error, and the recharge
                                // dialog is added on top only for code 303.
                                ToastUtils.showLongToast(activity, e.message);
                                handleNoEnoughCoin(activity, e);
                                if (ifopen == 1) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onNext(RoomData roomData) {
                                super.onNext(roomData);
                                // Without room info nothing happens here: no room is stored, no
                                // activity starts and, even with ifopen 1, the caller is not
                                // finished on this path.
                                if (roomData != null && roomData.getRoom_info() != null) {
                                    // The room info is stored in the VideoRoomManager singleton
                                    // before the room screen is launched with the same object.
                                    VideoRoomManager.ins().setRoomInfo(roomData.getRoom_info());
                                    AnchorEntity self = UserManager.ins().getUserEntity();
                                    VideoRoomActivity.startActivity(activity, roomData.getRoom_info(), self, user, source);
                                    if (ifopen == 1) {
                                        activity.finish();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(activity, "拒绝授权将无法正常使用小火苗功能。", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Codes other than 303 are ignored; for 303 the recharge dialog opens with both extra
     * arguments set to 0.
     */
    public static void handleNoEnoughCoin(Context context, int code) {
        switch (code) {
            case CODE_NOT_ENOUGH_COIN:
                DialogUtil.showRechargeDialog(context, 0, 0);
                break;
        }
    }


    /**
     * A null exception is ignored; otherwise only code 303 is forwarded to the int overload.
     */
    private static void handleNoEnoughCoin(Context context, ApiException exce) {
        if (exce == null) {
            return;
        }
        switch (exce.code) {
            case CODE_NOT_ENOUGH_COIN:
                handleNoEnoughCoin(context, CODE_NOT_ENOUGH_COIN);
                break;
        }
    }


}
