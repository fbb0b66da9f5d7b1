/*
 * Holds a list of drawing points that share one color. The list starts empty, and addDrawingPoint
 * recreates it if setDrawingPoints has set it to null, so adding never fails on a null list.
 */
package com.peldarex.android.visual.util;

import java.util.ArrayList;
import java.util.List;

public class DrawingPointContainer {

	private List<DrawingPoint> drawingPoints;

	private int color;
	
	public DrawingPointContainer(int color) {
		this.color = color;
		drawingPoints = new ArrayList<DrawingPoint>();
	}

	/**
	 * Returns the list itself, so a caller's changes affect this container.
	 */
	public List<DrawingPoint> getDrawingPoints() {
		return drawingPoints;
	}

	public void setDrawingPoints(List<DrawingPoint> drawingPoints) {
		this.drawingPoints = drawingPoints;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public void addDrawingPoint(DrawingPoint drawingPoint) {
		if (drawingPoints == null) {
			drawingPoints = new ArrayList<DrawingPoint>();
		}
		
		drawingPoints.add(drawingPoint);
	}
	
}
