/*
 * Links LoginActivity's view fields and click handlers to views in its layout. The constructor
 * looks up each required view by id and casts it into the matching field. For each of the five
 * clickable views it also stores the view and attaches a debouncing listener that calls the
 * matching activity method. unbind undoes this: it nulls each field and removes each stored
 * listener, and it may run only once per binding.
 */
package com.quamevik.txxxdjb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Holds the login_comfirm view so that unbind can remove its listener.
   */
  private View view2131230815;

  /**
   * Holds the reg_comfirm view so that unbind can remove its listener.
   */
  private View view2131230839;

  /**
   * Holds the img_eye view so that unbind can remove its listener.
   */
  private View view2131230798;

  /**
   * Holds the rightSide view so that unbind can remove its listener.
   */
  private View view2131230846;

  /**
   * Holds the leftSide view so that unbind can remove its listener.
   */
  private View view2131230810;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the activity's whole decor view; required lookups throw when an id is absent, so
    // this must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A view that fills a field and also gets a handler is found once and then cast; the text
    // names both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.login_comfirm, "field 'login_comfirm' and method 'login_comfirm'");
    target.login_comfirm = Utils.castView(view, R.id.login_comfirm, "field 'login_comfirm'", Button.class);
    view2131230815 = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick, so a quick double tap
    // does not run login_comfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_comfirm();
      }
    });
    // Views without handlers are found and cast in a single call.
    target.rl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl_login'", RelativeLayout.class);
    target.rl_speedreg = Utils.findRequiredViewAsType(source, R.id.rl_speedreg, "field 'rl_speedreg'", RelativeLayout.class);
    target.reg_username = Utils.findRequiredViewAsType(source, R.id.reg_username, "field 'reg_username'", EditText.class);
    target.reg_password = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'reg_password'", EditText.class);
    target.reg_info = Utils.findRequiredViewAsType(source, R.id.reg_info, "field 'reg_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reg_comfirm, "field 'reg_comfirm' and method 'reg_comfirm'");
    target.reg_comfirm = Utils.castView(view, R.id.reg_comfirm, "field 'reg_comfirm'", Button.class);
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg_comfirm();
      }
    });
    target.login_username = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'login_username'", EditText.class);
    target.login_password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'login_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_eye, "field 'img_eye' and method 'img_eye'");
    target.img_eye = Utils.castView(view, R.id.img_eye, "field 'img_eye'", ImageView.class);
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_eye();
      }
    });
    // Handler names differ from field names here: rightSide calls clickrightSide and leftSide
    // calls clickleftSide.
    view = Utils.findRequiredView(source, R.id.rightSide, "field 'rightSide' and method 'clickrightSide'");
    target.rightSide = Utils.castView(view, R.id.rightSide, "field 'rightSide'", TextView.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickrightSide();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftSide, "field 'leftSide' and method 'clickleftSide'");
    target.leftSide = Utils.castView(view, R.id.leftSide, "field 'leftSide'", TextView.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickleftSide();
      }
    });
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.leftImg, "field 'leftImg'", ImageView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.rightImg, "field 'rightImg'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.login_comfirm = null;
    target.rl_login = null;
    target.rl_speedreg = null;
    target.reg_username = null;
    target.reg_password = null;
    target.reg_info = null;
    target.reg_comfirm = null;
    target.login_username = null;
    target.login_password = null;
    target.img_eye = null;
    target.rightSide = null;
    target.leftSide = null;
    target.leftImg = null;
    target.rightImg = null;
    target.rootLayout = null;

    // Removes the listeners from the stored views, so a click after unbind cannot reach the
    // activity through these handlers.
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
