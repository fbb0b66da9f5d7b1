package com.peldarex.android.visual.fields;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.SeekBar;

import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.field.AbstractFieldView;
import com.peldarex.android.visual.widget.field.SliderFieldView;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.dialog.INumberPad;
import fw.visual.fields.SliderField_Generic;

/**
 * 
 * SliderField
 * 
 */
public class SliderField extends SliderField_Generic {

	/** The Slider field's component object */
	private FittedLinearLayout _fieldComponent;
	private int startProgress;
	private int endProgress;
	private int fitWidth;

	/**
	 * @param fieldSO
	 * @param listener
	 * @param label
	 */

	public SliderField(FieldSO fieldSO, IFieldListener listener,
			IFieldLabel label) {
		super(fieldSO, listener, label);

	}

	/*
	 * BUILD
	 */

	@Override
	public void build() {
		initVisual();
		updateState();
	}

	/*
	 * UTIL
	 */
	@Override
	public Object getFieldComponent() {
		return _fieldComponent;
	}

	@Override
	public String getFieldText() {
		// All casts to SliderFieldView rely on initVisual always creating one. Before build runs,
		// _fieldComponent is null.
		return (String) ((SliderFieldView) _fieldComponent).getValue();
	}

	@Override
	protected void _setFieldText(final String _text) {

		// The context may not be an Activity, and the cast throws if it is not. When it is null,
		// the update is posted on the view instead. runOnUiThread runs at once if the caller is
		// already on the UI thread.
		Activity activity = (Activity) ContextObserver.getCurrentContext();

		Runnable updateBypass = new Runnable() {
			public void run() {
				((SliderFieldView) _fieldComponent).setValue(_text);
				// Set the slider position
				if (hasRange()) {
					double _pos = 0.0;
					if (_text != null) {
						// Progress is the offset from the minimum. With doubleMin 10 and text
						// "25", progress is 15. Null text moves to 0, and text that is not a
						// number throws NumberFormatException. The fraction is truncated by the
						// int cast.
						_pos = new Double(_text) - doubleMin;
					}
					((SliderFieldView) _fieldComponent)
							.getSliderComponent().setProgress(((int) _pos));
				}// if
			}// run
		};

		if (activity != null) {
			activity.runOnUiThread(updateBypass);
		} else {
			_fieldComponent.post(updateBypass);
		}// if
	}

	// Builds the slider view, wires its listeners and applies the theme
	@Override
	protected void initVisual() {
		Typeface typeface = AndroidUtil.getFont(this.getThemeValueFieldFont());
		int fontSize = AndroidUtil.getFontSize(this.getThemeValueFieldFont());
		int fontStyle = AndroidUtil.getFontStyle(this.getThemeValueFieldFont());
		Integer color = AndroidUtil.getColor(this.getThemeValueFieldColor());
		Integer bgcolor = AndroidUtil.getColor(this
				.getThemeValueFieldBackgroundColor());

		_fieldComponent = new SliderFieldView(ContextObserver
				.getCurrentContext(), fieldSO);

		// Set the slider range if has a range
		if (hasRange()) {
			((SliderFieldView) _fieldComponent).getSliderComponent().setMax(
					(int) Math.abs(doubleMax - doubleMin));
		} else {
			((SliderFieldView) _fieldComponent).getSliderComponent().setMax(0);
		}

		// Add listeners
		((SliderFieldView) _fieldComponent).getSliderComponent()
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromTouch) {
						// Do nothing here
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
						// The start position is recorded so the release handler can tell the drag
						// direction.
						startProgress = seekBar.getProgress();
					}

