/*
 * A MediaController whose show methods are empty, so its controls never appear.
 */
package com.zalronex.roc;

import android.content.Context;
import android.widget.MediaController;

class RocMediaController extends MediaController {

	RocMediaController(Context context) {
		super(context);
	}

    @Override
    public void show(int timeout) {
    }

    @Override
    public void show() {
    }

}
