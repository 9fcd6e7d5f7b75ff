/*
 * Models the status, message and user key that come back with a server response; several classes
 * here extend it and add their own result field.
 */
package com.bridalin.Model;

public class BaseResponse {
    private String status;
    private String msg;
    private String user_key;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Parses the status text as an int, so a null or non-numeric status throws
     * NumberFormatException instead of returning a code.
     */
    public int getStatusCode() {
        return Integer.valueOf(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
