/*
 * Binds the four views of a message row to the fields of MessageAdapter.MyViewHolder. Each view is
 * looked up by id in the row view and cast to its expected type, and unbind sets those fields back
 * to null. The constructor must run before any field is read, and unbind may run only once per
 * binding.
 */
package com.sl.js.carrier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MyViewHolder target;

  @UiThread
  public MessageAdapter$MyViewHolder_ViewBinding(MessageAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not of the
    // given class; the quoted field name appears in that error.
    target.tvItemMessageTip = Utils.findRequiredViewAsType(source, R.id.tv_item_message_tip, "field 'tvItemMessageTip'", ImageView.class);
    target.tvItemMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_message_title, "field 'tvItemMessageTitle'", TextView.class);
    target.tvItemMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_item_message_time, "field 'tvItemMessageTime'", TextView.class);
    target.tvItemMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_item_message_content, "field 'tvItemMessageContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MyViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing, because target was nulled by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemMessageTip = null;
    target.tvItemMessageTitle = null;
    target.tvItemMessageTime = null;
    target.tvItemMessageContent = null;
  }
}
