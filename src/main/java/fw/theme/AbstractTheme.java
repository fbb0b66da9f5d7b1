package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A base theme, mostly focusing on the management of properties.
 * Several reserved words are available for themes to use; these
 * reserved words are used by all themes, yet have no fixed semantic
 * for content. AbstractTheme assists in processing them:
 * <ul>
 * <li> <tt>visible</tt> -- an index indicating visibility</li>
 * <li> <tt>height</tt> -- the height of an object</li>
 * <li> <tt>width</tt> -- the width of an object</li>
 * <li> <tt>button</tt>, <tt>combobox</tt> -- the theme
 *      for the component</li>
 * <li> <tt>color</tt> -- the color for the component</li>
 * <li> <tt>font_family</tt> -- the font for the component</li>
 * <li> <tt>font_size</tt> -- the size of the font for the component</li>
 * <li> <tt>font_style</tt> -- the style of the font for the component</li>
 * </ul>
 * In each of the cases, the indication of the type of value in the
 * value string is that which is indicated by the constant used for
 * access and setting of the component's property.
 */
public abstract class AbstractTheme implements ITheme, Serializable {

    /**
     * Changing this value makes previously serialized themes fail to deserialize.
     */
    private static final long serialVersionUID = -7061551360557717356L;

    /** General concept of visibility. */
    public static final String VISIBLE = "visible";
    /** General concept of height. */
    public static final String HEIGHT = "height";
    /** General concept of width. */
    public static final String WIDTH = "width";
    /** General concept of button theme. */
    public static final String BUTTON = "button";
    /** General concept of combo box theme. */
    public static final String COMBOBOX = "combobox";
    /** General concept of general theme. */
    public static final String GENERAL = "general";
    /** General concept of color. */
    public static final String COLOR = "color";
    /** General concept of background color. */
    public static final String COLOR_BACKGROUND = "color.background";
    /** General concept of font name. */
    public static final String FONT_FAMILY = "font_family";
    /** General concept of font size. */
    public static final String FONT_SIZE = "font_size";
    /** General concept of font style. */
    public static final String FONT_STYLE = "font_style";

    /** General concept of default title font. */
    public static Font FONT_TITLE;
    /** General concept of default button font. */
    public static Font BUTTON_FONT;
    /** General concept of default header font. */
    public static Font FONT_HEADER;

    /**
     * Probe order: the first name that a Font reports back unchanged, ignoring case, becomes the
     * default family.
     */
    private static final String[] FONT_NAMES = { "Verdana", "Arial", "Helvetica", "MS San Serif" };
    private static String FONT_NAME_DEFAULT;
    /** General concept of general font. */
    public static Font FONT_GENERAL;

  static {
        // pick the first font name that resolves to itself
        for (int i = 0; i < FONT_NAMES.length; i++) {
            Font f = new Font(FONT_NAMES[i], 0, 12);
            // A name that comes back different is taken to mean the family is unavailable.
            if (f.getName().equalsIgnoreCase(FONT_NAMES[i])) {
                FONT_NAME_DEFAULT = FONT_NAMES[i];
                break;
            }
        }
        // Used only when none of the probed names matched.
        if (FONT_NAME_DEFAULT == null) {
            FONT_NAME_DEFAULT = "San Serif";
        }
        // All four static fonts share the chosen family. BUTTON_FONT is the same object as
        // FONT_GENERAL, and because these fields are not final, reassigning one does not update
        // the other.
        FONT_TITLE = new Font(FONT_NAME_DEFAULT, 1, 13);
        FONT_GENERAL  = new Font(FONT_NAME_DEFAULT, 0, 11);
            BUTTON_FONT = FONT_GENERAL;
        FONT_HEADER  = new Font(FONT_NAME_DEFAULT, 1, 11);
    }

    private HashMap componentThemes = new HashMap();
    private Properties globalProperties = new Properties();
    private String name;
    /**
     * Not serialized, so a deserialized theme has no master until setDefaultTheme is called again.
     */
    private transient ITheme masterTheme;
    /**
     * Transient, and field initializers do not run on deserialization, so after deserialization
     * this is null until setGeneralFont is called.
     */
    protected transient Font generalFont = FONT_GENERAL;

