// Stand-in for FaceUnity's beauty parameters (com.faceunity.nama.module.FaceBeautyModule): plain
// fields, so the app can save and load it with Gson.
package com.faceunity.nama.module;

/**
 * Stores five beauty levels as plain fields with no range check; all but cheek thinning start
 * non-zero.
 */
public class FaceBeautyModule implements IFaceBeautyModule {
    private float blurLevel = 0.7f;
    private float colorLevel = 0.3f;
    private float redLevel = 0.3f;
    private float eyeEnlarging = 0.4f;
    private float cheekThinning;

    public FaceBeautyModule() {
    }

    @Override
    public void setBlurLevel(float level) {
        blurLevel = level;
    }

    @Override
    public float getBlurLevel() {
        return blurLevel;
    }

    @Override
    public void setColorLevel(float level) {
        colorLevel = level;
    }

    @Override
    public float getColorLevel() {
        return colorLevel;
    }

    @Override
    public void setRedLevel(float level) {
        redLevel = level;
    }

    @Override
    public float getRedLevel() {
        return redLevel;
    }

    @Override
    public void setEyeEnlarging(float level) {
        eyeEnlarging = level;
    }

    @Override
    public float getEyeEnlarging() {
        return eyeEnlarging;
    }

    @Override
    public void setCheekThinning(float level) {
        cheekThinning = level;
    }

    @Override
    public float getCheekThinning() {
        return cheekThinning;
    }
}
