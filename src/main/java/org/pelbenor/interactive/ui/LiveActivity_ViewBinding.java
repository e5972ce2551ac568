/*
 * Binds LiveActivity's five annotated fields (the two overlay layouts, their text views and the
 * ExtendVideoView) by id under the given root, which defaults to the window's decor view. unbind
 * nulls them all and detaches the target.
 */
package org.pelbenor.interactive.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.widgets.ExtendVideoView;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when an id is missing or the view
    // has another type, so a layout change surfaces at bind time.
    target.channelNumInput = Utils.findRequiredViewAsType(source, R.id.channel_num_input, "field 'channelNumInput'", LinearLayout.class);
    target.channelNumInputText = Utils.findRequiredViewAsType(source, R.id.channel_num_input_text, "field 'channelNumInputText'", TextView.class);
    target.channelNum = Utils.findRequiredViewAsType(source, R.id.channel_num, "field 'channelNum'", LinearLayout.class);
    target.channelNumText = Utils.findRequiredViewAsType(source, R.id.channel_num_text, "field 'channelNumText'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.live_video_view, "field 'videoView'", ExtendVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    // Unbinding twice throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelNumInput = null;
    target.channelNumInputText = null;
    target.channelNum = null;
    target.channelNumText = null;
    target.videoView = null;
  }
}
