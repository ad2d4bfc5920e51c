/*
 * Touch listener that passes every grid touch to the time picker's gesture detector, so swipes
 * over the grid change the month.
 */
package com.zenrevex.ipai.calculate.activity;

import android.view.MotionEvent;
import android.view.View;

class TimeTouchListener implements View.OnTouchListener {
	final SelecteTimeActivity activity;

	TimeTouchListener(SelecteTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result lets a recognised fling consume the touch, while other
		// touches stay unconsumed.
		return activity.gestureDetector.onTouchEvent(event);
	}
}
