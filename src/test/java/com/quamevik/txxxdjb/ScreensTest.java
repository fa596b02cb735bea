/*
 * Robolectric tests of the other screens: IndexActivity with permissions granted or refused,
 * MainActivity's WebView setup, and CheckDialog's button callback, width and back-key behaviour.
 */
package com.quamevik.txxxdjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.github.dfqin.grantor.PermissionActivity;
import com.quamevik.txxxdjb.Uils.GlobalUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /**
     * The six permissions the first test grants up front, so IndexActivity goes straight to
     * LoginActivity.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE};

    @Test
    public void launchWithPermissionsClearsCookiesAndOpensLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A cookie for the game host is set first so the test can check that launching clears it.
        android.webkit.CookieManager.getInstance().setCookie("https://api.game.example", "a=b");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Bitwise AND against the window flags is non-zero only when the fullscreen bit is set.
        assertTrue((index.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://api.game.example"));
        // The launcher finishes itself and hands over to LoginActivity.
        assertTrue(index.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithoutPermissionsAsksThenOpensLoginWhenRefused() {
        // With no permissions granted the launcher stays open and starts PermissionActivity with a
        // request intent.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertFalse(index.isFinishing());
        Intent ask = shadowOf(index).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // That intent is replayed into a real PermissionActivity so its request can be answered.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered with PERMISSION_DENIED, using an array of the
        // same length.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameScreenLoadsGamePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = main.findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // getView returns a platform WebView here, and its shadow records the last URL loaded.
        assertEquals(GlobalUtil.gameUrl, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void checkDialogButtonRunsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record which view was clicked.
        View[] clicked = new View[1];
        CheckDialog dialog = new CheckDialog(activity, v -> clicked[0] = v);
        dialog.show();
        dialog.ok.performClick();
        assertEquals(dialog.ok, clicked[0]);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The width is 90% of the display width, cut to an int; for example 1000 px gives 900.
        assertEquals((int) (width * 0.9), dialog.getWindow().getAttributes().width);
        // Back does not dismiss this dialog, so it is still showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