    /**
     * Constructor.
     */
    public AbstractTheme() {
        super();
        name = "Theme";
        generalFont = FONT_GENERAL;
    }

    /**
     * Constructor.
     * @param name the theme name
     * @param generalFont the font used for generic areas
     */
    public AbstractTheme(String name, Font generalFont) {
        this.name = name;
        // The font is stored as given. getFont, getFontSize and getFontStyle read it, so it should
        // be non-null.
        this.generalFont = generalFont;
    }


    /*
     * @see fw.theme.ITheme#addComponent(java.lang.String)
     */
    public void addComponent(String component) {
        addComponent(component, null);
    }

    /*
     * @see fw.theme.ITheme#addComponent(java.lang.String, java.lang.String)
     */
    public void addComponent(String component, String masterComponent) {
        // Re-adding an existing component keeps its properties and only replaces the master. The
        // one-argument form therefore clears any master already set.
        ComponentTheme cth = (ComponentTheme)componentThemes.get(component);
        if (cth == null) {
            cth = new ComponentTheme(component);
            componentThemes.put(component, cth);
        }
        // The master name is not checked against the theme. The chain of masters must not loop
        // back, since getComponentProperty follows it recursively.
        cth.setMasterComponent(masterComponent);
    }

    /**
     * Returns the underlying ComponentTheme associated with the
     * component name.
     * @param componentName
     * @return a ComponentTheme
     */
    protected ComponentTheme getComponentTheme(String componentName) {
        return (ComponentTheme)componentThemes.get(componentName);
    }

    /**
     * Returns the boolean value that represents the property's
     * value or the default value.
     * @param name
     * @param componentName
     * @param b
     * @return boolean
     * @see #getBooleanProperty(String, boolean)
     */
    public boolean getBooleanCompoentProperty(
        String name,
        String componentName,
        boolean b) {
        return getBooleanCompoentProperty(name, componentName, b, true);
    }

    /**
     * Returns the boolean value that represents the property's
     * value or the default value. When <tt>deep</tt> is <tt>true</tt>,
     * the property is retrieved from the component's theme, if it exists,
     * then from the master component's theme if the item doesn't exist,
     * then from the master theme; otherwise only the component's
     * theme is accessed.
     * @param name
     * @param componentName
     * @param b
     * @param deep
     * @return boolean
     */
    public boolean getBooleanCompoentProperty(
        String name,
        String componentName,
        boolean b,
        boolean deep) {
        try {
            String val = getComponentProperty(name, componentName, deep);
            if (val != null) {
                // Any text other than "true", ignoring case, yields false rather than the default.
                b = Boolean.valueOf(val).booleanValue();
            }
        } catch (Exception e) {}
        return b;
    }

    /**
     * Returns the boolean value that represents the property's
     * value or the default value. If the theme is using a master theme
     * and the value does not exist, the master theme is queried for
     * the non-overridden value.
     * @param name
     * @param b
     * @return boolean
     */
    public boolean getBooleanProperty(String name, boolean b) {
        try {
            String val = getProperty(name);
            if (val != null) {
                b = Boolean.valueOf(val).booleanValue();
            }
        } catch (Exception e) {}
        return b;
    }

    /*
     * @see fw.theme.ITheme#getColor(java.lang.String)
     */
    public Color getColor(String componentName) {
        // COLOR is a String, so this call resolves to the private getColor(String, String)
        // overload, not to the overload that takes a default Color.
        return getColor(componentName, COLOR);
    }

    /*
     * @see fw.theme.ITheme#getColor(java.lang.String, fw.action.visual.Color)
     */
    public Color getColor(String componentName, Color defaultColor) {
        // A null default gives null when no color is set.
        Color color = getColor(componentName);
        if (color == null) {
            color = defaultColor;
        }
        return color;
    }

    public Color getColor(String componentName, int rgbDefaultColor) {
        Color color = getColor(componentName);
        if (color == null) {
            // A new Color is built on each call that finds no valid color.
            color = new Color(rgbDefaultColor);
        }
        return color;
    }

