package com.drasaren.ballistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scope picture of the target simulation: a target running across the field of view at the
 * target's speed, the reticle at the centre, and, after Fire, where the bullet lands.
 * Positions are kept in inches at the target's distance, right and up positive; a drag moves the
 * aim with the finger. On Fire (setAligned(true)) the impact is the aim point relative to the
 * target's centre, moved by the bullet path and by the wind drift and lead that the aim offset
 * corrects for.
 */
public class ScopeView extends View {

	/** Inches per second for one mile per hour. */
	static final double INCHES_PER_SECOND_PER_MPH = 17.6;
	/**
	 * Inches across the view at power 1 and zoom 1: a real scope's field, about 100 ft at 100 yd
	 * at 1x, taken at 300 yd, the farthest distance with zoom 1 (600 in across at 6x).
	 */
	static final double FIELD_WIDTH_INCHES = 3600.0;
	static final double TARGET_LENGTH_INCHES = 48.0;
	static final double TARGET_HEIGHT_INCHES = 24.0;
	static final long FRAME_MILLIS = 40;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mirrored;
	private boolean fovEnabled;
	private boolean aligned;
	private boolean running;
	private double zoomFactor = 1.0;
	private double sightPower = 1.0;
	private double targetSpeedMph;
	private double bulletDrop;
	private double totalAimOffset;
	private double windageOffset;
	private double verticalOffset;
	// the aim point, in inches, in the target's starting frame
	private double aimX;
	private double aimY;
	private double targetXAtFire;
	private long startMillis;
	private float lastTouchX;
	private float lastTouchY;

	public ScopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the aim on the target's centre and starts the target running. */
	public void initialize() {
		aimX = 0;
		aimY = 0;
		aligned = false;
		running = true;
		startMillis = SystemClock.uptimeMillis();
		invalidate();
	}

	/** True: the target runs to the right; false: to the left. */
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setFovEnabled(boolean fovEnabled) {
		this.fovEnabled = fovEnabled;
	}

	public void setZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	public void setSightPower(double sightPower) {
		this.sightPower = sightPower;
	}

	public void setTargetSpeed(double targetSpeedMph) {
		this.targetSpeedMph = targetSpeedMph;
	}

	/** The bullet's path at the target, inches (negative below the line of sight). */
	public void setBulletDrop(double bulletDrop) {
		this.bulletDrop = bulletDrop;
	}

	/** How far right the aim must be held for wind drift and lead, inches. */
	public void setTotalAimOffset(double totalAimOffset) {
		this.totalAimOffset = totalAimOffset;
	}

	/**
	 * true fires: the target stops and the impact is worked out against its centre;
	 * false clears the shot and lets the target run again.
	 */
	public void setAligned(boolean aligned) {
		if (aligned && !this.aligned) {
			targetXAtFire = targetX();
			verticalOffset = aimY + bulletDrop;
			windageOffset = aimX - targetXAtFire - totalAimOffset;
		} else if (!aligned && this.aligned) {
			startMillis = SystemClock.uptimeMillis() - (long) (1000.0 * targetXAtFire / targetSpeedInches());
		}
		this.aligned = aligned;
		invalidate();
	}

	/** Impact right of the target's centre, inches. */
	public double getWindageOffset() {
		return windageOffset;
	}

	/** Impact above the target's centre, inches. */
	public double getVerticalOffset() {
		return verticalOffset;
	}

	/** Stops the animation. */
	public void release() {
		running = false;
	}

	/** Moves the aim with the finger while the target runs. */
	public void handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			double inchesPerPixel = 1.0 / pixelsPerInch();
			aimX += (event.getX() - lastTouchX) * inchesPerPixel;
			aimY -= (event.getY() - lastTouchY) * inchesPerPixel;
			invalidate();
		}
		lastTouchX = event.getX();
		lastTouchY = event.getY();
	}

	private double targetSpeedInches() {
		double speed = targetSpeedMph * INCHES_PER_SECOND_PER_MPH;
		return mirrored ? speed : -speed;
	}

	/** The target centre's distance from its start, inches. */
	private double targetX() {
		if (aligned) {
			return targetXAtFire;
		}
		return targetSpeedInches() * (SystemClock.uptimeMillis() - startMillis) / 1000.0;
	}

	private double pixelsPerInch() {
		return Math.max(getWidth(), 1) / FIELD_WIDTH_INCHES * sightPower * zoomFactor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float centreX = width / 2;
		float centreY = height / 2;
		double scale = pixelsPerInch();

		// sky and ground
		canvas.drawColor(Color.rgb(170, 210, 240));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(120, 160, 80));
		canvas.drawRect(0, centreY + (float) (aimY * scale + TARGET_HEIGHT_INCHES / 2 * scale), width, height, paint);

		// the target, seen from the aim point
		float targetCentreX = centreX + (float) ((targetX() - aimX) * scale);
		float targetCentreY = centreY + (float) (aimY * scale);
		float halfLength = (float) (TARGET_LENGTH_INCHES / 2 * scale);
		float halfHeight = (float) (TARGET_HEIGHT_INCHES / 2 * scale);
		paint.setColor(Color.rgb(110, 70, 40));
		canvas.drawOval(targetCentreX - halfLength, targetCentreY - halfHeight, targetCentreX + halfLength,
				targetCentreY + halfHeight, paint);
		float headX = mirrored ? targetCentreX + halfLength : targetCentreX - halfLength;
		canvas.drawCircle(headX, targetCentreY - halfHeight / 2, halfHeight / 1.5f, paint);

		// the impact
		if (aligned) {
			paint.setColor(Color.RED);
			canvas.drawCircle(targetCentreX + (float) (windageOffset * scale),
					targetCentreY - (float) (verticalOffset * scale), 6, paint);
		}

		// field of view and reticle
		if (fovEnabled) {
			Path outside = new Path();
			outside.setFillType(Path.FillType.EVEN_ODD);
			outside.addRect(0, 0, width, height, Path.Direction.CW);
			outside.addCircle(centreX, centreY, Math.min(centreX, centreY), Path.Direction.CW);
			paint.setColor(Color.BLACK);
			canvas.drawPath(outside, paint);
		}
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		canvas.drawLine(0, centreY, width, centreY, paint);
		canvas.drawLine(centreX, 0, centreX, height, paint);

		if (running && !aligned) {
			postInvalidateDelayed(FRAME_MILLIS);
		}
	}
}
