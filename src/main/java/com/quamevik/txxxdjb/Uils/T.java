/*
 * Shows a short Toast with the given text in the given context.
 */
package com.quamevik.txxxdjb.Uils;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showDefultToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
