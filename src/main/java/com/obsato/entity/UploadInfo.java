package com.obsato.entity;

/**
 * A one-shot upload slot: PUT the bytes to upload_url, then refer to them by file_url.
 */
public class UploadInfo {
    private String upload_url;
    private String file_url;

    public String getUpload_url() {
        return upload_url;
    }

    public String getFile_url() {
        return file_url;
    }
}
