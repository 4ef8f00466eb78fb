/*
 * Base dialog with a centered, wrap-content window dimmed at half strength. It reports to an
 * optional callback whether the user closed it with the back key or by touching outside. Both the
 * key listener and onTouchEvent read that one callback field, and when it is null only the
 * dismissal happens. isOutOfBounds treats a touch as outside when it lies beyond the decor view's
 * edges by more than the window touch slop.
 */
package com.obsato.tonight.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.obsato.tonight.R;

/**
 * 对话框的基类
 */

public class CommonDialog
        extends Dialog implements View.OnClickListener {
    /**
     * Codes passed to onTouchType: OUT_DISMISS for a touch outside, BACK_DISMISS for the back key.
     */
    public static final int OUT_DISMISS = 0;
    public static final int BACK_DISMISS = 1;
    private IKDialogOnTouchType mIKDialogOnTouchType;

    public void setIKDialogOnTouchType(IKDialogOnTouchType onTouchType) {
        mIKDialogOnTouchType = onTouchType;
    }

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        initDialogAttrs(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialogAttrs(context);
    }

    protected void initDialogAttrs(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().getAttributes().dimAmount = 0.5f;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the first back event, with repeat count 0, reports and dismisses, so
                    // holding the key fires once. Returning false still lets default key handling
                    // run.
                    if (event.getRepeatCount() == 0) {
                        if(mIKDialogOnTouchType!=null)
                            mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                        if (isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback fires before super handles the touch, and with cancel-on-touch-outside on,
        // super is what closes the dialog.
        if (isOutOfBounds(getContext(), event) && mIKDialogOnTouchType != null) {
            mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
        }
        return super.onTouchEvent(event);
    }

    public boolean isOutOfBounds(Context context, MotionEvent event) {
        if (getWindow() == null) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // With slop 8 and a decor view 300 wide, x = -9 or 309 is outside, but x = -8 or 308 is
        // not.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    public interface IKDialogOnTouchType {
        void onTouchType(int type);
    }
}
