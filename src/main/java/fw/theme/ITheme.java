package fw.theme;

import fw.action.visual.Color;
import fw.action.visual.Font;

import java.util.Iterator;

/**
 * Theme made of named components, each optionally pointing at a master component, plus theme-wide
 * properties.
 */
public interface ITheme {

    public void addComponent(String componentName);
    
    /**
     * FwTheme builds its tree with this, adding each master before the components that name it.
     */
    public void addComponent(String componentName, String masterComponent);
    
    public Iterator components();
    

    /**
     * @return The direct color of the component.
     */
    public Color getBackgroundColor(String componentName);
    public Color getBackgroundColor(String component, Color defaultValue);


    /**
     * Callers in this package pass "visible" first and the component constant second, the same
     * order setShowMandatoryStar writes with.
     */
    public boolean getBooleanCompoentProperty(String componentName, String property, boolean defaultValue);
    

    public boolean getBooleanProperty(String key, boolean defaultValue);
    
    public Color getColor(String component);
    
    public Color getColor(String component, Color defaultValue);

    public String getComponentProperty(String componentName, String property);


    public String getComponentProperty(String componentName, String property, String defaultValue);


    public Iterator componentPropertyNames(String component);
    

    public ITheme getDefaultTheme();
    
    
    /**
     * @return The direct font family of the component.
     */
    public String getFontFamily(String componentName);
    
    /**
     * Get the font of the component based on its component theme. The component 
     * theme is build by the component property and its master properties if they're exists.
     * @return The aggregated font of the given theme.
     */
    public Font getFont(String component);

    
    /**
     * @return The direct font size of the component.
     */
    public int getFontSize(String componentName);
    

    /**
     * @return The direct font style of the component.
     */
    public int getFontStyle(String componentName);
    
    
    public int getIntComponentProperty(String componentName, String property, int defaultValue);
    

    public int getIntProperty(String key, int defaultValue);

    public String getMasterComponent(String componentName);

    public String getName();


    /**
     * Get a property of the theme. If the property is not exists, iterate over the theme
     * components and try to get the property if it is defined there. 
     * 
     * @param key - The name of the property.
     * @return The value of the property, or 'null' if no such property.
     */
    public String getProperty(String key);


    public String getProperty(String key, String defaultValue);


    public Iterator propertyNames();


    /**
     * Remove the component and all of its components.
     */
    public void removeComponent(String componentName);
    
    
    public void removeProperty(String key);

    
    public void setBackgroundColor(String componentName, Color color);
    
  
    public void setColor(String component, Color color);

    
    public void setComponentProperty(String componentName, String property, //
            int value);
    
    public void setComponentProperty(String componentName, String property, //
            String value);


    /**
     * <p>Sets a component property.
     * <code><pre>
     * theme.setComponentProperty("visible", "field.label.mandatory.star", false);
     * theme.setComponentProperty("visible", "listview.header", false);
     * 
     * theme.setComponentProperty("font.size", "field.label", 20);
     * theme.setComponentProperty("font.size", "field.label", "20");
     * </pre></code>
     * 
     * </p>
     * 
     * @param componentName The first name argument, as in the calls above.
     * @param property The second name argument, as in the calls above.
     * @param value The value to set. 
     */
    public void setComponentProperty(String componentName, String property, boolean value);


    /**
     * FwTheme overrides this to also record the default theme's name.
     */
    public void setDefaultTheme(ITheme defaultTheme);

    
    public void setFont(String component, Font font);
    
    
    /**
     * Takes the family first and the component second, the reverse of setFontSize and
     * setFontStyle.
     */
    public void setFontFamily(String family, String component);
    
    
    public void setFontSize(String component, int size);
    

    public void setFontStyle(String component, int style);

    /**
     * Set the name of the theme.
     * @param newName - The new theme name.
     */
    public void setName(String newName);
    

    /**
     * Theme-wide counterparts of the component property setters, without a component name.
     */
    public void setProperty(String key, int value);
    public void setProperty(String key, String value);
    public void setProperty(String key, boolean value);

}
