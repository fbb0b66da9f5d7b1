/*
 * Adds toolbar data to the base event: a parent number, an image name, raw image bytes and a
 * lazily created string property table. Three hide flags are stored in that table as "true" or
 * "false" strings and read back through getBooleanProperty, which supplies a default when a key is
 * absent.
 */
package fw.object.structure;

import java.util.Properties;

public class ToolbarEventSO extends EventSO {

  public static final String PROP_HIDE_IN_MENU = "hide_in_menu";
  public static final String PROP_HIDE_ON_TOOLBAR = "hide_on_toolbar";
  public static final String PROP_HIDE_NAME_ON_TOOLBAR = "hide_name_on_toolbar";

  private static final long serialVersionUID = 1L;

  private String image;
  private int parent;
  private Properties params;
  private byte[] imageFile;

  public ToolbarEventSO() {}

  public ToolbarEventSO(int structureID,
                    int applicationID,
                    String name,
                    int event_id,
                    String jclassName,
                    boolean enabled,
                    String level,
                    int sortOrder,
                    int parent,
                    String image
  ) {
    super(structureID, applicationID, name, event_id, jclassName, enabled, level, sortOrder);
    this.parent = parent;
    this.image = image;
  }

  public int getParent() {
    return parent;
  }

  public void setParent(int parent) {
    this.parent = parent;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  /**
   * An absent key reads as false, so items show in the menu unless hidden explicitly.
   */
  public boolean hideInMenu() {
    return getBooleanProperty(PROP_HIDE_IN_MENU, false);
  }
  public void setHideInMenu(boolean hide) {
    setProperty(PROP_HIDE_IN_MENU, hide);
  }
  public boolean hideOnToolbar() {
    return getBooleanProperty(PROP_HIDE_ON_TOOLBAR, false);
  }
  public void setHideOnToolbar(boolean hide) {
    setProperty(PROP_HIDE_ON_TOOLBAR, hide);
  }

  /**
   * Unlike the other two flags, this one defaults to true when never set.
   */
  public boolean hideNameOnToolbar() {
    return getBooleanProperty(PROP_HIDE_NAME_ON_TOOLBAR, true);
  }

  public void setHideNameOnToolbar(boolean hide) {
    setProperty(PROP_HIDE_NAME_ON_TOOLBAR, hide);
  }

  public void setProperty(String propName, boolean value) {
    setProperty(propName, String.valueOf(value));
  }

  /**
   * The table is created on the first write, and a null value removes the key.
   */
  public void setProperty(String propName, String value) {
    if (params == null) {
      params = new Properties();
    }
    if (value == null) {
      params.remove(propName);
    } else {
      params.setProperty(propName, value);
    }
  }

  public String getProperty(String propName) {
    return (params == null)? null : params.getProperty(propName);
  }

  /**
   * Boolean.valueOf is true only for "true" in any letter case, so any other stored text reads as
   * false.
   */
  public boolean getBooleanProperty(String propName, boolean defaultValue) {
    String prop = getProperty(propName);
    if (prop != null) {
      return Boolean.valueOf(prop).booleanValue();
    }
    return defaultValue;
  }

  /**
   * Stores the caller's table itself, so later changes to it show up here; getProperties returns
   * null until a property is first set.
   */
  public void setProperties(Properties params) {
    this.params = params;
  }
  public Properties getProperties() {
    return params;
  }

  public byte[] getImageFile() {
    return imageFile;
  }

  public void setImageFile(byte[] imageFile) {
    this.imageFile = imageFile;
  }
}
