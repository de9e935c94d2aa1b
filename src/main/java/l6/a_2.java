package l6;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog AdManager shows while an interstitial loads: a spinner with one line of
 * text. c2 sets the text, X1 whether back or an outside tap may cancel it, f2 shows it and O1
 * dismisses it.
 */
@SuppressWarnings("deprecation")
public class a_2 {
    private final ProgressDialog dialog;

    public a_2(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void c2(String text) {
        dialog.setMessage(text);
    }

    public void X1(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void f2() {
        dialog.show();
    }

    public void O1() {
        dialog.dismiss();
    }
}
