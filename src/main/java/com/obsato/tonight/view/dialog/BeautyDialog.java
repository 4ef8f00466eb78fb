/*
 * Shows a full-width, bottom-anchored, lightly dimmed dialog that hosts a beauty panel driven by a
 * renderer passed in. The constructor sets the layout and window attributes, binds the container
 * through ButterKnife, then creates the panel, adds it to the container and hands it the renderer.
 */
package com.obsato.tonight.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.FaceUnityView;
import com.obsato.tonight.R;

public class BeautyDialog extends CommonDialog {

    @BindView(R.id.beautyContainer)
    RelativeLayout beautyContainer;

    FaceUnityView faceUnityView;

    public BeautyDialog(Context context, FURenderer mFURenderer) {
        super(context, R.style.XBAlertDialog);
        setContentView(R.layout.dialog_beauty);
        // These edits to the attributes object take effect only at setAttributes below. The flags
        // assignment replaces every other flag with dim-behind.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().getAttributes().dimAmount = 0.1f;
        getWindow().setAttributes(getWindow().getAttributes());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Binding must follow setContentView so beautyContainer is found, and precede addView,
        // which needs a non-null container.
        ButterKnife.bind(this);
        faceUnityView = new FaceUnityView(context);
        beautyContainer.addView(faceUnityView);
        faceUnityView.setModuleManager(mFURenderer);
    }
}
