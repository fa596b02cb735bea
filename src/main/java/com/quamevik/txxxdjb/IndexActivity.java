/*
 * The full-screen, portrait-only launch screen. It clears the X5 web cookies and asks for storage,
 * network and phone-state permissions. Whichever way the user answers, it then opens LoginActivity
 * and finishes itself. Nothing happens on this screen after that request, so what the user sees
 * next is decided in the permission callback.
 */
package com.quamevik.txxxdjb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class IndexActivity extends Activity {

    private ImageView imageView;
    public static int width;
    public static int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_index);
        // Navigation happens in the permission callback, not here, so onCreate returns as soon as
        // the request has started.
        applyPermission();
        clearWebViewCache();
    }

    /**
     * 清除WebView的Cookie
     */
    public void clearWebViewCache(){
        // The sync manager instance is created before the cookie manager is used; every stored
        // cookie is then removed, so each launch starts with no web cookies.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
    /**
     * 动态申请权限
     */
    private void applyPermission(){
        // Asks for all six permissions in one request; the listener receives them as one array,
        // granted or denied.
        PermissionsUtil.requestPermission(IndexActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                startActivity(new Intent(IndexActivity.this, LoginActivity.class));
                // finish takes this screen off the back stack, so pressing Back from login does
                // not return here.
                finish();
            }
            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                //拒绝权限也进入登录页，下次启动再申请
                permissionGranted(permissions);
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE});
    }

    @Override
    protected void onResume() {
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // The check avoids asking again when portrait is already set; it runs on every resume.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //强制竖屏
        }
        Log.i("ContentValues", "onResume");
        super.onResume();
    }

}
