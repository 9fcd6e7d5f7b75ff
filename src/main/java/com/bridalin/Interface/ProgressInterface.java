package com.bridalin.Interface;

/**
 * Interface for handling progressbar view
 */

public interface ProgressInterface {

    void showProgressBar();

    void hideProgressBar();

    void showProgressBarCancelable();
}
