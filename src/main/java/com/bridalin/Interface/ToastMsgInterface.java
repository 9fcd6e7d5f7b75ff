package com.bridalin.Interface;

/**
 * Interface to show toast msg
 */

public interface ToastMsgInterface {

    void showToast(String msg);

}
