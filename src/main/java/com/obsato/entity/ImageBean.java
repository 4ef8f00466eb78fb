package com.obsato.entity;

/**
 * Reply of IService.get_images; nothing of it is read.
 */
public class ImageBean {
    private int code;
    private String msg;
}
