/*
 * Touch listener that opens the soft keyboard on a tap in an EditText. On a down event it keeps a
 * copy of the event. On the matching up event it checks whether the finger moved less than the
 * touch slop on each axis with a single pointer. If so, it sets the input type to plain text and
 * asks the input method to show the keyboard. It returns false so the view still handles the touch
 * itself.
 */
package com.peldarex.android.visual.util;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardVisibilityHandler implements View.OnTouchListener{
	
	
	 /**
	  * Copy of the last down event, kept until the up event; obtain makes a copy because the
	  * system reuses event objects, and recycle releases it afterwards.
	  */
	 private MotionEvent mDownStart = null;
	private int touchSlop;
	
	public KeyboardVisibilityHandler() {
		
	}
	
	  @Override
      public boolean onTouch(View v, MotionEvent event)
      {
          switch (event.getAction())
          {
              case MotionEvent.ACTION_DOWN:
                  mDownStart = MotionEvent.obtain(event);
                  break;
              case MotionEvent.ACTION_UP:
                  float deltaX = event.getX() - mDownStart.getX();
                  float deltaY = event.getY() - mDownStart.getY();
                  // With a slop of 16, for example, a move of 10 by 5 pixels counts as a tap,
                  // while 20 by 0 does not.
                  if (Math.abs(deltaX) < getTouchSlop(v.getContext())
                          && Math.abs(deltaY) < getTouchSlop(v.getContext())
                          && event.getPointerCount() == 1)
                  {
                      showKeyboard(v);
                  }
                  mDownStart.recycle();
                  mDownStart = null;
                  break;

          }

          return false;
      }

      protected void showKeyboard(View v) {
    	  if (v instanceof EditText) {
				setRawInputType((EditText)v);
	
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
	
				showSoftInput(imm,v);
			}
	}
      
      protected void showSoftInput(InputMethodManager imm,View v) {
    	  imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
      }

      private int getTouchSlop(Context context)
      {
          // Zero means the slop has not been read yet, so the scaled value is looked up once and
          // then cached.
          if (touchSlop == 0)
          {
              ViewConfiguration conf = ViewConfiguration.get(context);
              touchSlop = conf.getScaledTouchSlop();
          }
          return touchSlop;
      }
      
      protected void setRawInputType(EditText view){
    	  view.setRawInputType(InputType.TYPE_CLASS_TEXT);
      }
	
}
