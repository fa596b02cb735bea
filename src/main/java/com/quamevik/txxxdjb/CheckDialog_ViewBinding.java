/*
 * Butter Knife binding that finds the required ok Button in the source view and stores it on the
 * CheckDialog, then clears that field again on unbind.
 */
package com.quamevik.txxxdjb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CheckDialog_ViewBinding implements Unbinder {
  private CheckDialog target;

  @UiThread
  public CheckDialog_ViewBinding(CheckDialog target, View source) {
    this.target = target;

    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok = null;
  }
}