					public void onStopTrackingTouch(final SeekBar seekBar) {

						endProgress = seekBar.getProgress();

						// Update the progress position to the exact value
						_fieldComponent.post(new Runnable() {
							public void run() {
								// Snap the slider to a multiple of the
								// increment
								if (hasRange()) {
									// Snaps to a multiple of _increment, rounding toward the drag
									// direction. With increment 5, a move from 8 to 12 gives pos
									// 2, then 3, so progress becomes 15. A move from 14 to 12
									// keeps pos 2, so progress becomes 10. An unchanged position
									// counts as forward, and a position already on a multiple
									// stays. The value is then offset by doubleMin and capped at
									// doubleMax.
									int pos = (int) Math
											.abs(endProgress / _increment);

									if (endProgress >= startProgress && pos * _increment < endProgress) {
										pos++;
									}// if

									double _pos = pos * _increment;

									// Update the field value
									seekBar.setProgress((int) Math.abs(_pos));
									_pos = _pos + doubleMin;

									// Check upper bound
									if (_pos > doubleMax) {
										_pos = doubleMax;
									}// if

									((SliderFieldView) _fieldComponent).setValue(getStringValue(_pos));

									// Every release inside a range marks the field dirty, even if
									// the snapped value did not change.
									setDirty(true);
									updateFieldValue();

								}// if
							}// run
						});// runner
					}// onStopTrackingTouch
				});

		// Add the key and focus listeners
		((SliderFieldView) _fieldComponent).getValueFieldComponent().setOnKeyListener(
				new AndroidTextComponent_keyAdapter(this));

		((SliderFieldView) _fieldComponent).getValueFieldComponent().setOnFocusChangeListener(
				new AndroidComponentFocusAdapter(this));

		// --- Add all the visual components
		for (Object comp : ((SliderFieldView) _fieldComponent).getVisualComponents()) {
			addVisualComponent(comp);
		}

		// Assign the field note button as well
		((SliderFieldView) _fieldComponent).getNoteView()
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						editNote();
					}
				});

		/* ---- Set all the visual properties ---- */

		((SliderFieldView) _fieldComponent).setTypeFace(typeface, fontStyle);
		((SliderFieldView) _fieldComponent).setFontSize(fontSize);

		if (color != null) {
			((SliderFieldView) _fieldComponent).setColor(color);
		}// if

		// The theme background colour is applied only when the theme defines one.
		if (bgcolor != null) {
			((SliderFieldView) _fieldComponent).setBackground(null);
			((SliderFieldView) _fieldComponent).setBackgroundColor(bgcolor);
		}// if

	}

	protected void updateBackground() {
		// --Do nothing here
	}

	/**
	 * No number pad dialog is offered for this field.
	 */
	protected INumberPad buildDialog(String title) {
		return null;
	}

	/*
	 * UI UPDATE
	 */

	public void updateState() {

		_fieldComponent.post(new Runnable() {
			public void run() {
				boolean enabled = (isEditable() && !isLocked()) ? true : false;
				((SliderFieldView) _fieldComponent).setEnabled(enabled);

				((SliderFieldView) _fieldComponent).getSliderComponent().setEnabled(enabled);

				// The note button ignores editability. It is enabled only when the field is
				// unlocked and notes are enabled.
				if (((SliderFieldView) _fieldComponent).getNoteView() != null) {
					enabled = (isLocked() || !isNoteEnabled()) ? false : true;
					((SliderFieldView) _fieldComponent).getNoteView().setEnabled(enabled);
				}// if
			}
		});
	}

	/**
	 * Set focus on this field
	 * 
	 * 
	 */
	public void setFocus() {

		_fieldComponent.post(new Runnable() {
			public void run() {
				((SliderFieldView) _fieldComponent).setFocus();
			}
		});

	}

	/**
	 * Sets theme properties
	 * 
	 */
	protected void _applyTheme() {

		_fieldComponent.post(new Runnable() {
			public void run() {
				((SliderFieldView) _fieldComponent).setTypeFace(AndroidUtil
						.getFont(getThemeValueFieldFont()), AndroidUtil
						.getFontStyle(getThemeValueFieldFont()));

				((SliderFieldView) _fieldComponent).setFontSize(AndroidUtil
						.getFontSize(getThemeValueFieldFont()));

				Integer color = AndroidUtil.getColor(getThemeValueFieldColor());
				if (color != null) {
					((SliderFieldView) _fieldComponent).setColor(color);
				}

				// Update the slider family of components
				updateState();
			}
		});

	}

	/**
	 * Set the icon on the note button.
	 * 
	 * <p>
	 * If there is a note set the icon to note.
	 * 
	 */
	@Override
	protected void setNoteButtonIcon(final String icon) {
		_fieldComponent.post(new Runnable() {
			public void run() {
				((AbstractFieldView) _fieldComponent)
						.setHasNote(icon != null
								&& icon.equalsIgnoreCase("note") ? true
								: false);
			}
		});
	}

	@Override
	protected void setNoteButtonEnabled(final boolean enabled) {
		_fieldComponent.post(new Runnable() {
			public void run() {
				((AbstractFieldView) _fieldComponent).getNoteView().setEnabled(
						enabled);
			}
		});

	}

	@Override
	public void revalidate() {
		_fieldComponent.invalidate();
		this.calculateSizes();
	}

	@Override
	public int fitToWidth(int width) {
		// The requested width is used as is, with no floor applied.
		_fieldComponent.fitToWidth(width);
		return width;
	}

	@Override
	public int getMinimumFieldComponentWidth() {
		// Fixed minimum width of 30 for the component.
		return 30;
	}

}
