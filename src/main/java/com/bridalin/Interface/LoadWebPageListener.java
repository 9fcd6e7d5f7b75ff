package com.bridalin.Interface;

/**
 * entry point for web page loading interface
 */

public interface LoadWebPageListener {

    void hideWebPageLoading();

    void showWebPageLoading();
}
