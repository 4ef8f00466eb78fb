// Stand-in for the FaceUnity beauty renderer (com.faceunity.nama.FURenderer, from FaceUnity's demo
// wrapper around its native "nama" library; not served). No filter is drawn: a frame's texture
// passes through unchanged. The beauty parameters and the camera facing / orientation are kept,
// so what the app sets can be read back and saved.
package com.faceunity.nama;

import android.app.Activity;
import android.content.Context;

import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.module.IFaceBeautyModule;
import com.faceunity.nama.module.MakeupModule;

public class FURenderer {
    private final FaceBeautyModule faceBeautyModule;
    private final MakeupModule makeupModule = new MakeupModule();
    private int cameraFacing;
    private int inputImageOrientation;
    private int deviceOrientation;

    public interface OnDebugListener {
        void onFpsChanged(double fps, double callTime);
    }

    /** Loads the SDK's native library and resources on a phone; nothing to load here. */
    public static void setup(Context context) {
    }

    private FURenderer(Builder b) {
        faceBeautyModule = b.faceBeautyModule != null ? b.faceBeautyModule : new FaceBeautyModule();
        cameraFacing = b.cameraFacing;
        inputImageOrientation = b.inputImageOrientation;
    }

    // No GL resources are made here.
    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public void setUseTexAsync(boolean useTexAsync) {
    }

    /** Returns the input texture: nothing is drawn on it here. */
    public int onDrawFrameSingleInput(int texId, int width, int height) {
        return texId;
    }

    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
        this.cameraFacing = cameraFacing;
        this.inputImageOrientation = cameraOrientation;
    }

    public void onDeviceOrientationChanged(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public IFaceBeautyModule getFaceBeautyModule() {
        return faceBeautyModule;
    }

    public MakeupModule getMakeupModule() {
        return makeupModule;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getInputImageOrientation() {
        return inputImageOrientation;
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    public static class Builder {
        private FaceBeautyModule faceBeautyModule;
        private int cameraFacing;
        private int inputImageOrientation;

        public Builder(Activity activity) {
        }

        public Builder setInputTextureType(int type) {
            return this;
        }

        public Builder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public Builder setInputImageOrientation(int orientation) {
            this.inputImageOrientation = orientation;
            return this;
        }

        /** null: default parameters. */
        public Builder setFaceBeautyModule(FaceBeautyModule module) {
            this.faceBeautyModule = module;
            return this;
        }

        public Builder setRunBenchmark(boolean runBenchmark) {
            return this;
        }

        /** No frames are drawn here, so no frame rate is ever reported. */
        public Builder setOnDebugListener(OnDebugListener listener) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
