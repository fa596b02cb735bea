/*
 * Title-less Dialog whose whole content is a single ProgressBar built from the dialog's own
 * context in onCreate, serving as a wait indicator.
 */
package com.quamevik.txxxdjb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/** 等待框 */
public class CommProgressDialog extends Dialog {

    public CommProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
    }
}
