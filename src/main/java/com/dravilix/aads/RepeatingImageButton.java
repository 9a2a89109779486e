package com.dravilix.aads;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Image button that keeps firing its click listener while it is long-pressed, and reports each
 * click to the controller.
 */
final class RepeatingImageButton extends ImageButton implements
		View.OnLongClickListener {
	View.OnClickListener clickListener;
	final Handler handler;
	boolean longPressed;
	long zoomSpeed = 1000L;
	private RepeatController controller;
	/**
	 * Created in the field initializer, so it already holds this button before the constructor
	 * body runs.
	 */
	private final Runnable repeatTask = new RepeatRunnable(this);

	public RepeatingImageButton(RepeatController owner, Context context,
			RepeatController controller) {
		super(context);
		handler = new Handler();
		setOnLongClickListener(this);
		setClickable(true);
		setFocusable(true);
		this.controller = controller;
	}

	/**
	 * clickListener must be set first, or this throws. Each click also restarts a 5000 ms delay on
	 * the HIDE message in the controller's handler.
	 */
	void performRepeatClick() {
		clickListener.onClick(this);
		controller.handler.removeMessages(RepeatController.HIDE);
		controller.handler.sendEmptyMessageDelayed(RepeatController.HIDE, 5000L);
	}

	@Override
	public final boolean dispatchUnhandledMove(View view, int dir) {
		clearFocus();
		return super.dispatchUnhandledMove(view, dir);
	}

	@Override
	public final boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_DPAD_CENTER) {
			setPressed(true);
		}
		return super.onKeyDown(keycode, event);
	}

	@Override
	public final boolean onKeyUp(int keycode, KeyEvent event) {
		// Releasing any key ends a long-press repeat.
		longPressed = false;
		if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (isPressed()) {
				performRepeatClick();
			}
			setPressed(false);
		}
		return super.onKeyUp(keycode, event);
	}

	@Override
	public final boolean onLongClick(View view) {
		longPressed = true;
		handler.post(repeatTask);
		return true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Both stop repeating, but only UP counts as a click.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			longPressed = false;
			if (action == MotionEvent.ACTION_UP) {
				performRepeatClick();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setEnabled(boolean flag) {
		if (!flag) {
			setPressed(false);
		}
		super.setEnabled(flag);
	}

	@Override
	public final void setOnClickListener(View.OnClickListener listener) {
		// The listener is stored here and not passed to the superclass, so clicks only fire
		// through performRepeatClick.
		clickListener = listener;
	}

	/**
	 * This is the delay in ms between repeats while the button is held.
	 */
	public final void setZoomSpeed(long speed) {
		zoomSpeed = speed;
	}
}
