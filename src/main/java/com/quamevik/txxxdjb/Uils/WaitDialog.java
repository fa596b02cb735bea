/*
 * Lazily created singleton whose show builds a new CommProgressDialog for the activity on every
 * call, shows it, and returns it so the caller can dismiss it later.
 */
package com.quamevik.txxxdjb.Uils;

import android.app.Activity;

import com.quamevik.txxxdjb.CommProgressDialog;

public class WaitDialog {
    private static WaitDialog instance;

    public static synchronized WaitDialog getInstance() {
        if (instance == null) {
            instance = new WaitDialog();
        }
        return instance;
    }

    /** 显示等待框并返回 */
    public CommProgressDialog show(Activity activity) {
        CommProgressDialog dialog = new CommProgressDialog(activity);
        dialog.show();
        return dialog;
    }
}