    /**
     * Gets the property for the component from the component's theme.
     * If the property doesn't exist in the component's theme and the
     * component theme has a master, then the property is obtained
     * from the master component theme, recursively. If the property
     * isn't obtained from the component or master component, then
     * the master theme is checked. Nulls are returned if the property
     * isn't available.
     * @param name the name of the property
     * @param componentName the component
     * @return the property value as a string
     */
    public String getComponentProperty(String name, String componentName) {
        return getComponentProperty(name, componentName, true);
    }

    /**
     * Gets the property's value from the component associated
     * with the property. When <tt>deep</tt> is <tt>true</tt>, the
     * master component and the master theme are searched as well.
     * @param name
     * @param componentName
     * @param deep
     * @return String
     */
    public String getComponentProperty(
        String name,
        String componentName,
        boolean deep) {
        String property = null;
        // Lookup order is this component's own properties, then its master chain, then the master
        // theme. With deep false, only the component's own properties are read, and an unknown
        // component yields null.
        ComponentTheme cth = getComponentTheme(componentName);
        if (cth != null) {
            property = cth.getProperties().getProperty(name);
            if (property == null && deep) {
                if (cth.getMasterComponent() != null) {
                    // The two-argument form always searches deep, so the master's own master and
                    // the master theme are also consulted for the master's name.
                    property = getComponentProperty(name, cth.getMasterComponent());
                }
            }
        }
        if (property == null && deep && masterTheme != null) {
            // The master theme is asked with the original component name, not the master's, and it
            // runs its own deep search.
            property = masterTheme.getComponentProperty(name, componentName);
        }
        return property;
    }

    /*
     * @see fw.theme.ITheme#getComponentProperty(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    public String getComponentProperty(
        String name,
        String componentName,
        String defaultValue) {
        String property = getComponentProperty(name, componentName);
        return (property != null) ? property : defaultValue;
    }

    /*
     * @see fw.theme.ITheme#getDefaultTheme()
     */
    public ITheme getDefaultTheme() {
        return masterTheme;
    }

    /*
     * @see fw.theme.ITheme#getFont(java.lang.String)
     */
    public Font getFont(String componentName) {
        String fontName = getFontFamily(componentName);
        if (fontName == null) {
            fontName = generalFont.getName();
        }
        int fontSize = getFontSize(componentName);
        // getFontSize already defaults to the general size, so -1 comes back only from a stored
        // "-1" or a general font whose own size is -1. The same holds for style below.
        if (fontSize == -1) {
            fontSize = generalFont.getSize();
        }
        int fontStyle = getFontStyle(componentName);
        if (fontStyle == -1) {
            fontStyle = generalFont.getStyle();
        }

        return new Font(fontName, fontStyle, fontSize);
    }

    /*
     * @see fw.theme.ITheme#getFontFamily(java.lang.String)
     */
    public String getFontFamily(String componentName) {
        // Null when no level of the lookup sets a family.
        return getComponentProperty(FONT_FAMILY, componentName);
    }

    /*
     * @see fw.theme.ITheme#getFontSize(java.lang.String)
     */
    public int getFontSize(String componentName) {
        return getIntComponentProperty(FONT_SIZE, componentName, generalFont.getSize());
    }

    /*
     * @see fw.theme.ITheme#getFontStyle(java.lang.String)
     */
    public int getFontStyle(String componentName) {
        return getIntComponentProperty(FONT_STYLE, componentName, generalFont.getStyle());
    }

    /**
     * Returns the integer value that represents the property's
     * value or the default value.
     * @param name
     * @param componentName
     * @param i
     * @return int
     */
    public int getIntComponentProperty(
        String name,
        String componentName,
        int i) {
        return getIntComponentProperty(name, componentName, i, true);
    }

    /**
     * Returns the integer value that represents the property's
     * value or the default value. When <tt>deep</tt> is <tt>true</tt>,
     * the property is retrieved from the component's theme, if it exists,
     * then from the master component's theme if the item doesn't exist,
     * then from the master theme; otherwise only the component's
     * theme is accessed.
     * @param name
     * @param componentName
     * @param i
     * @param deep
     * @return int
     */
    public int getIntComponentProperty(
        String name,
        String componentName,
        int i,
        boolean deep) {
        try {
            String val = getComponentProperty(name, componentName, deep);
            // A missing value makes parseInt throw, as does non-numeric text; both keep the
            // default. For example, "12" gives 12, while "12pt" keeps i.
            i = Integer.parseInt(val);
        } catch (Exception e) {}
        return i;
    }

