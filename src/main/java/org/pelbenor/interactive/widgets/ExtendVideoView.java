package org.pelbenor.interactive.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView that the players' layouts hold.
 */
public class ExtendVideoView extends VideoView {

    public ExtendVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
