package com.tallatix.model;

/**
 * The server's envelope: a status code, a message and the result as JSON text.
 */
public class ResponseModel {
    public int code;
    public String message;
    public String result;

    public boolean success() {
        return code == 200;
    }
}
