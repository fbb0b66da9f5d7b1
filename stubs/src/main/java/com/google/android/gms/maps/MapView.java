// Stand-in for Google Maps v2 com.google.android.gms.maps.MapView (not served by any registry):
// the view that holds a GoogleMap stand-in. It draws nothing; a tap (a touch that ends where it
// began) is handed to the map, which calls the app's marker, info-window or map click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {

	private final GoogleMap map;

	private final int touchSlop;

	private float downX;

	private float downY;

	public MapView(Context context) {
		super(context);
		map = new GoogleMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) <= touchSlop
				&& Math.abs(event.getY() - downY) <= touchSlop) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}
}
