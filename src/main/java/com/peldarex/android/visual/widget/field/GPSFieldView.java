/*
 * Shows a GPS field as a capture button and a navigation button, with latitude and longitude text
 * boxes only when the GPSAttribute hides the GPS panel and asks for lat/long. Button fonts, sizes
 * and colours always come from the system theme's button settings, so the style setters pass their
 * arguments only to the two text boxes. setValue writes the first feature's coordinates into those
 * boxes. getValue returns null, so no value is read back from this view. The buttons get no click
 * handlers here and are exposed through their getters, and the text boxes stay null in panel mode,
 * which is why most methods check them first.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldarex.android.R;
import com.peldarex.android.util.AndroidUtil;

import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.object.attribute.GPSAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureAttributeSO;
import fw.object.structure.GPSFeatureSO;
import fw.theme.SystemTheme;

import java.util.ArrayList;
import java.util.List;

public class GPSFieldView extends AbstractFieldView {

    /**
     * Non-null only when showLatLong is true, since only the lat/lon layout holds these views.
     */
    private EditText textLat;
    private EditText textLong;

    /**
     * Set in createView and decides which layout is inflated.
     */
    private boolean showLatLong;

    private Button gpsButton;
    private Button navButton;

    public GPSFieldView(Context context, FieldSO field) {
        super(context, field);
    }

    @Override
    protected View createView() {

        // Button style is read once from the theme. A null typeface falls back to the default
        // font, and a null colour leaves that attribute as the layout set it.
        Typeface buttonTypeface = AndroidUtil.getFont(SystemTheme.font_button);
        int buttonFontSize = AndroidUtil.getFontSize(SystemTheme.font_button);
        int buttonFontStyle = AndroidUtil.getFontStyle(SystemTheme.font_button);
        Integer buttonColorCode = AndroidUtil.getColor(SystemTheme.color_button);
        Integer buttonBackgroundColorCode = AndroidUtil.getColor(SystemTheme.bgcolor_button);

        // Load up field build properties
        GPSAttribute attribute = (GPSAttribute) field.getBuildProperties();
        // Panel off with lat/long on gives true, while panel on gives false whatever the lat/long
        // setting is.
        showLatLong = (!attribute.getShowGPSPanel() && attribute.getShowLatLong());

        // Get the components
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = null;

        if (showLatLong) {

            view = inflater.inflate(R.layout.field_gps_lat_lon, null, false);

            gpsButton = (Button) view.findViewById(R.id.field_button_gps);
            if (buttonTypeface != null) {
                gpsButton.setTypeface(buttonTypeface, buttonFontStyle);
            } else {
                gpsButton.setTypeface(null, buttonFontStyle);
            }
            gpsButton.setTextSize(buttonFontSize);
            if (buttonColorCode != null) {
                gpsButton.setTextColor(buttonColorCode.intValue());
            }
            if (buttonBackgroundColorCode != null) {
                // The previous filter is cleared, then the background is tinted by multiplying its
                // pixels with the theme background colour.
                gpsButton.getBackground().clearColorFilter();
                gpsButton.getBackground().setColorFilter(buttonBackgroundColorCode, PorterDuff.Mode.MULTIPLY);
            }

            navButton = (Button) view.findViewById(R.id.field_button_nav);
            if (buttonTypeface != null) {
                navButton.setTypeface(buttonTypeface, buttonFontStyle);
            } else {
                navButton.setTypeface(null, buttonFontStyle);
            }
            navButton.setTextSize(buttonFontSize);
            if (buttonColorCode != null) {
                navButton.setTextColor(buttonColorCode.intValue());
            }
            if (buttonBackgroundColorCode != null) {
                navButton.getBackground().clearColorFilter();
                navButton.getBackground().setColorFilter(buttonBackgroundColorCode, PorterDuff.Mode.MULTIPLY);
            }

            textLat = (EditText) view.findViewById(R.id.field_gps_lat);
            textLong = (EditText) view.findViewById(R.id.field_gps_lon);

        } else {

            // This layout binds only the two buttons, leaving textLat and textLong null.
            view = inflater.inflate(R.layout.field_gps, null, false);

            gpsButton = (Button) view.findViewById(R.id.field_button_gps);
            if (buttonTypeface != null) {
                gpsButton.setTypeface(buttonTypeface, buttonFontStyle);
            } else {
                gpsButton.setTypeface(null, buttonFontStyle);
            }

            gpsButton.setTextSize(buttonFontSize);
            if (buttonColorCode != null) {
                gpsButton.setTextColor(buttonColorCode.intValue());
            }
            if (buttonBackgroundColorCode != null) {
                gpsButton.getBackground().clearColorFilter();
                gpsButton.getBackground().setColorFilter(buttonBackgroundColorCode, PorterDuff.Mode.MULTIPLY);
            }

            navButton = (Button) view.findViewById(R.id.field_button_nav);
            if (buttonTypeface != null) {
                navButton.setTypeface(buttonTypeface, buttonFontStyle);
            } else {
                navButton.setTypeface(null, buttonFontStyle);
            }
            navButton.setTextSize(buttonFontSize);
            if (buttonColorCode != null) {
                navButton.setTextColor(buttonColorCode.intValue());
            }
            if (buttonBackgroundColorCode != null) {
                navButton.getBackground().clearColorFilter();
                navButton.getBackground().setColorFilter(buttonBackgroundColorCode, PorterDuff.Mode.MULTIPLY);
            }
        }

        return view;
    }

    @Override
    public void setValue(Object value) {

        GPSFeatureSO so = (GPSFeatureSO) value;

        // In panel mode the boxes are null, so the value is ignored.
        if (textLat != null && textLong != null) {

            if (so != null && so.size() > 0) {

                // Only the first feature is shown, and any further features are ignored.
                GPSFeatureAttributeSO attribSO = so.getFeature(0);
                // Each coordinate is wrapped in GPSLat or GPSLong, and that object's toString is
                // shown.
                double rad = attribSO.getLatitude();
                textLat.setText(new GPSLat(rad).toString());
                rad = attribSO.getLongitude();
                textLong.setText(new GPSLong(rad).toString());

            } else {
                // A null or empty feature set clears both boxes.
                textLat.setText(null);
                textLong.setText(null);
            }

        }
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setTypeFace(Typeface tf, int typeface) {

        // The tf and typeface arguments reach only the text boxes, while the buttons are restyled
        // from the theme font whatever is passed.
        Typeface buttonTypeface = AndroidUtil.getFont(SystemTheme.font_button);
        int buttonStyle = AndroidUtil.getFontStyle(SystemTheme.font_button);

        if (gpsButton != null) {
            if (buttonTypeface != null) {
                gpsButton.setTypeface(buttonTypeface, buttonStyle);
            } else {
                gpsButton.setTypeface(null, buttonStyle);
            }
        }

        if (navButton != null) {
            if (buttonTypeface != null) {
                navButton.setTypeface(buttonTypeface, buttonStyle);
            } else {
                navButton.setTypeface(null, buttonStyle);
            }
        }

        if (textLat != null) {
            if (tf != null) {
                textLat.setTypeface(tf, typeface);
            } else {
                textLat.setTypeface(null, typeface);
            }
        }
        if (textLong != null) {
            if (tf != null) {
                textLong.setTypeface(tf, typeface);
            } else {
                textLong.setTypeface(null, typeface);
            }
        }
    }

    @Override
    public void setColor(int color) {

        // color applies only to the text boxes. The buttons take the theme button colour and are
        // left unchanged when the theme defines none.
        Integer colorCode = AndroidUtil.getColor(SystemTheme.color_button);

        if (gpsButton != null && colorCode != null) {
            gpsButton.setTextColor(colorCode.intValue());
        }

        if (navButton != null && colorCode != null) {
            navButton.setTextColor(colorCode.intValue());
        }

        if (textLat != null) {
            textLat.setTextColor(color);
        }

        if (textLong != null) {
            textLong.setTextColor(color);
        }
    }

    @Override
    public void setFocus() {
        // gpsButton is bound in both layouts, so it is the focus target in either mode, but
        // createView must have run first.
        gpsButton.requestFocus();
    }

    public Button getGPSButtonComponent() {
        return gpsButton;
    }

    public Button getNavButtonComponent() {
        return navButton;
    }

    @Override
    public List<Object> getVisualComponents() {
        // The list always has four entries, and in panel mode the last two are null.
        List<Object> components = new ArrayList<>();
        components.add(gpsButton);
        components.add(navButton);
        components.add(textLat);
        components.add(textLong);
        return components;
    }

    @Override
    public void setEnabled(boolean enabled) {

        if (gpsButton != null) {
            gpsButton.setEnabled(enabled);
        }
        if (navButton != null) {
            navButton.setEnabled(enabled);
        }

        if (textLat != null) {
            textLat.setEnabled(enabled);
            // Besides being disabled, the boxes switch between the theme's value and
            // disabled-value background colours.
            textLat.setBackgroundColor(
                    (enabled ? AndroidUtil.getColor(SystemTheme.bgcolor_value) : AndroidUtil.getColor(SystemTheme.bgcolor_value_disabled)));
        }
        if (textLong != null) {
            textLong.setEnabled(enabled);
            textLong.setBackgroundColor(
                    (enabled ? AndroidUtil.getColor(SystemTheme.bgcolor_value) : AndroidUtil.getColor(SystemTheme.bgcolor_value_disabled)));
        }
    }

    @Override
    public View getValueFieldComponent() {
        return null;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        // Key and focus listeners go only to the text boxes, so in panel mode they are dropped.
        if (textLat != null) {
            textLat.setOnKeyListener(keyListener);
        }
        if (textLong != null) {
            textLong.setOnKeyListener(keyListener);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
        if (textLat != null) {
            textLat.setOnFocusChangeListener(focusListener);
        }
        if (textLong != null) {
            textLong.setOnFocusChangeListener(focusListener);
        }
    }

    @Override
    public void setFontSize(int size) {
        // The buttons take the theme button size, and size applies only to the text boxes.
        Integer fontSize = AndroidUtil.getFontSize(SystemTheme.font_button);
        if (gpsButton != null) {
            gpsButton.setTextSize(fontSize.intValue());
        }
        if (navButton != null) {
            navButton.setTextSize(fontSize.intValue());
        }
        if (textLat != null) {
            textLat.setTextSize(size);
        }
        if (textLong != null) {
            textLong.setTextSize(size);
        }
    }

}
