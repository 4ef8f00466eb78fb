package com.obsato.tonight.util.crop.event;

/**
 * EventBus event posted by the image picker (ImageSelectorUtils) once for each picked (and, for
 * avatars, cropped) image; savePath is the local file to upload.
 */
public class PickImageEvent {
    public String savePath;

    public PickImageEvent(String savePath) {
        this.savePath = savePath;
    }
}
