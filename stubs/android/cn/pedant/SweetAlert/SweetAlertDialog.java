package cn.pedant.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the SweetAlert dialog library (not served by any registry here): a plain
 * AlertDialog with a title and one confirm button, the only members the app calls.
 */
public class SweetAlertDialog extends AlertDialog {

    public static final int SUCCESS_TYPE = 2;

    private CharSequence confirmText = "OK";

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(final OnSweetClickListener listener) {
        setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> listener.onClick(this));
        return this;
    }
}
