// Stand-in for FaceUnity's beauty-parameter interface (com.faceunity.nama.module.IFaceBeautyModule).
// Levels run from 0 to 1.
package com.faceunity.nama.module;

public interface IFaceBeautyModule {
    void setBlurLevel(float level);

    float getBlurLevel();

    void setColorLevel(float level);

    float getColorLevel();

    void setRedLevel(float level);

    float getRedLevel();

    void setEyeEnlarging(float level);

    float getEyeEnlarging();

    void setCheekThinning(float level);

    float getCheekThinning();
}
