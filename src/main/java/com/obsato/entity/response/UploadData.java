/*
 * Wraps one UploadInfo under upload_info, which is null until the setter runs.
 */
package com.obsato.entity.response;

import com.obsato.entity.UploadInfo;

public class UploadData {
    private UploadInfo upload_info;

    public UploadInfo getUpload_info() {
        return upload_info;
    }

    public void setUpload_info(UploadInfo upload_info) {
        this.upload_info = upload_info;
    }
}
