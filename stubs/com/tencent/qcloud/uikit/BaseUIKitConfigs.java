// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): the kit's settings: the app's
// IM event listener and its custom sticker groups.
package com.tencent.qcloud.uikit;

import com.tencent.qcloud.uikit.business.chat.view.widget.CustomFaceGroupConfigs;

import java.util.ArrayList;

public class BaseUIKitConfigs {
    private static BaseUIKitConfigs defaultConfigs;

    private IMEventListener imEventListener;
    private ArrayList<CustomFaceGroupConfigs> faceConfigs = new ArrayList<>();

    public static synchronized BaseUIKitConfigs getDefaultConfigs() {
        if (defaultConfigs == null) {
            defaultConfigs = new BaseUIKitConfigs();
        }
        return defaultConfigs;
    }

    public BaseUIKitConfigs setIMEventListener(IMEventListener listener) {
        this.imEventListener = listener;
        return this;
    }

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }

    public BaseUIKitConfigs setFaceConfigs(ArrayList<CustomFaceGroupConfigs> faceConfigs) {
        this.faceConfigs = faceConfigs == null ? new ArrayList<CustomFaceGroupConfigs>() : faceConfigs;
        return this;
    }

    public ArrayList<CustomFaceGroupConfigs> getFaceConfigs() {
        return faceConfigs;
    }
}
