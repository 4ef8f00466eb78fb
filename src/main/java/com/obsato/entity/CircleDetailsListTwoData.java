package com.obsato.entity;

/**
 * Reply of IService.articles_comment; nothing of it is read.
 */
public class CircleDetailsListTwoData {
    private int code;
    private String msg;
}
