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
	 * message 8533591 in the controller's handler.
	 */
	void performRepeatClick() {
		clickListener.onClick(this);
		RepeatController controller = this.controller;
		controller.handler.removeMessages(8533591);
		controller.handler.sendEmptyMessageDelayed(8533591, 5000L);
	}

	@Override
	public final boolean dispatchUnhandledMove(View view, int dir) {
		clearFocus();
		return super.dispatchUnhandledMove(view, dir);
	}

	@Override
	public final boolean onKeyDown(int keycode, KeyEvent event) {
		// 66 and 23 are the Enter and D-pad centre key codes.
		if (keycode == 66 || keycode == 23) {
			setPressed(true);
		}
		return super.onKeyDown(keycode, event);
	}

	@Override
	public final boolean onKeyUp(int keycode, KeyEvent event) {
		// Releasing any key ends a long-press repeat.
		longPressed = false;
		if (keycode == 66 || keycode == 23) {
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
		// 1 is ACTION_UP and 3 is ACTION_CANCEL. Both stop repeating, but only UP counts as a
		// click.
		if (action == 3 || action == 1) {
			longPressed = false;
			if (action == 1) {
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
