// Stand-in for FaceUnity's makeup module (com.faceunity.nama.module.MakeupModule): keeps the
// flip flag the app sets when the camera changes (0 front, 1 back).
package com.faceunity.nama.module;

public class MakeupModule {
    private int isMakeupFlipPoints;

    public void setIsMakeupFlipPoints(int isMakeupFlipPoints) {
        this.isMakeupFlipPoints = isMakeupFlipPoints;
    }

    public int getIsMakeupFlipPoints() {
        return isMakeupFlipPoints;
    }
}
