/*
 * Stands in for a field type with no real widget. createPanel returns a text view reading "<not
 * implemented>", and fitToWidth forces that view to exactly maxWidth while keeping its current
 * height. The field reports the device field type, and revalidate, updateState and _applyTheme do
 * nothing.
 */
package com.peldarex.android.visual.fields;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldarex.android.util.ContextObserver;

import fw.action.IFieldLabel;
import fw.action.visual.Size;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.visual.fields.EmptyField_Generic;

public class EmtpyField extends EmptyField_Generic
{
  /**
   * A TextView that exposes setMeasuredDimension, so fitToWidth can push a size onto it directly.
   */
  class MeasuredTextView extends TextView
  {
    public MeasuredTextView(Context context)
    {
      super(context);
    }

    public void setSize(Size size) {
      setMeasuredDimension(size.getWidth(), size.getHeight());
    }
  }

  public int getFieldType()
  {
    return ApplicationConstants.FIELD_TYPE_DEVICE;
  }

  public EmtpyField(FieldSO fieldSO, IFieldListener listener, IFieldLabel fieldLabel)
  {
    super(fieldSO, listener, fieldLabel);
  }

  private MeasuredTextView view;
  public void revalidate()
  {
  }

  public Object createPanel()
  {
    this.view = new MeasuredTextView(ContextObserver.getCurrentContext());
    this.view.setText("<not implemented>");
    return this.view;
  }

  public void updateState()
  {
  }

  /**
   * Has no effect until createPanel has made the view, and always returns maxWidth.
   */
  public int fitToWidth(int maxWidth)
  {
    if (this.view != null)
    {
      view.setSize(new Size(maxWidth, view.getHeight()));
      view.invalidate();
      view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
    }
    return maxWidth;
  }

  protected void _applyTheme()
  {
  }
}
