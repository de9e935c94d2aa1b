/*
 * Thin wrapper that forwards each call unchanged to one ProgressDialog, built from the given
 * context in the constructor, so every setMessage, show and dismiss acts on that same dialog
 * instance.
 */
package app.ads;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog AdManager shows while an interstitial loads: a spinner with one line of
 * text.
 */
@SuppressWarnings("deprecation")
public class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void setMessage(String text) {
        dialog.setMessage(text);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
