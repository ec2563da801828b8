/*
 * A VideoView that calls Roc.roc.SetFullScreenMode whenever the system UI leaves fullscreen. It
 * treats any touch as completion by calling onCompletion(null), consuming the event.
 */
package com.zalronex.roc;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

class RocVideoView extends VideoView implements View.OnSystemUiVisibilityChangeListener {

	RocVideoView(Context context) {
		super(context);
	}
	
	public void onSystemUiVisibilityChange(int newVis)
	{
		if ((newVis & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			Roc.roc.SetFullScreenMode(this);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    Roc.roc.onCompletion(null);
		return true;
	}
	
}
