/*
 * Shows a date/time field on Android. build calls initVisual, which creates a DateTimeFieldView,
 * wires its listeners and applies the theme style, and then calls updateState. Tapping the value
 * area takes focus from other views and calls buttonActionPerformed. The base class gets its
 * picker from buildDialog, which needs the attribute stored by initVisual. setFieldText shows the
 * text and keeps _date in step by parsing it with _dateFormat, and view updates are posted to the
 * view or run on the activity's UI thread.
 */
package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.dialog.DateTimeDialog;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.DateTimeFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.attribute.DateTimeAttribute;
import fw.object.structure.FieldSO;
import fw.util.Logger;
import fw.visual.dialog.IDateTimeDialog;
import fw.visual.fields.DateTimeField_Generic;

import java.util.Date;

public class DateTimeField extends DateTimeField_Generic
{
  /**
   * Set from fieldSO in initVisual and passed to every DateTimeDialog, so buildDialog depends on
   * build having run.
   */
  DateTimeAttribute attribute;
  private FittedLinearLayout _fieldComponent;

  public DateTimeField(FieldSO fieldSO, IFieldListener listener, IFieldLabel fieldLabel)
  {
    super(fieldSO, listener, fieldLabel);
  }

  public DateTimeField(FieldSO fieldSO, IFieldListener listener, IFieldLabel fieldLabel, boolean noFieldValidation)
  {
    super(fieldSO, listener, fieldLabel, noFieldValidation);
  }

  @Override
  public Object getValueFieldComponent()
  {
    return (DateTimeFieldView)_fieldComponent;
  }

  @Override
  protected void initVisual()
  {
    //Get style
    Typeface tf = AndroidUtil.getFont(getThemeValueFieldFont());
    int size = AndroidUtil.getFontSize(getThemeValueFieldFont());
    int style = AndroidUtil.getFontStyle(getThemeValueFieldFont());
    Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
    Integer bgColor = AndroidUtil.getColor(getThemeValueFieldBackgroundColor());

    attribute = (DateTimeAttribute)fieldSO.getBuildProperties();

    _fieldComponent = new DateTimeFieldView(ContextObserver.getCurrentContext(), fieldSO);

    ((DateTimeFieldView)_fieldComponent).getValueFieldComponent().setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // Takes focus away from whichever view holds it before the date action starts.
        View currentFocusedView = AndroidComponentFocusAdapter.getCurrentFocusedView();

        if (currentFocusedView != null)
        {
          currentFocusedView.clearFocus();
        }

        buttonActionPerformed();
      }

    });

    // The key and focus adapters are attached only when field validation is on, so a field built
    // with validation off has neither.
    if (!nofieldValidation)
    {
      ((DateTimeFieldView)_fieldComponent).setOnKeyListener(new AndroidTextComponent_keyAdapter(this));
      ((DateTimeFieldView)_fieldComponent).setOnFocusChangeListener(new AndroidComponentFocusAdapter(this));
    }

    for (Object component : ((DateTimeFieldView)_fieldComponent).getVisualComponents())
    {
      addVisualComponent(component);
    }

    ((DateTimeFieldView)_fieldComponent).getNoteView().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        editNote();
      }
    });

    ((DateTimeFieldView)_fieldComponent).setTypeFace(tf, style);
    ((DateTimeFieldView)_fieldComponent).setFontSize(size);
    if (color != null)
    {
      ((DateTimeFieldView)_fieldComponent).setColor(color);
    }

    //BACKGROUND
    if (bgColor != null)
    {
      ((DateTimeFieldView)_fieldComponent).setBackground(null);
      ((DateTimeFieldView)_fieldComponent).setBackgroundColor(bgColor);
    }
  }

  @Override
  public void build()
  {
    // The view must exist before updateState posts to it, so initVisual comes first.
    initVisual();
    updateState();
  }

  @Override
  public Object getFieldComponent()
  {
    return _fieldComponent;
  }

  /**
   * Unlike the list field, the note view here also needs the field to be editable, besides
   * unlocked and note-enabled.
   */
  @Override
  public void updateState()
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((DateTimeFieldView)_fieldComponent).setEnabled(isEditable() && !isLocked());
        if (((DateTimeFieldView)_fieldComponent).getNoteView() != null)
        {
          ((DateTimeFieldView)_fieldComponent).getNoteView().setEnabled(isEditable() && !isLocked() && isNoteEnabled());
        }
      }
    });
  }

  @Override
  public String getFieldText()
  {
    return (String)((DateTimeFieldView)_fieldComponent).getValue();
  }

  /**
   * The view always shows txt. An empty text sets _date to the current time, null leaves _date
   * unchanged, and text that fails to parse is logged and also leaves the previous _date.
   */
  @Override
  public void setFieldText(final String txt)
  {
    Activity a = (Activity)ContextObserver.getCurrentContext();
    Runnable r = new Runnable()
    {
      public void run()
      {
        ((DateTimeFieldView)_fieldComponent).setValue(txt);
        if (txt != null)
        {
          if (txt.length() > 0)
          {
            try
            {
              _date = _dateFormat.parse(txt);
            }
            catch (Exception ex)
            {
              Logger.error("DateTimeField.setFieldText : " + ex.toString());
            }
          }
          else
          {
            _date = new Date();
          }
        }
      }
    };
    if (a != null) {
      a.runOnUiThread(r);
    } else {
      this._fieldComponent.post(r);
    }
  }

  public void setFocus()
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((DateTimeFieldView)_fieldComponent).setFocus();
      }
    });
  }

  /**
   * Reapplies the theme font, size and color on the UI thread, then calls updateState, which posts
   * again.
   */
  protected void _applyTheme()
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((DateTimeFieldView)_fieldComponent).setTypeFace(AndroidUtil.getFont(getThemeValueFieldFont()), AndroidUtil.getFontStyle(getThemeValueFieldFont()));
        ((DateTimeFieldView)_fieldComponent).setFontSize((int)AndroidUtil.getFontSize(getThemeValueFieldFont()));
        Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
        if (color != null) {
          ((DateTimeFieldView)_fieldComponent).setColor(color);
        }
        updateState();
      }
    });
  }

  /**
   * The date, start and end arguments are not used; only the title and mask reach the dialog,
   * together with the stored attribute.
   */
  @Override
  protected IDateTimeDialog buildDialog(String title, Date date, int start, int end, int mask)
  {
    return new DateTimeDialog(this, attribute, title, mask);
  }

  public void revalidate()
  {
    _fieldComponent.invalidate();
    calculateSizes();
  }

  /**
   * Only the icon name "note", in any letter case, marks the field as having a note.
   */
  @Override
  protected void setNoteButtonIcon(final String icon)
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((AbstractFieldView)_fieldComponent).setHasNote(icon != null && icon.equalsIgnoreCase("note"));
      }
    });
  }

  @Override
  protected void setNoteButtonEnabled(final boolean enabled)
  {
    _fieldComponent.post(new Runnable()
    {
      @Override
      public void run()
      {
        ((AbstractFieldView)_fieldComponent).getNoteView().setEnabled(enabled);
      }
    });
  }

  /**
   * Resizes the view and always reports maxWidth as the width used.
   */
  public int fitToWidth(int maxWidth)
  {
    _fieldComponent.fitToWidth(maxWidth);
    return maxWidth;
  }

  @Override
  public int getMinimumFieldComponentWidth()
  {
    return 30;
  }
}
