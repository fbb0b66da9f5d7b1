/*
 * Adapts the framework's platform-neutral key handling to Android KeyEvent values. The constructor
 * registers the new object as the instance that the superclass delegates to. Each override maps
 * one framework value to its Android counterpart: event types, enter and escape codes, and alt,
 * ctrl and shift modifier bits. Values outside these mappings yield 0.
 */
package com.peldarex.android.util;

import android.os.Build;
import android.view.KeyEvent;

import fw.util.SystemKeyEvent;

public class SystemKeyEventAndroid extends SystemKeyEvent {

	public SystemKeyEventAndroid() {

		// Set the instance so the super knows how to call us
		setInstance(this);
		
	}

	
    @Override
	public String _getKeyModifiersText(int keyModifiers) {
    	
    	// No lookup is done; modifiers 3 become the text "3".
    	return String.valueOf(keyModifiers);
    }

    @Override
	public String _getKeyText(int keyCode) {

    	// Android backwards compatibility
    	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
    		 
    		 // keyCodeToString is used on API level 12 and higher. Lower levels
    		 // get the code as text, so 66 becomes "66".
    		 return KeyEvent.keyCodeToString(keyCode);
    		 
    	 } else {
    		 
    		 return String.valueOf(keyCode);
    		 
    	 }
    }

    @Override
	public int _getKeyEvent(int keyEvent) {

    	// Any other event value keeps 0, the same value as KeyEvent.ACTION_DOWN.
    	int e = 0;
    	
    	switch (keyEvent) {
    	
	    	// key pressed
	    	case KEY_EVENT_PRESSED:
	    		e = KeyEvent.ACTION_DOWN;
	    		break;
	    		
	    	// key released
	    	case KEY_EVENT_RELEASED:
	    		e = KeyEvent.ACTION_UP;
	    		break;
    	}
    	
    	return e;
    	
    }

    @Override
	public int _getKeyCode(int keyCode) {

    	// Codes other than enter and escape return 0, which equals KeyEvent.KEYCODE_UNKNOWN.
    	int code = 0;
    	
    	switch (keyCode) {
    	
	    	// enter
	    	case KEY_CODE_ENTER:
	    		code = KeyEvent.KEYCODE_ENTER;
	    		break;
	    		
	    	// escape
	    	case KEY_CODE_ESCAPE:
	    		code = KeyEvent.KEYCODE_ESCAPE;
	    		break;
    	}

    	return code;
    }
    
    @Override
	public boolean _isAltKey(int keyCode) {
    	// Left and right variants both count, and the same holds for ctrl and shift below.
    	return keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT;
    }

    @Override
	public boolean _isCtrlKey(int keyCode) {
    	return keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT;
    }

    @Override
	public boolean _isShiftKey(int keyCode) {
    	return keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT;
    }
    
    @Override
	public int _stripMouseModifiers(int modifiers) {
    	// Returned unchanged.
    	return modifiers;
    }
    
    
    @Override
	public int _getModifiers(int modifiers) {
    	
    	// Bits are tested independently, so 0x0A (0x08 plus 0x02) yields META_ALT_ON |
    	// META_CTRL_ON; other bits are dropped.
    	int mods = 0;
    	
    	// alt modifier
    	if ((modifiers & 0x08) != 0) {
	    	mods |= KeyEvent.META_ALT_ON;
    	}
    	
    	// ctrl modifier
    	if ((modifiers & 0x02) != 0) {
	    	mods |= KeyEvent.META_CTRL_ON;
    	}
    	
    	// shift modifier
    	if ((modifiers & 0x01) != 0) {
	    	mods |= KeyEvent.META_SHIFT_ON;
    	}
    	
    	return mods;
    	
    }
	

}