    /**
     * Returns the integer value that represents the property's
     * value or the default value. If the theme is using a master theme
     * and the value does not exist, the master theme is queried for
     * the non-overridden value.
     * @param name
     * @param i
     * @return int
     */
    public int getIntProperty(String name, int i) {
        try {
            String val = getProperty(name);
            // Same parsing rule as getIntComponentProperty; the master theme is consulted through
            // getProperty.
            i = Integer.parseInt(val);
        } catch (Exception e) {}
        return i;
    }

    /**
     * Gets the name associated with this theme.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Gets a (global) property. If non-null, the value is returned.
     * If null and the theme has a default theme, then the default
     * theme's value is returned. Otherwise, the passed in value
     * is used.
     * @param keyword
     * @param value
     * @return String
     */
    public String getProperty(String keyword, String value) {
        String val = getProperty(keyword);
        return val != null ? val : value;
    }

    /**
     * Gets a (global) property. If non-null, the value is returned.
     * If null and the theme has a default theme, then the default
     * theme's value is returned.
     * @param keyword
     * @return String
     */
    public String getProperty(String keyword) {
        String val = globalProperties.getProperty(keyword);
        if (val == null && masterTheme != null) {
            val = masterTheme.getProperty(keyword);
        }
        return val;
    }

    /*
     * @see fw.theme.ITheme#propertyNames()
     */
    public Iterator propertyNames() {
        // Lists only this theme's own global keys, not the master theme's.
        return globalProperties.keySet().iterator();
    }

    /*
     * @see fw.theme.ITheme#removeComponent(java.lang.String)
     */
    public void removeComponent(String component) {
        componentThemes.remove(component);
    }

    /*
     * @see fw.theme.ITheme#removeProperty(java.lang.String)
     */
    public void removeProperty(String keyword) {
        globalProperties.remove(keyword);
    }

    /**
     * Sets a color for a component.
     * @param componentName
     * @param color
     */
    public void setColor(String componentName, Color color) {
        setColor(componentName, color, COLOR);
    }

    /**
     * Sets the theme that serves as a default in the case that
     * the current theme has no components with the desired
     * key/properties. Can be nulled out.
     * @param defaultTheme
     */
    public void setDefaultTheme(ITheme defaultTheme) {
        // Only direct self-reference is refused. Longer loops between themes must be avoided,
        // since getProperty and getComponentProperty recurse into the master.
        if (this != defaultTheme) {
            this.masterTheme = defaultTheme;
        }
    }

    /*
     * @see fw.theme.ITheme#setFont(java.lang.String,
     * fw.action.visual.Font)
     */
    public void setFont(String componentName, Font font) {
        if (font == null) {
            // Clearing all three lets getFont fall back to the master component, the master theme
            // or the general font.
            setComponentProperty(FONT_FAMILY, componentName, (String) null);
            setComponentProperty(FONT_SIZE, componentName, (String) null);
            setComponentProperty(FONT_STYLE, componentName, (String) null);
        } else {
            setComponentProperty(FONT_FAMILY, componentName, font.getName());
            // Size and style are stored as decimal strings through the int overload.
            setComponentProperty(FONT_SIZE, componentName, font.getSize());
            setComponentProperty(FONT_STYLE, componentName, font.getStyle());
        }
    }

    /*
     * @see fw.theme.ITheme#setFontFamily(java.lang.String,
     * java.lang.String)
     */
    public void setFontFamily(String componentName, String fontFamily) {
        setComponentProperty(FONT_FAMILY, componentName, fontFamily);
    }

    /*
     * @see fw.theme.ITheme#setFontSize(java.lang.String,
     * int)
     */
    public void setFontSize(String componentName, int size) {
        if (size == -1) {
            // -1 means unset here, matching the -1 checks in getFont.
            removeComponentProperty(FONT_SIZE, componentName);
        } else {
            setComponentProperty(FONT_SIZE, componentName, size);
        }
    }

