/*
 * Runs a camera preview through a face-beauty filter and lets the user adjust that filter in a
 * dialog. updateUI takes the shared TRTC cloud instance and a renderer from FURenderManager, hooks
 * a frame listener that hands each camera texture to the renderer, then starts the preview in
 * previewCloudVideoView. Tapping ivMakeup opens a lazily built BeautyDialog that edits the same
 * renderer, and closing the dialog saves the settings. onDestroy stops the preview and releases
 * the shared TRTC instance.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.EGL14;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.faceunity.nama.FURenderer;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.FURenderManager;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.view.dialog.BeautyDialog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/*
美颜自带相机
 */
public class MakeupActivity extends BaseActivity {
    @BindView(R.id.previewCloudVideoView)
    TXCloudVideoView previewCloudVideoView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivMakeup)
    ImageView ivMakeup;
    private BeautyDialog beautyDialog;
    /**
     * Shared with BeautyDialog, so changes made in the dialog apply to the frames processed below.
     */
    FURenderer fuRenderer;
    private TRTCCloud trtcCloud;
    private FURenderManager fuRenderManager = FURenderManager.getInstance();

    public static void start(Context context) {
        Intent intent = new Intent(context, MakeupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        setContentView(R.layout.activity_makeup);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // The renderer must exist before the listener is registered, because the GL callbacks use
        // it as soon as the preview starts.
        trtcCloud = TRTCCloud.sharedInstance(this);
        fuRenderer = fuRenderManager.initFURenderer(this, true);
        // Frames arrive as 2D OpenGL textures, so the renderer works on texture ids rather than
        // pixel buffers. The three callbacks run while TRTC's GL context is current, which is why
        // renderer setup and teardown happen there and not in the activity's lifecycle methods.
        trtcCloud.setLocalVideoProcessListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, new TRTCCloudListener.TRTCVideoFrameListener() {

            @Override
            public void onGLContextCreated() {
                Log.i(TAG, "tex onGLContextCreated: " + EGL14.eglGetCurrentContext());
                fuRenderer.onSurfaceCreated();
                fuRenderer.setUseTexAsync(true);
            }

            @Override
            public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame) {
                // The output frame takes the texture id the renderer draws into, built from the
                // source texture and its width and height.
                dstFrame.texture.textureId = fuRenderer.onDrawFrameSingleInput(srcFrame.texture.textureId, srcFrame.width, srcFrame.height);
                return 0;
            }

            @Override
            public void onGLContextDestory() {
                Log.i(TAG, "tex onGLContextDestory: " + EGL14.eglGetCurrentContext());
                fuRenderer.onSurfaceDestroyed();
            }
        });
        // true selects the front camera; frames start flowing through the listener above from this
        // call on.
        trtcCloud.startLocalPreview(true, previewCloudVideoView);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    @OnClick({R.id.ivBack, R.id.ivMakeup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMakeup:
                //美颜窗
                if (beautyDialog == null) {
                    beautyDialog = new BeautyDialog(getActivity(), fuRenderer);
                    beautyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            ivMakeup.setVisibility(View.GONE);
                        }
                    });
                    beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ivMakeup.setVisibility(View.VISIBLE);
                            //美颜保存
                            FURenderManager.getInstance().saveBeauty(fuRenderer.getFaceBeautyModule());
                        }
                    });
                }
                // Guards against showing the dialog on a finishing activity or opening it a second
                // time.
                if (getActivity() != null && !getActivity().isFinishing() && !beautyDialog.isShowing()) {
                    beautyDialog.show();
                }
                break;
        }
    }

    @Override
    public void destroy() {
        // Only an open dialog is dismissed here. TRTC teardown stops audio and preview before the
        // shared instance is destroyed, so the next sharedInstance call builds a new one.
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup happens after the base class's onDestroy has run.
        destroy();
    }
}
