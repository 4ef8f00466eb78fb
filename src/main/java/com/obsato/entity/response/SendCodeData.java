package com.obsato.entity.response;

/**
 * Reply of /phoneCode/send: the id to send back with the code.
 */
public class SendCodeData {
    private String request_id;

    public String getRequest_id() {
        return request_id;
    }
}
