/*
 * Holds one macro definition: an int ID as the single primary key, an application ID, a macro
 * name, a class name, an event class header ID, an optional image as a file name and a byte array,
 * a parent, a sort order, an enabled flag separate from active, three dates and an untyped params
 * object. It can clone itself, copying params as a Properties table while sharing every other
 * reference. toString returns the macro name. getFK always returns null, and the MacrosFK
 * constructor uses its key only to read the application ID.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.MacrosFK;
import fw.object.interfaces.ICloneable;

import java.util.Date;
import java.util.Properties;

public class MacrosVO extends AValueObject implements ICloneable{
  private int id;
  private int eventClassHeaderID;
  private boolean active;
  private int sortOrder;
  private int parent;

  private int applicationId; //application FK
  private String macroName;
  private String className;

  private String imageFileName;
  private byte[] imageFile;

  private boolean enabled;

  private Date timestampCreated;
  private Date timestampUpdated;
  private Date lastModified;
  private Object params;

  /**
   * Uses -1 rather than Java's default 0 for id, event class header ID, sort order and parent, so
   * code reading these fields sees -1 until real values are set. The names, image, dates and
   * params stay null, and enabled stays false.
   */
  public MacrosVO() {
    this.id = -1;
    this.eventClassHeaderID = -1;
    this.active = true;
    this.sortOrder = -1;
    this.parent = -1;
  }

  /**
   * The parameter order differs from the field order: eventClassHeaderID comes after macroName and
   * before className, and params sits just before active. clone depends on this order when it
   * calls back into this constructor.
   */
  public MacrosVO(int id,
                  int applicationId,
                  String macroName,
                  int eventClassHeaderID,
                  String className,
                  String imageFileName,
                  byte[] imageFile,
                  int parent,
                  boolean enabled,
                  int sortOrder,
                  Date timestampCreated,
                  Date timestampUpdated,
                  Date lastModified,
                  Object params,
                  boolean active) {
    this.id = id;
    this.applicationId = applicationId;
    this.macroName = macroName;
    this.className = className;
    this.imageFileName = imageFileName;
    this.imageFile = imageFile;
    this.parent = parent;
    this.eventClassHeaderID = eventClassHeaderID;
    this.enabled = enabled;
    this.sortOrder = sortOrder;
    this.timestampCreated = timestampCreated;
    this.timestampUpdated = timestampUpdated;
    this.lastModified = lastModified;
    this.params = params;
    this.active = active;
  }

  /**
   * Unlike the fifteen-argument form, this one takes no params, so params stays null, and it reads
   * the application ID from fk, which must not be null.
   */
  public MacrosVO(int id,
                  MacrosFK fk,
                  String macroName,
                  int eventClassHeaderID,
                  String className,
                  String imageFileName,
                  byte[] imageFile,
                  int parent,
                  boolean enabled,
                  int sortOrder,
                  Date timestampCreated,
                  Date timestampUpdated,
                  Date lastModified,
                  boolean active) {
    this.id = id;
    this.applicationId = fk.getApplicationId();
    this.macroName = macroName;
    this.eventClassHeaderID = eventClassHeaderID;
    this.className = className;
    this.imageFileName = imageFileName;
    this.imageFile = imageFile;
    this.parent = parent;
    this.setEnabled(enabled);
    this.sortOrder = sortOrder;
    this.timestampCreated = timestampCreated;
    this.timestampUpdated = timestampUpdated;
    this.lastModified = lastModified;

    this.active = active;
  }

  public IForeignKey getFK() {
    // value object does not have a foreign key parameter
    return null;
  }

  public int getId() {
    return id;
  }

  public Number[] getPrimaryKeyValue() {
    return new Number[] {new Integer(id)};
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getApplicationId() {
    return applicationId;
  }

  public void setApplicationId(int applicationId) {
    this.applicationId = applicationId;
  }

  public String getMacroName () {
    return this.macroName;
  }

  public String getClassName () {
    return this.className;
  }

  public void setMacroName (String macroName) {
    this.macroName = macroName;
  }

  public void setClassName (String className) {
    this.className = className;
  }


  public String getImageFileName() {
    return imageFileName;
  }
  public void setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
  }
  public byte[] getImageFile() {
    return imageFile;
  }
  public void setImageFile(byte[] imageFile) {
    this.imageFile = imageFile;
  }

  public int getParent(){
    return this.parent;
  }
  public void setParent(int parent){
    this.parent = parent;
  }

  public int getSortOrder(){
    return this.sortOrder;
  }
  public void setSortOrder(int sortOrder){
    this.sortOrder = sortOrder;
  }

  public Date getTimestampCreated(){
    return this.timestampCreated;
  }
  public void setTimestampCreated(Date timestampCreated){
    this.timestampCreated = timestampCreated;
  }

  public Date getTimestampUpdated(){
    return this.timestampUpdated;
  }
  public void setTimestampUpdated(Date timestampUpdated){
    this.timestampUpdated = timestampUpdated;
  }

  public Date getLastModified(){
    return this.lastModified;
  }
  public void setLastModified(Date lastModified){
    this.lastModified = lastModified;
  }

  public boolean isActive(){
    return this.active;
  }
  public void setActive(boolean active){
    this.active = active;
  }

  /**
   * Returns the name directly, so the result is null whenever macroName is null.
   */
  public String toString(){
    return this.macroName;
  }


  public Object getParams() {
     return params;
  }

  public void setParams(Object params) {
    this.params = params;
  }

  public void setEventClassHeaderID (int eventClassHeaderID) {
    this.eventClassHeaderID = eventClassHeaderID;
  }

  public int getEventClassHeaderID() {
    return this.eventClassHeaderID;
  }

  public void setEnabled (boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Copies only params in depth. When params is non-null it must be a java.util.Properties,
   * because the cast throws ClassCastException otherwise. The copy is made with Properties.clone,
   * so adding or removing entries in the clone's table does not reach the original. The imageFile
   * array and the three Date objects are passed by reference, so changing them through either
   * object affects both.
   */
  public Object clone(){
    Properties parameters = null;
    if(this.params != null){
      parameters = (Properties)((Properties)this.params).clone();
    }
    // Builds the copy through the fifteen-argument constructor, so every field that constructor
    // sets is carried over, with params replaced by the copied table.
    return new MacrosVO(this.id,
                                 this.applicationId,
                                 this.macroName,
                                 this.eventClassHeaderID,
                                 this.className,
                                 this.imageFileName,
                                 this.imageFile,
                                 this.parent,
                                 this.enabled,
                                 this.sortOrder,
                                 this.timestampCreated,
                                 this.timestampUpdated,
                                 this.lastModified,
                                 parameters,
                                 this.active);
  }
}
