/*
 * Builds, configures and shows the app's dialogs from static helpers. Each helper creates a new
 * dialog, attaches the caller's listener, and calls show() inside a try/catch that prints and
 * swallows any exception, so a failed show never reaches the caller. Helpers taking a context
 * mostly return early when it is null; showDialogWithImage and showDialogWithAdvertising check
 * only the content. The context-free helpers such as showOfflineDialog take the current activity
 * from AppManager and delegate to the generic ones.
 */
package com.obsato.tonight.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prinetix.lib.utils.image.AppManager;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.view.dialog.AdvertisingDialog;
import com.obsato.tonight.view.dialog.ExchangeDialog;
import com.obsato.tonight.view.dialog.GiftDialog;
import com.obsato.tonight.view.dialog.MessageDateDialog;
import com.obsato.tonight.view.dialog.PrivacyConfirmDialog;
import com.obsato.tonight.view.dialog.PrivacyDetailDialog;
import com.obsato.tonight.view.dialog.RechargeDialog;
import com.obsato.tonight.view.dialog.RedPackageDialog;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.obsato.tonight.view.dialog.XBDialogOneButton;
import com.obsato.umeng.UmengManager;

public class DialogUtil {

    /**
     * Returns the dialog even if show() threw, so the caller can still dismiss it; null comes back
     * only for a null context. cancelable here controls only cancelling by a touch outside the
     * dialog.
     */
    public static XBAlertDialog showAlertDialogNoCloseButton(Context context, String title, String message, boolean cancelable, String leftBtnText, String rightBtnText, XBAlertDialog.OnDialogBtnClickListener listener) {
        if (context == null) return null;
        XBAlertDialog dialog = new XBAlertDialog(context);
        dialog.setTitle(title);
        dialog.setContent(message);
        dialog.setLeftBtnText(leftBtnText);
        dialog.setRightBtnText(rightBtnText);
        dialog.setOnBtnClickListener(listener);
        dialog.isShowCloseButton(false);
        dialog.setCanceledOnTouchOutside(cancelable);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Untitled single-button alert; nothing is returned, so the caller has no handle to close it.
     */
    public static void showAlertWithOneButton(Context context, String message, String btnText, XBDialogOneButton.OnConfirmListener listener, boolean cancelable) {
        if (context == null) return;
        XBDialogOneButton dialog = XBDialogOneButton.newInstance(context);
        dialog.hideTitle();
        dialog.setContent(message);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Same as the untitled overload but with a title; showOfflineDialog, showProhibitionDialog and
     * showIdentifyDialog all use this one.
     */
    public static void showAlertWithOneButton(Context context, String title, String message, String btnText, XBDialogOneButton.OnConfirmListener listener, boolean cancelable) {
        if (context == null) return;
        XBDialogOneButton dialog = XBDialogOneButton.newInstance(context);
        dialog.setTitle(title);
        dialog.setContent(message);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Calls setGoneButton before still setting button text and listener; the returned dialog, null
     * for a null context, is the caller's handle for closing it.
     */
    public static XBDialogOneButton showAlertWithoutButton(Context context, String title, String message, String btnText, XBDialogOneButton.OnConfirmListener listener, boolean cancelable) {
        if (context == null) return null;
        XBDialogOneButton dialog = XBDialogOneButton.newInstance(context);
        dialog.setTitle(title);
        dialog.setGoneButton();
        dialog.setContent(message);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The anchor entity goes to the MessageDateDialog constructor and the caller's listener is
     * attached to it.
     */
    public static void showDateDialog(Context context, AnchorEntity anchorEntity, MessageDateDialog.IOnClickDateListener listener){
        if (context == null) return;
        MessageDateDialog dialog = new MessageDateDialog(context, anchorEntity);
        dialog.setOnClickDateListener(listener);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * On confirm the prompt is dismissed, the PressMediaChatRecharge event is logged, then
     * RechargeActivity starts from the given context with scene_type under "type" and targetUID
     * under "star_uid".
     */
    public static void showRechargeDialog(Context context, int scene_type, int targetUID){
        showDialogWithImage(context,"", R.drawable.recharge_ic_dimaond,"钻石不足，需要立即充值！", "立即充值" , new RechargeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UmengManager.onEvent(context,"PressMediaChatRecharge");
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("type",scene_type);
                intent.putExtra("star_uid",targetUID);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same flow and analytics event as showRechargeDialog; only the message differs, warning of an
     * automatic hang-up after one minute.
     */
    public static void showRechargesDialog(Context context, int scene_type, int targetUID){
        showDialogWithImage(context,"", R.drawable.recharge_ic_dimaond,"钻石不足，需要立即充值！否则将会在1分钟后自动挂断", "立即充值" , new RechargeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UmengManager.onEvent(context,"PressMediaChatRecharge");
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("type",scene_type);
                intent.putExtra("star_uid",targetUID);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Success notice with an empty title, which showDialogWithImage skips, and the caller's own
     * confirm listener.
     */
    public static void showWithDrawalDialog(Context context, RechargeDialog.OnConfirmListener listener){
        showDialogWithImage(context,"", R.drawable.withdrawal_ic_done,"申请成功，等待处理...", "确定" , listener);
    }

    /**
     * The amount is set on the dialog before show().
     */
    public static void showExchangeDialog(Context context, int money, ExchangeDialog.OnConfirmListener listener){
        if (context == null) return;
        ExchangeDialog dialog = new ExchangeDialog(context);
        dialog.setMoney(money);
        dialog.setOnConfirmListener(listener);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Only content is checked, so a null context still reaches the RechargeDialog constructor; a
     * null or empty title leaves the dialog's own title untouched.
     */
    public static void showDialogWithImage(Context context, String title, int imageId, String content, String btnText, RechargeDialog.OnConfirmListener listener){
        if (content == null) return;
        RechargeDialog dialog = new RechargeDialog(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        dialog.setContentImage(imageId);
        dialog.setContent(content);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showDialogWithImage with AdvertisingDialog, including the content-only null check
     * and skipped empty title.
     */
    public static void showDialogWithAdvertising(Context context, String title, int imageId, String content, String btnText, AdvertisingDialog.OnConfirmListener listener){
        if (content == null) return;
        AdvertisingDialog dialog = new AdvertisingDialog(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        dialog.setContentImage(imageId);
        dialog.setContent(content);
        dialog.setBtnText(btnText);
        dialog.setOnConfirmListener(listener);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * The gift id, target uid, tab type and scene type all go straight to the GiftDialog
     * constructor.
     */
    public static void showGiftDialog(Context context,int default_gift_id,long targetUid, int default_tab_type, int scene_type, GiftDialog.IAfterSendGiftListener listener){
        if (context == null) return;
        GiftDialog dialog = new GiftDialog(context, default_gift_id, targetUid, default_tab_type ,scene_type);
        dialog.setAfterSendGiftListener(listener);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * If AppManager reports no current activity, the delegate returns without showing anything.
     * The dialog is passed cancelable false, and its button dismisses it and logs the user out.
     */
    public static void showOfflineDialog (){
        showAlertWithOneButton(AppManager.getInstance().currentActivity(), "下线通知", "您的账号在其他设备登录，如非本人操作， 请及时联系客服", "重新登录", new XBDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UserManager.ins().logout();
            }
        }, false );
    }


    /**
     * The context parameter holds the body text; confirming logs out exactly as showOfflineDialog
     * does.
     */
    public static void showProhibitionDialog (String context){
        showAlertWithOneButton(AppManager.getInstance().currentActivity(), "下线通知", context,"知道了", new XBDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UserManager.ins().logout();
            }
        }, false);
    }

    /**
     * No listener is attached; the dialog is shown as constructed.
     */
    public static void showRedPackageDialog(Context context){
        if(context == null) return;
        RedPackageDialog dialog = new RedPackageDialog(context);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Shown with the caller's click listener; a null context skips it.
     */
    public static void showPrivacyDetailDialog(Context context, PrivacyDetailDialog.IOnClickListenter listenter){
        if (context == null) return;
        PrivacyDetailDialog dialog = new PrivacyDetailDialog(context);
        dialog.setOnClickListener(listenter);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    public static void showPrivacyConfirmDialog(Context context, PrivacyConfirmDialog.IOnClickListener listener){
        if (context == null) return;
        PrivacyConfirmDialog dialog = new PrivacyConfirmDialog(context);
        dialog.setOnClickListener(listener);
        try {
            dialog.show();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Confirming only dismisses, with no logout or navigation, and the dialog is passed cancelable
     * false.
     */
    public static void showIdentifyDialog(){
        showAlertWithOneButton(AppManager.getInstance().currentActivity(), "实名认证", "请填写本人真实信息，手机号及支付宝账号必须与姓名和身份证号对应，不得使用他人信息，否则无法进行提现", "我知道了", new XBDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        }, false);
    }

    /**
     * Left button reads "否" and right reads "是", with touch-outside cancelling enabled; returns
     * null when there is no current activity.
     */
    public static XBAlertDialog showBusyDialog(XBAlertDialog.OnDialogBtnClickListener listener){
        return DialogUtil.showAlertDialogNoCloseButton(AppManager.getInstance().currentActivity(), "Hi~, 欢迎回到小火苗", "您现在处于勿扰状态，\n是否改为在线状态？", true, "否", "是", listener);
    }
}
