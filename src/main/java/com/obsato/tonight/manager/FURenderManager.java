/*
 * Keeps one process-wide FaceUnity FURenderer for camera beauty effects and stores its beauty
 * settings as JSON in SharedPreferences. initFURenderManager builds the renderer from the saved
 * settings and the chosen camera. The GL callbacks then create, draw with and tear down the
 * renderer's surface where an EGL context is current. switchCamera and onSensorChanged push
 * camera-facing and device-rotation changes into that same renderer, and saveBeauty and
 * getBeautyParams round-trip an IFaceBeautyModule through Gson.
 */
package com.obsato.tonight.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.opengl.EGL14;
import android.util.Log;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.module.IFaceBeautyModule;
import com.faceunity.nama.utils.CameraUtils;
import com.google.gson.Gson;
import com.obsato.tonight.XBApplication;

public class FURenderManager{

    public static final String TAG = "FURenderManager";

    /**
     * Name of the preferences file and the key under which saveBeauty stores the settings JSON and
     * getBeautyParams reads it back.
     */
    public static final String BEAUTY_PREFS = "beauty_prefs";
    public static final String KEY_BEAUTY_PARAMS = "key_beauty_params";
    /**
     * Stays null until initFURenderer runs.
     */
    private FURenderer mFURenderer;
    /**
     * Records the facing the renderer was last given. initFURenderer sets it, and switchCamera
     * compares against it to skip repeat switches.
     */
    private boolean mIsUseFrontCamera  =  true ;//是否使用前置摄像头
    private SharedPreferences beautyPrefs;
    /**
     * Private, so the holder's INSTANCE is the only instance. The preferences file is opened once,
     * from the application context.
     */
    private FURenderManager(){
        beautyPrefs = XBApplication.getInstance().getSharedPreferences(BEAUTY_PREFS, Context.MODE_PRIVATE);
    }

    public static FURenderManager getInstance(){
        return FURenderManagerHolder.INSTANCE;
    }

    /**
     * The holder class loads, and the manager is built, on the first getInstance call.
     */
    private static class FURenderManagerHolder{
        private static final FURenderManager INSTANCE = new FURenderManager();
    }

    /**
     * Must run before the GL, camera and sensor methods, which all dereference mFURenderer without
     * a null check.
     */
    public void initFURenderManager(Activity activity , boolean isUseFrontCamera) {
        this.initFURenderer(activity, isUseFrontCamera);
    }

    public FURenderer getFuRenderer(){
        return mFURenderer;
    }

    /**
     * Logs the current EGL context, so call it on the thread whose context the renderer will draw
     * in.
     */
    public void onGLContextCreated() {
        Log.i(TAG, "tex onGLContextCreated: " + EGL14.eglGetCurrentContext());

        mFURenderer.onSurfaceCreated();
        //设置异步加载道具标志位
        mFURenderer.setUseTexAsync(true);
    }

    /**
     * Hands the renderer a camera texture of the given size and returns whatever texture id the
     * renderer returns.
     */
    public int onDrawFrameSingleInput(int texId, int fuTexWidth, int fuTexHeight) {

        return mFURenderer.onDrawFrameSingleInput(texId, fuTexWidth, fuTexHeight);
    }

    /**
     * Counterpart of onGLContextCreated; it releases the renderer's surface state.
     */
    public void onGLContextDestory() {
        Log.i(TAG, "tex onGLContextDestory: " + EGL14.eglGetCurrentContext());
        mFURenderer.onSurfaceDestroyed();
    }

    public void switchCamera(boolean isUseFrontCamera) {
        // Returning early when the facing is unchanged avoids notifying the renderer of a switch
        // that changes nothing.
        if(mIsUseFrontCamera == isUseFrontCamera){
            return;
        }
        mIsUseFrontCamera = isUseFrontCamera;
        // The renderer gets both the new facing and that camera's sensor orientation from
        // CameraUtils.
        mFURenderer.onCameraChanged(isUseFrontCamera? Camera.CameraInfo.CAMERA_FACING_FRONT :
                Camera.CameraInfo.CAMERA_FACING_BACK,CameraUtils.getCameraOrientation(isUseFrontCamera ?
                        Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK));
        // Makeup is optional. When it is present, its point flip is set to 0 for the front camera
        // and 1 for the back.
        if (mFURenderer.getMakeupModule() != null) {
            mFURenderer.getMakeupModule().setIsMakeupFlipPoints(isUseFrontCamera ? 0 : 1);
        }
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // When both x and y are at or below 3 (device near flat), the last rotation stays in
            // place. Otherwise the stronger axis picks the rotation: x = 9.8, y = 0.5 gives 0; x =
            // -9.8 gives 180; y = 9.8 gives 90; y = -9.8 gives 270.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    boolean isRight=x > 0 ? true:false;
                    int  rotation = isRight?0:180;
                    mFURenderer.onDeviceOrientationChanged(rotation);
                } else {
                    boolean isRight = y> 0 ? true:false;
                    int rotation = isRight?90:270;
                    mFURenderer.onDeviceOrientationChanged(rotation);
                }
            }
        }
    }

    public FURenderer initFURenderer(Activity activity,boolean isUseFrontCamera) {
        // Goes through the singleton, which is this same instance, to load the saved beauty
        // settings.
        IFaceBeautyModule beautyParams = FURenderManager.getInstance().getBeautyParams();
        // Recorded here so that a later switchCamera compares against the facing the renderer is
        // built with.
        mIsUseFrontCamera = isUseFrontCamera;
        // The cast to FaceBeautyModule holds because getBeautyParams deserializes into that class.
        mFURenderer = new FURenderer.Builder(activity)
                .setInputTextureType(0)
                .setCameraFacing(isUseFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                        Camera.CameraInfo.CAMERA_FACING_BACK)
                .setFaceBeautyModule((FaceBeautyModule) beautyParams)
                .setInputImageOrientation(CameraUtils.getCameraOrientation(isUseFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                        Camera.CameraInfo.CAMERA_FACING_BACK))
                .setRunBenchmark(true)
                .setOnDebugListener(new FURenderer.OnDebugListener() {
                    @Override
                    public void onFpsChanged(double fps, double callTime) {
                        // Only logs the fps and call time; it does not affect rendering.
                        String log = String.format("fps: %.2f, callTime: %.2f", fps, callTime);
                        Log.d(TAG, "onFpsChanged "+log);
                    }
                })
                .build();
        return mFURenderer;

    }

    private int getFrontCameraOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Falls back to id 1 when no camera reports front facing.
        int cameraId = 1;

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return getCameraOrientation(cameraId);
    }

    /**
     * Returns the mounting orientation, in degrees, that Camera.getCameraInfo reports for
     * cameraId.
     */
    private int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.orientation;
    }

    /**
     * commit() writes synchronously, and its result, whether the write succeeded, is passed back
     * to the caller.
     */
    public boolean saveBeauty(IFaceBeautyModule faceBeauty){
        Gson gson = new Gson();
        String json = gson.toJson(faceBeauty);
        return beautyPrefs.edit().putString(KEY_BEAUTY_PARAMS, json).commit();
    }

    public IFaceBeautyModule getBeautyParams(){
        // When nothing has been saved yet, the lookup falls back to an empty string before Gson
        // parses it.
        String beautyParamsJson = beautyPrefs.getString(KEY_BEAUTY_PARAMS,"");
        Gson gson = new Gson();
        return gson.fromJson(beautyParamsJson, FaceBeautyModule.class);
    }
}
