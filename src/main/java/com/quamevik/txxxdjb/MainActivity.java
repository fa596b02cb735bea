/*
 * Full-screen activity that shows the com.tencent.smtt SDK WebView from activity_main, turns
 * JavaScript on and loads GlobalUtil.gameUrl, so the game itself runs as a web page inside this
 * screen.
 */
package com.quamevik.txxxdjb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quamevik.txxxdjb.Uils.GlobalUtil;
import com.tencent.smtt.sdk.WebView;

/** 游戏界面 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is removed and the fullscreen flag set before setContentView, so the layout is
        // inflated into a window that already has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(GlobalUtil.gameUrl);
    }
}
