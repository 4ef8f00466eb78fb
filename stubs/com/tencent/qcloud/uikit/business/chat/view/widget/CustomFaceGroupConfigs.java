// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): a group of custom stickers
// (icon, page grid, faces), kept in BaseUIKitConfigs.
package com.tencent.qcloud.uikit.business.chat.view.widget;

import java.util.ArrayList;

/**
 * Holds one sticker group's id, icon path and name, page grid size and its faces in the order they
 * were added; getFaceConfigs returns the live list, not a copy.
 */
public class CustomFaceGroupConfigs {
    private int faceGroupId;
    private String faceIconPath;
    private String faceIconName;
    private int pageRowCount;
    private int pageColumnCount;
    private final ArrayList<FaceConfig> faceConfigs = new ArrayList<>();

    public int getFaceGroupId() {
        return faceGroupId;
    }

    public void setFaceGroupId(int faceGroupId) {
        this.faceGroupId = faceGroupId;
    }

    public String getFaceIconPath() {
        return faceIconPath;
    }

    public void setFaceIconPath(String faceIconPath) {
        this.faceIconPath = faceIconPath;
    }

    public String getFaceIconName() {
        return faceIconName;
    }

    public void setFaceIconName(String faceIconName) {
        this.faceIconName = faceIconName;
    }

    public int getPageRowCount() {
        return pageRowCount;
    }

    public void setPageRowCount(int pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public int getPageColumnCount() {
        return pageColumnCount;
    }

    public void setPageColumnCount(int pageColumnCount) {
        this.pageColumnCount = pageColumnCount;
    }

    public void addFaceConfig(FaceConfig config) {
        faceConfigs.add(config);
    }

    public ArrayList<FaceConfig> getFaceConfigs() {
        return faceConfigs;
    }
}
