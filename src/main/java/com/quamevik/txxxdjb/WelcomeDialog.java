/*
 * CheckDialog variant with an extra userTest TextView, which WelcomeDialog_ViewBinding binds
 * alongside the inherited ok button.
 */
package com.quamevik.txxxdjb;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

/** 欢迎回来对话框 */
public class WelcomeDialog extends CheckDialog {
    @BindView(R.id.userTest)
    public TextView userTest;

    public WelcomeDialog(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
    }
}
