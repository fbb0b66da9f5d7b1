/*
 * Holds a named, serializable theme as a tree of components, each with an optional master, plus
 * theme-wide properties, title and header fonts, a default-theme name and a last-modified date.
 * The named constructor first builds the standard component tree, then sets name and font.
 * Subclasses override component properties only after that tree exists.
 */
package fw.theme;

import fw.action.visual.Font;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

public class FwTheme extends AbstractTheme implements Cloneable, Serializable {
    
    static final long serialVersionUID = 1L;
    
    public static final String FIELD_LABEL = "field.label";
    public static final String FIELD_LABEL_GRID = "field.label.grid";
    public static final String FIELD_LABEL_GRID_COLUMN_NAMES = "field.label.grid.column_names";
    public static final String FIELD_LABEL_MANDATORY = "field.label.mandatory";
    public static final String FIELD_LABEL_MANDATORY_STAR = "field.label.mandatory.star";
    public static final String FIELD_LABEL_READ_ONLY = "field.label.readonly";
    public static final String FIELD_PANEL = "field.panel";
    public static final String FIELD_SEPARATOR = "field.separator";
    public static final String FIELD_TIP = "field.tip";
    public static final String FIELD_VALUE = "field.value";
    public static final String FIELD_VALUE_MANDATORY = "field.value.mandatory";
    public static final String FIELD_VALUE_READ_ONLY = "field.value.readonly";

    public static final String LIST_VIEW = "listview";
    public static final String LIST_VIEW_HEADER = "listview.header";
    public static final String TOOLBAR = "toolbar";

    protected Font headerFont;
    
    private Date lastModified;

    protected String masterThemeName;

    protected Font titleFont;
    
    
    /**
     * Every component is added after its master; the deepest chain runs
     * FIELD_LABEL_MANDATORY_STAR, FIELD_LABEL_MANDATORY, FIELD_LABEL, general.
     */
    public FwTheme() {

        // default component theme
        addComponent("general");
        addComponent("button", "general");
        addComponent("combobox", "general");
        addComponent(LIST_VIEW, "general");
        addComponent(FIELD_LABEL, "general");
        addComponent(FIELD_LABEL_READ_ONLY, FIELD_LABEL);
        addComponent(FIELD_LABEL_MANDATORY, FIELD_LABEL);
        addComponent(FIELD_LABEL_MANDATORY_STAR, FIELD_LABEL_MANDATORY);
        addComponent(FIELD_SEPARATOR, FIELD_LABEL);
        addComponent(FIELD_TIP, "general");
        addComponent(FIELD_VALUE, "general");
        addComponent(FIELD_VALUE_READ_ONLY, FIELD_VALUE);
        addComponent(FIELD_VALUE_MANDATORY, FIELD_VALUE);
        addComponent(FIELD_LABEL_GRID, FIELD_LABEL);
        addComponent(FIELD_LABEL_GRID_COLUMN_NAMES, FIELD_LABEL);
        addComponent(LIST_VIEW_HEADER, LIST_VIEW);
        addComponent(TOOLBAR, "general");
        addComponent(FIELD_PANEL, "general");

    }
    

    public FwTheme(String name, Font generalFont) {
        this();
        setName(name);
        setGeneralFont(generalFont);
    }


    /**
     * Always builds a plain FwTheme, so cloning a read-only subclass preset yields a theme whose
     * isReadOnly returns false.
     */
    @Override
    public Object clone() {
        FwTheme theme = new FwTheme(getName(), getGeneralFont());
        copyTo(theme);
        return theme;
    }


    /**
     * Copies the default theme, which also sets the target's default-theme name through the
     * override below. It also copies the general font, the theme properties, every component with
     * its master and properties, and the last-modified date. The target's title and header fonts
     * are left as they are.
     */
    public void copyTo(FwTheme theme) {
        theme.setDefaultTheme(getDefaultTheme());
        theme.setGeneralFont(getGeneralFont());
        theme.getProperties().putAll(getProperties());

        // component properties
        for (Iterator it = components(); it.hasNext();) {
            String component = (String) it.next();
            AbstractTheme.ComponentTheme th = getComponentTheme(component);
            theme.addComponent(component, th.getMasterComponent());
            AbstractTheme.ComponentTheme copyTh = theme.getComponentTheme(component);
            // putAll overwrites keys the target already has and keeps any others.
            copyTh.getProperties().putAll(th.getProperties());
        }
        theme.setLastModified(getLastModified());
    }


    /**
     * Keeps the stored name in step with the theme object; a null theme clears the name.
     */
    @Override
    public void setDefaultTheme(ITheme theme) {
        super.setDefaultTheme(theme);
        masterThemeName = theme == null ? null : theme.getName();
    }

    public String getDefaultThemeName() {
        return masterThemeName;
    }

    /**
     * Sets only the name, leaving the theme object from setDefaultTheme unchanged.
     */
    public void setDefaultThemeName(String themeName) {
        this.masterThemeName = themeName;
    }
    

    public boolean isReadOnly() {
        return false;
    }
    
    

    public void setTitleFont(Font font) {
        this.titleFont = font;
    }


    public Font getTitleFont() {
        return titleFont;
    }
    

    public void setHeaderFont(Font font) {
        this.headerFont = font;
    }


    public Font getHeaderFont() {
        return headerFont;
    }
    
    
    @Override
    public String toString() {
        return getName();
    }


    /**
     * Stored as the visible property of FIELD_LABEL_MANDATORY_STAR, the same entry the preset
     * constructors set directly.
     */
    public void setShowMandatoryStar(boolean show) {
        setComponentProperty("visible", FIELD_LABEL_MANDATORY_STAR, show);
    }
    

    /**
     * Reads the entry setShowMandatoryStar writes, using the same argument order.
     */
    public boolean isShowMandatoryStar(boolean defaultValue) {
        return getBooleanCompoentProperty("visible", FIELD_LABEL_MANDATORY_STAR, defaultValue);
    }


    /**
     * True only when getComponentTheme finds a component of that name, such as one the constructor
     * registers.
     */
    public boolean hasComponent(String componentName) {
        return getComponentTheme(componentName) != null;
    }
    

    public Date getLastModified() {
        return lastModified;
    }

    
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