    /*
     * @see fw.theme.ITheme#setFontStyle(java.lang.String,
     * int)
     */
    public void setFontStyle(String componentName, int style) {
        if (style == -1) {
            removeComponentProperty(FONT_STYLE, componentName);
        } else {
            setComponentProperty(FONT_STYLE, componentName, style);
        }
    }
    /**
     * Sets the name of the theme.
     * @param string
     */
    public void setName(String string) {
        name = string;
    }

    /**
     * Sets a (global) property of the theme. This field can
     * be retrieved again using a getProperty() call.
     * @param keyword
     * @param value
     * @see #getProperty(String)
     */
    public void setProperty(String keyword, String value) {
        if (value == null) {
            // Properties rejects null values, so a null value is turned into removal.
            globalProperties.remove(keyword);
        } else {
            globalProperties.setProperty(keyword, value);
        }
    }

    /**
     * Sets a (global) boolean property of the theme. This field can
     *  be retrieved again using a getProperty() call.
     * @param keyword
     * @param value
     * @see #getBooleanProperty(String, boolean)
     */
    public void setProperty(String keyword, boolean value) {
        // Stored as "true" or "false", which getBooleanProperty reads back.
        globalProperties.setProperty(keyword, String.valueOf(value));
    }


    /**
     * Sets a (global) integer property of the theme. This field can
     * be retrieved again using a getProperty() call.
     * @param keyword
     * @param value
     * @see #getIntProperty(String, int)
     */
    public void setProperty(String keyword, int value) {
        globalProperties.setProperty(keyword, String.valueOf(value));
    }

    /**
     * Sets a property for the component. A <tt>null</tt> value
     * removes the property. Nothing happens if the component
     * isn't part of this theme.
     * @param keyword
     * @param component
     * @param value
     */
    public void setComponentProperty(String keyword, String component, String value) {
        ComponentTheme cth = getComponentTheme(component);
        // Properties set on a component not yet added with addComponent are silently dropped.
        if (cth != null) {
            if (value == null) {
                cth.getProperties().remove(keyword);
            } else {
                cth.getProperties().setProperty(keyword, value);
            }
        }
    }

    /**
     * Remove the property associated with the component.
     * @param keyword
     * @param component
     */
    public void removeComponentProperty(String keyword, String component) {
        ComponentTheme cth = getComponentTheme(component);
        if (cth != null) {
            cth.getProperties().remove(keyword);
        }

    }

    /**
     * Sets a integer property for the component; inverse of
     * {@link #getIntComponentProperty(String, String, int)}.
     * @param name
     * @param componentName
     * @param value
     */
    public void setComponentProperty(String name, String componentName, int value) {
        String sValue = String.valueOf(value);
        setComponentProperty(name, componentName, sValue);
    }

    /**
     * Sets a boolean property for the component; inverse of
     *  {@link #getBooleanCompoentProperty(String, String, boolean)}.
     * @param name
     * @param componentName
     * @param b
     */
    public void setComponentProperty(
        String name,
        String componentName,
        boolean b) {
        String sValue = String.valueOf(b);
        setComponentProperty(name, componentName, sValue);
    }

    /**
     * Gets the property names for a specific component.
     * @param componentName
     * @return Iterator
     */
    public Iterator componentPropertyNames(String componentName) {
        ComponentTheme cth = getComponentTheme(componentName);
        // Returns null, not an empty iterator, for an unknown component.
        return (cth != null) ? cth.getProperties().keySet().iterator() : null;
    }

    /**
     * Enumerates the components known for the theme.
     */
    public Iterator components() {
        return componentThemes.keySet().iterator();
    }

    /**
     * Returns the global properties under which the theme
     * stores properties.
     * @return Properties
     */
    protected Properties getProperties() {
        return globalProperties;
    }

    /**
     * Returns the name of the master component of the given component.
     * @param component the componet name
     * @return String the master component, or <tt>null</tt> if
     *     there is no master component or the component isn't
     *    associated with this theme
     */
    public String getMasterComponent(String component) {
        ComponentTheme cth = getComponentTheme(component);
        return (cth != null) ? cth.getMasterComponent() : null;
    }

