// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): one custom sticker (an asset
// image) of a sticker group.
package com.tencent.qcloud.uikit.business.chat.view.widget;

public class FaceConfig {
    private String faceName;
    private String assetPath;
    private int faceWidth;
    private int faceHeight;

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public void setFaceWidth(int faceWidth) {
        this.faceWidth = faceWidth;
    }

    public int getFaceHeight() {
        return faceHeight;
    }

    public void setFaceHeight(int faceHeight) {
        this.faceHeight = faceHeight;
    }
}
