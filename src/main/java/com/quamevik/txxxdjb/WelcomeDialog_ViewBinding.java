/*
 * Extends the CheckDialog binding. The super constructor binds ok first, then userTest is bound
 * here; unbind clears userTest and then delegates, so ok is cleared too.
 */
package com.quamevik.txxxdjb;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class WelcomeDialog_ViewBinding extends CheckDialog_ViewBinding {
  private WelcomeDialog target;

  @UiThread
  public WelcomeDialog_ViewBinding(WelcomeDialog target, View source) {
    super(target, source);

    this.target = target;

    target.userTest = Utils.findRequiredViewAsType(source, R.id.userTest, "field 'userTest'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This class keeps its own target copy, so a repeated unbind throws here before it reaches
    // super.unbind.
    this.target = null;

    target.userTest = null;

    super.unbind();
  }
}