    /**
     * Removes the theme elements to make it ready to be used
     * for another theme.
     */
    public void clear() {
        // The name, master theme and general font are kept.
        componentThemes.clear();
        globalProperties.clear();
    }

    /**
     * Sets the font with the theme that should serve as the
     * default unless that specific property is set.
     * @param font
     */
    public void setGeneralFont(Font font) {
        generalFont = font;
    }

    /**
     * Returns the general font to be used when font values for
     * specific components are not set,
     * @return Font
     */
    public Font getGeneralFont() {
        return generalFont;
    }

    /**
     * Returns the background color of the component, using the color field
     * explicitly defined for backgrounds.
     * @param componentName
     * @return Color
     */
    public Color getBackgroundColor(String componentName) {
        return getColor(componentName, COLOR_BACKGROUND);
    }

    /*
     * @see fw.theme.ITheme#getBackgroundColor(java.lang.String, fw.action.visual.Color)
     */
    public Color getBackgroundColor(String componentName, Color defaultColor) {
        Color color = getBackgroundColor(componentName);
        if (color == null) {
            color = defaultColor;
        }
        return color;
    }

    /**
     * Sets the background color of the component explicitly.
     * @param componentName
     * @param color
     */
    public void setBackgroundColor(String componentName, Color color) {
        setColor(componentName, color, COLOR_BACKGROUND);

    }

    private Color getColor(String componentName, String colorType) {
        String strColor;
        int r, g, b;
        Color color = null;
        strColor = getComponentProperty(colorType, componentName);
        if (strColor != null) {
            try {
                // Expects "r,g,b" as plain integers; for example, "255,128,0" gives red 255, green
                // 128 and blue 0. Spaces, as in "255, 128, 0", make parseInt fail, and too few
                // tokens throw as well; either way null is returned. Tokens after the third are
                // ignored.
                StringTokenizer tokenizer = new StringTokenizer(strColor, ",");
                r = Integer.parseInt(tokenizer.nextToken());
                g = Integer.parseInt(tokenizer.nextToken());
                b = Integer.parseInt(tokenizer.nextToken());
                color = new Color(r, g, b);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        return color;
    }

    private void setColor(String componentName, Color color, String colorType) {
        String strColor = null;
        if (color != null) {
            // Written without spaces so that getColor can parse it back. A null color leaves
            // strColor null, which removes the property.
            strColor = new StringBuffer().append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString();
        }
        setComponentProperty(colorType, componentName, strColor);
    }

    /**
     * Inner class that has a component theme and properties in it.
     * A component theme has the same information as a theme,
     * however, it is specific to a component.
     */
    public class ComponentTheme implements Serializable {
        /**
         * ComponentTheme is an inner (non-static) class, so serializing a ComponentTheme also
         * serializes its enclosing AbstractTheme.
         */
        static final long serialVersionUID = 206582621675145860L;
        private String name;
        private String masterComponent;
        private Properties props;

        /**
         * Constructor.
         * @param name the name of the component
         */
        public ComponentTheme(String name) {
            super();
            this.name = name;
            this.props = new Properties();
        }

        /**
         * Constructor.
         * @param name
         * @param props
         */
        public ComponentTheme(String name, Properties props) {
            super();
            this.name = name;
            // The given Properties object is kept, not copied, so later changes made through it
            // show through.
            this.props = (props == null) ? new Properties() : props;
        }

        /**
         * Gets the name of the component theme.
         * @return String
         */
        public String getName() {
            return name;
        }

        /**
         * Gets the properties of the component theme.
         * @return Properties
         */
        public Properties getProperties() {
            return props;
        }

        /**
         * @return String
         */
        public String getMasterComponent() {
            return masterComponent;
        }

        /**
         * Sets the master component name for the component theme.
         * If the value is not null, it should exist in the theme.
         * @param master
         */
        public void setMasterComponent(String master) {
            // Not validated against the theme; see addComponent.
            masterComponent = master;
        }
    }
}
