package com.lornebex.client.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lottery plate of itemCount equal sectors, drawn by its background and turned clockwise. A tap
 * starts a spin when the listener agrees; the plate turns at a steady speed while the acceleration
 * is 0, and once it is set the plate slows down evenly and stops so that the target sector is under
 * the pointer: turned by target sectors, so a target of -k brings sector k up. stopRotate lets it
 * slow down and stop wherever it comes to rest. The plate is locked from the first frame of a spin
 * until the spin ends.
 */
public class RotatView extends View {
	/** Speed at which a spin starts: two rounds a second, in degrees per millisecond. */
	private static final double START_SPEED = 0.72;
	/** Slow-down that stopRotate uses while no acceleration is set, in degrees per ms². */
	private static final double STOP_ACC = 0.0004;
	private int itemCount = 8;
	private int target;
	private boolean hasTarget;
	/** Slow-down in degrees per ms²; 0 keeps the speed. */
	private double acc;
	/** True while acc holds the stopRotate slow-down rather than one that was set. */
	private boolean stopAccSet;
	private boolean catchAble = true;
	private boolean rotating;
	private boolean locked;
	private RotatingListener listener;
	private double angle, startAngle, speed;
	/** Where the slow-down under way ends, and how hard it brakes to end there; NaN before it is planned. */
	private double stopAngle = Double.NaN;
	private double brake;
	private long lastTime;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public RotatView(Context context) {
		super(context);
	}

	public RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemCount(int itemCount) {
		this.itemCount = Math.max(1, itemCount);
	}

	public void setTarget(int target) {
		this.target = target;
		hasTarget = true;
		stopAngle = Double.NaN;
	}

	public void setACC(double acc) {
		this.acc = acc;
		stopAccSet = false;
		stopAngle = Double.NaN;
	}

	public void setCatchAble(boolean catchAble) {
		this.catchAble = catchAble;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setOnRotatingListener(RotatingListener listener) {
		this.listener = listener;
	}

	/** Lets a running spin slow down and stop where it comes to rest; onRotateEnd follows. */
	public void stopRotate() {
		if (!rotating) {
			return;
		}
		hasTarget = false;
		if (acc <= 0) {
			acc = STOP_ACC;
			stopAccSet = true;
		}
		stopAngle = Double.NaN;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!catchAble) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && (listener == null || listener.canStartRotate())) {
			startRotate();
		}
		return true;
	}

	private void startRotate() {
		speed = START_SPEED;
		if (stopAccSet) {
			acc = 0;
			stopAccSet = false;
		}
		hasTarget = false;
		stopAngle = Double.NaN;
		if (!rotating) {
			rotating = true;
			startAngle = angle;
			lastTime = SystemClock.uptimeMillis();
			postOnAnimation(frame);
		}
	}

	/** Plans the slow-down: its natural end, moved on to the next angle that shows the target. */
	private void planStop() {
		double end = angle + speed * speed / (2 * acc);
		if (hasTarget) {
			double want = target * 360.0 / itemCount;
			end += ((want - end) % 360 + 360) % 360;
		}
		stopAngle = end;
		brake = speed * speed / (2 * (end - angle));
	}

	private void step() {
		long now = SystemClock.uptimeMillis();
		double dt = now - lastTime;
		lastTime = now;
		if (acc > 0 && Double.isNaN(stopAngle)) {
			planStop();
		}
		if (Double.isNaN(stopAngle)) {
			angle += speed * dt;
		} else {
			speed -= brake * dt;
			angle = speed <= 0 ? stopAngle : Math.min(stopAngle, angle + speed * dt);
		}
		setRotation((float) (angle % 360));
		double rounds = (angle - startAngle) / 360;
		if (angle >= stopAngle) {
			rotating = false;
			locked = false;
			if (listener != null) {
				listener.onRotateEnd(rounds);
			}
			return;
		}
		if (listener != null) {
			listener.onRotating(rounds, Double.isNaN(stopAngle) ? 0 : (stopAngle - startAngle) / 360);
		}
		locked = true;
		postOnAnimation(frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The screen is gone: the spin ends without telling anyone.
		removeCallbacks(frame);
		rotating = false;
		locked = false;
		super.onDetachedFromWindow();
	}
}
