package fw.object.structure;

import fw.util.compat.VectorCompat;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Models a Layout
 *
 * @see            SubLayoutSO
 */
public class LayoutSO extends StructureObject implements Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	private boolean  isDefault;
   /**
    * Stored negated so the default false means the layout is for both Win and Micro clients until
    * a setter turns one off.
    */
   private boolean isNotMicroClientLayout;
   private boolean isNotWinClientLayout;
   private int      id;
   private String   name;
   private int      sortOrder;
   private int      viewType;
   private int      viewCount;
   private Vector   subLayouts;

   /**
    * Creates a layout with a single list panel sub layout.
    */
   public LayoutSO( int id, String name, int sortOrder, int viewType, int viewCount) {
      this.id = id;
      this.name = name;
      this.sortOrder = sortOrder;
      this.viewType = viewType;
      this.viewCount = viewCount;

      subLayouts = new VectorCompat();
      SubLayoutSO subSo = new SubLayoutSO( 1 );
      subSo.addScreenType( SubLayoutSO.LIST_PANEL );
      this.addSubLayout( subSo );
   }



   public void setId( int i ) {
      id = i;
   }



   public int getId() {
      return id;
   }



   public void setName( String name ) {
      this.name = name;
   }



   public String getName() {
      return name;
   }



   public void setSortOrder( int sortOrder ) {
      this.sortOrder = sortOrder;
   }



   public int getSortOrder() {
      return sortOrder;
   }


   //Default layout
   /**
    * Sets the default attribute of the LayoutSO object
    *
    * @param isDefault whether this is the default layout
    */
   public void setDefault( boolean isDefault ) {
      this.isDefault = isDefault;
   }


   /**
    * Returns whether this is the default layout
    *
    * @return    true if this is the default layout
    */
   public boolean isDefault(  ) {
      return isDefault;
   }


   public void setViewType( int viewType ) {
      this.viewType = viewType;
   }



   public int getViewType() {
      return viewType;
   }



   public void setViewCount( int viewCount ) {
      this.viewCount = viewCount;
   }



   public int getViewCount() {
      return viewCount;
   }


   //----------------------------------------------------------------------
   // Sub Layouts
   //----------------------------------------------------------------------

   public void setSubLayouts( Collection subLayouts ) {
      // Holds a new VectorCompat built from the given collection rather than the collection
      // itself.
      this.subLayouts = new VectorCompat( subLayouts );
   }



   /**
    * Recreates an empty vector if the field is null, so callers never get null back.
    */
   public Vector getSubLayouts() {
      if ( subLayouts == null ) {
         subLayouts = new VectorCompat();
      }

      return subLayouts;
   }



   public Iterator subLayouts() {
      return getSubLayouts ().iterator();
   }



   public int getSubLayoutsCount() {
      // Reads the field directly, so counting never creates the vector.
      return subLayouts == null ? 0 : subLayouts.size();
   }



   public SubLayoutSO getSubLayoutAt( int index ) {
      // Indexes at or past the end give null; a negative index is not checked and reaches
      // Vector.get, which throws.
      return subLayouts != null && subLayouts.size() > index ? ( SubLayoutSO ) subLayouts.get( index ) : null;
   }



   /**
    * Replaces the sub layout at the given index.
    *
    * @return true if the index existed and was replaced
    */
   public boolean setSubLayoutAt( SubLayoutSO subLayout, int index ) {
      boolean b;
      
      // Only replaces an existing slot and never grows the list; an index past the end returns
      // false.
      if ( subLayouts != null && subLayouts.size() > index ) {
    	  
         getSubLayouts().set( index, subLayout );
         
         b = true;
         
      } else {
    	  
         b = false;
         
      }
      
      return b;
   }



   public void addSubLayout( SubLayoutSO subLayout ) {
      getSubLayouts().add( subLayout );
   }



   public void removeSubLayoutAt( int index ) {
      // An index past the end is ignored without error.
      if ( getSubLayoutsCount() > index ) {
         getSubLayouts().remove( index );
      }
   }



   public String toString() {
      return name;
   }

   /**
    * Creates a copy of this layout with cloned sub layouts.
    */
   public Object clone() {
      // The constructor adds a default list panel sub layout. setSubLayouts below replaces it, so
      // the clone holds only copies of this layout's sub layouts.
      LayoutSO clone = new LayoutSO( id, name, sortOrder, viewType, viewCount );
      // The constructor leaves the client flags and the default flag at their defaults, so they
      // are copied here.
      clone.setWinClientLayout( this.isWinClientLayout() );
      clone.setMicroClientLayout( this.isMicroClientLayout() );
      clone.setDefault( this.isDefault() );
      Vector subLayouts = this.getSubLayouts();
      // getSubLayouts never returns null, so this branch always runs.
      if( subLayouts != null ) {
         Vector clonedSubLayouts = new Vector();
         for( int i = 0; i < subLayouts.size(); i++ ) {
            SubLayoutSO subLayoutSO = (SubLayoutSO)subLayouts.get( i );
            clonedSubLayouts.add(  subLayoutSO.clone()  );
         }
         clone.setSubLayouts( clonedSubLayouts );
      }
      return clone;
   }

/**
 * Is Micro client layout boolean.
 *
 * @return the boolean
 */
public boolean isMicroClientLayout(){
  // True unless setMicroClientLayout(false) was called.
  return !isNotMicroClientLayout;
 }

/**
 * Sets micro client layout.
 *
 * @param isMicroClientLayout the is micro client layout
 */
public void setMicroClientLayout( boolean isMicroClientLayout ){
     this.isNotMicroClientLayout = !isMicroClientLayout;
 }

  /**
   * Is Win client layout boolean.
   *
   * @return the boolean
   */
  public boolean isWinClientLayout(){
    return !isNotWinClientLayout;
  }

  /**
   * Sets win client layout.
   *
   * @param isWinClientLayout the is win client layout
   */
  public void setWinClientLayout( boolean isWinClientLayout ){
        this.isNotWinClientLayout = !isWinClientLayout;
  }


}
