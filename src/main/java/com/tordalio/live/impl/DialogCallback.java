/*
 * Two no-argument hooks, one for confirm and one for cancel.
 */
package com.tordalio.live.impl;

public interface DialogCallback {
    void OnConfirmClicked();
    void OnCancelClicked();
}
