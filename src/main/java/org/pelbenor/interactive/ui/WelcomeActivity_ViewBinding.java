/*
 * Fills WelcomeActivity's device and hint fields from its views and clears them again on unbind.
 * Each binding object keeps its target from construction until that single unbind.
 */
package org.pelbenor.interactive.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelbenor.interactive.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // With no view given, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is absent or the view has another type, and
    // it names the quoted field in that error.
    target.device = Utils.findRequiredViewAsType(source, R.id.qr_device, "field 'device'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device = null;
    target.hint = null;
  }
}
