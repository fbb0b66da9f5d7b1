/*
 * Keeps three position-indexed lists for a sub layout: screen type strings, screen IDs and, for
 * each position, a list of visible screen IDs, along with a count used by toString. Getters create
 * an empty list when a field is null, while the count methods report 0 without creating one. The
 * set-at methods overwrite an existing position or grow the list, and how they grow differs per
 * list. clone() gives the copy its own outer lists, but the inner visible-screen lists stay
 * shared.
 */
package fw.object.structure;

import fw.util.compat.VectorCompat;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class SubLayoutSO
  extends StructureObject
  implements Serializable ,Cloneable{

  static final long serialVersionUID = 1L;
  public static String LIST_PANEL = "List";
  public static String DATA_PANEL = "Data";
  public static String GPS_PANEL = "GPS";
  public static String FILE_PANEL = "File (Windows Client)";

  private Vector screenTypes; // collection of String
  private Vector screenIDs; // collection of Integers
  private Vector visibleScreens; // collection of Vector of Integers
  private int count;

  /**
   * Seeds visibleScreens with one empty inner list, so getAllVisibleScreensCount() starts at 1
   * while the type and ID counts start at 0.
   */
  public SubLayoutSO(int count) {
    screenTypes = new VectorCompat();
    screenIDs = new VectorCompat();
    visibleScreens = new VectorCompat();
    this.count = count;
    VectorCompat screens = new VectorCompat();
    visibleScreens.add(screens);
  }

  public void setCount( int count ) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }

  public void setScreenTypes(Collection screenTypes) {
    this.screenTypes = new VectorCompat(screenTypes);
  }

  /**
   * Lazily creates the list so callers always receive a non-null Vector they can add to.
   */
  public Vector getScreenTypes() {
    if (screenTypes == null) {
      screenTypes = new VectorCompat();
    }
    return screenTypes;
  }

  public Iterator screenTypes() {
    return getScreenTypes().iterator();
  }

  public int getScreenTypesCount() {
    return screenTypes == null ? 0 : screenTypes.size();
  }

  /**
   * The check covers only the upper bound, so a negative index reaches get and throws.
   */
  public String getScreenTypeAt(int j) {
    return screenTypes != null && screenTypes.size() > j ? (String) screenTypes.get(j) : null;
  }

  /**
   * Past the end the type is appended at the next free slot, not at posIndex; with two types and
   * posIndex 5 it lands at index 2.
   */
  public void setScreenTypeAt(String screenType, int posIndex) {
    if (getScreenTypesCount() > posIndex) {
      getScreenTypes().setElementAt(screenType, posIndex);
    } else {
      getScreenTypes().add(screenType);
    }
 }

  public void removeScreenTypeAt(int j) {
    if (screenTypes != null && screenTypes.size() > j) {
      screenTypes.remove(j);
    }
  }

  public void addScreenType(String screenType) {
    getScreenTypes().add(screenType);
  }

  /**
   * Returns -1 for a missing position or a null entry; a negative index is not guarded and throws.
   */
  public int getScreenIDAt(int i) {
    return screenIDs != null && screenIDs.size() > i && screenIDs.get(i) != null ?
        ( (Integer) screenIDs.get(i)).intValue()
        : -1;
  }

  /**
   * Past the end the list is padded with -1 so the ID lands exactly at posIndex; with size 2 and
   * posIndex 5, indexes 2 to 4 get -1 and index 5 gets the ID.
   */
  public void setScreenIDAt(int screenID, int posIndex) {
    Integer screenIDObj = new Integer(screenID);
    if (getScreenIDsCount() > posIndex) {
      getScreenIDs().setElementAt(screenIDObj, posIndex);
    } else {
      for (int i = getScreenIDs().size(); i < posIndex; i++) {
        getScreenIDs().add(new Integer( -1));
      }
      getScreenIDs().add(screenIDObj);
    }

 }

  public void setScreenIDs(Collection screenIDs) {
    this.screenIDs = new VectorCompat(screenIDs);
  }

  public void addScreenID(int screenID) {
    getScreenIDs().add(new Integer(screenID));
  }

  public void removeScreenIDAt(int j) {
    if (screenIDs != null && screenIDs.size()>j) {
      screenIDs.remove(j);
    }
  }

  public Vector getScreenIDs() {
    if (screenIDs == null) {
      screenIDs = new VectorCompat();
    }
    return screenIDs;
  }

  public Iterator screenIDs() {
    return getScreenIDs().iterator();
  }

  public int getScreenIDsCount() {
    return screenIDs == null ? 0 : screenIDs.size();
  }

  public Vector getAllVisibleScreens() {
    if (visibleScreens == null) {
      visibleScreens = new VectorCompat();
    }
    return visibleScreens;
  }

  public Iterator allVisibleScreens() {
    return getAllVisibleScreens().iterator();
  }

  public int getAllVisibleScreensCount() {
    return visibleScreens == null ? 0 : visibleScreens.size();
  }

  /**
   * VectorCompat elements are kept as the same objects, other Collections are copied into a new
   * VectorCompat, and non-collection elements are dropped; the seeded empty entry is replaced.
   */
  public void setAllVisibleScreens(Collection visibleScreens) {
    this.visibleScreens = new VectorCompat();
    if (visibleScreens != null) {
      Iterator iter = visibleScreens.iterator();
      while (iter.hasNext()) {
        Object obj = iter.next();
        if (obj instanceof VectorCompat) {
          this.visibleScreens.add(obj);
        } else if (obj instanceof Collection) {
          this.visibleScreens.add(new VectorCompat( (Collection) obj));
        }
      }
    }
  }

  /**
   * Pads with empty lists up to posIndex, then stores a copy of subScreens.
   */
  public void setVisibleScreensAt(Collection subScreens, int posIndex) {
    if (getAllVisibleScreensCount() > posIndex) {
      getAllVisibleScreens().set(posIndex,new VectorCompat(subScreens));
    } else {
      for (int i = getAllVisibleScreens().size(); i < posIndex; i++) {
        getAllVisibleScreens().add(new VectorCompat());
      }
      getAllVisibleScreens().add(new VectorCompat(subScreens));
    }

  }

  public  Vector getVisibleScreensAt(int screenIndex) {
    return visibleScreens != null && visibleScreens.size() > screenIndex ?
      (Vector)visibleScreens.get(screenIndex) : null;
  }

  /**
   * The collection is stored as given, not copied, and getVisibleScreensAt casts each entry to
   * Vector.
   */
  public void addVisibleScreens(Collection subScreens) {
    getAllVisibleScreens().add(subScreens);
  }

  public void removeVisibleScreensAt(int screenIndex) {
    if (visibleScreens != null && visibleScreens.size() > screenIndex) {
      visibleScreens.remove(screenIndex);
    }
  }

  @Override
  public String toString() {
    return (new StringBuffer()).append("Sub layout ").append(count).toString();
  }

    @Override
    public Object clone() {
       // Types and IDs go into new outer lists, but setAllVisibleScreens keeps the VectorCompat
       // inner lists as they are, so the clone and the original share those inner screen lists.
       SubLayoutSO clone = new SubLayoutSO(count);
       Vector clonedScreenTypes = new Vector(getScreenTypes());
       clone.setScreenTypes(clonedScreenTypes);
       Vector clonedScreenIDs = new Vector(getScreenIDs());
       clone.setScreenIDs(clonedScreenIDs);
       Vector visScreeens = new Vector(getAllVisibleScreens());
       clone.setAllVisibleScreens(visScreeens);
       return clone;
    }
}
