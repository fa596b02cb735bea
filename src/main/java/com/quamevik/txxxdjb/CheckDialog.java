/*
 * A dialog that cannot be cancelled, shows the dialog_check layout, and runs the caller's click
 * listener when its bound ok button is pressed. The Activity is kept so onCreate can read the
 * display width.
 */
package com.quamevik.txxxdjb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CheckDialog extends Dialog {

    Activity context;
    @BindView(R.id.ok)
    public Button ok;

    private View.OnClickListener mClickListener;


    public CheckDialog(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        this.mClickListener = itemsOnClick;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check);

        // Binding must follow setContentView so that ok exists before its listener is set below.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        //Dialog的宽度为屏幕宽度的90%
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Takes 90% of the display width, truncated to an int; for example a 1080-pixel display
        // gives 972.
        lp.width = (int) (display.getWidth() * 0.9);
        ok.setOnClickListener(mClickListener);

        // Back and outside taps cannot dismiss it, so it stays open until code dismisses it, for
        // example from the ok listener.
        setCancelable(false);
    }


}
