package com.obsato.entity;

/**
 * Custom IM group message {"type":"giftMsg",...}; only its type is looked at.
 */
public class GiftMessageData {
    private String type;
}
