package com.peldarex.android.visual.util;

/**
 * One touch point of a drawn stroke, in view coordinates.
 */
public class DrawingPoint {

	private float x;
	private float y;

	public DrawingPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
