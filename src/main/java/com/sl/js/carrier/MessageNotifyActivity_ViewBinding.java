/*
 * Connects MessageNotifyActivity's title, content and notify text views to their fields by id, and
 * unbind clears them. The one-argument constructor searches the activity's whole decor view, and
 * the two-argument one searches any given root view.
 */
package com.sl.js.carrier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageNotifyActivity_ViewBinding implements Unbinder {
  private MessageNotifyActivity target;

  @UiThread
  public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the found view is not a TextView.
    target.tvNotifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_notify_title, "field 'tvNotifyTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_notify_content, "field 'tvContent'", TextView.class);
    target.tvNotify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tvNotify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotifyActivity target = this.target;
    // Rejects a repeated unbind, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotifyTitle = null;
    target.tvContent = null;
    target.tvNotify = null;
  }
}
