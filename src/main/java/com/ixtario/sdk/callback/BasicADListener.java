/*
 * Ad event callbacks, five without arguments and two failure methods each taking a String error.
 */
package com.ixtario.sdk.callback;

public interface BasicADListener {
    void onADReady();

    void onADShow();

    void onADClicked();

    void onADClosed();

    void onNoAD(String error);

    void onADError(String error);
}
