/*
 * Holds one language's name, description and list attributes for an item. Attribute indexes 0 to 9
 * live in a fixed ten-slot array, and indexes from 10 up live in an extension list shifted down by
 * 10, so index 12 is extension slot 2. getAllAttributes flattens both into one list in index
 * order, and setAllAttributes writes such a list back; clone and copyValues rely on this round
 * trip.
 */
package fw.object.structure;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListItemLanguage implements ICloneable, Serializable {

	private int id;
	private int languageID;
	private String name;
	private String description;
	private String[] listAttributes;
	private List attrExtension = new ArrayList();

	public ListItemLanguage( int id, int languageID, String name, String description ){
		this.id = id;
		this.languageID = languageID;
		this.name = name;
		this.description = description;
		// Slots start as null; clearAttributes later fills them with empty strings instead.
		listAttributes = new String[10];
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLanguageID() {
        return languageID;
    }

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	public String[] getListAttributes() {
		return listAttributes;
	}

	public void setListAttributes(String[] listAttributes) {
		this.listAttributes = listAttributes;
	}

	public List getAttrExtension() {
		return attrExtension;
	}

	public void setAttrExtension(List attrExtension) {
		this.attrExtension = attrExtension;
	}

    // indexes from 10 on are kept in the extension list
    public String getListAttribute( int index ){
       // Below 10 the array is read directly, so a negative index throws; an extension index past
       // the list's end yields null rather than throwing.
       return index >= 10 ? getListAttributeExt( index - 10 ) : (listAttributes == null ? null : listAttributes[ index ]);
    }

    public void setListAttribute( int index, String sValue ){
       if( index >= 10 ){
          setListAttributeExt( index - 10, sValue );
       } else {
          if( listAttributes == null ){
             listAttributes = new String[10];
          }
          listAttributes[ index ] = sValue;
       }
    }

    public List getAttrExt() {
       return attrExtension;
    }

    public String getListAttributeExt( int index ){
       return attrExtension == null || index >= attrExtension.size() ? null : (String)attrExtension.get( index );
    }

    public void setListAttributeExt( int index, String value ){
       if( attrExtension == null ){
         attrExtension = new ArrayList();
       }
       // Writing past the end pads with nulls: with size 1 and index 3, two nulls are added, then
       // the value lands at index 3.
       if( index >= attrExtension.size() ){
          // pad with nulls up to the requested index
          int add = index - attrExtension.size();
          for( int i = 0; i < add; i++ ){
             attrExtension.add( null );
          }
          attrExtension.add( value );
       }else{
          attrExtension.set( index, value );
       }
    }

	public void setAttrExt(List attrObject) {
		// Copies into a fresh list, unlike setAttrExtension, which keeps the caller's list itself.
		this.attrExtension = new ArrayList();
		if(attrObject != null) {
			attrExtension.addAll(attrObject);
		}
	}

    public void clearAttributes() {
       if( attrExtension != null ){
          attrExtension.clear();
       }
       if( listAttributes != null ){
          Arrays.fill( listAttributes, "" );
       }
    }

    public void setAllAttributes( List attributes ){
        if( attributes == null ){
           clearAttributes();
        }else{
           // Entry i goes to attribute i, so list entries 10 and up go to the extension;
           // attributes past the list's length keep their old values.
           for( int i = 0; i < attributes.size(); i++ ){
              this.setListAttribute( i, (String)attributes.get( i ) );
           }
        }
    }

    public List getAllAttributes(){
       List list = new ArrayList();
       // All ten array slots come first, even null ones, so each list position equals the
       // attribute index.
       for( int i = 0; i < 10; i++ ){
          list.add( this.getListAttribute( i ) );
       }
       if( attrExtension != null ){
          list.addAll( attrExtension );
       }
       return list;
    }

	public int getAllAttributesCount(){
		return (attrExtension == null ? 0 : attrExtension.size()) + 10;
	}

	public Object clone(){
		ListItemLanguage clone = new ListItemLanguage( this.id, this.languageID, this.name, this.description );
		// Attributes are copied value by value through the flattened list, so the clone shares no
		// array or extension list with this item.
		clone.setAllAttributes( this.getAllAttributes() );
		return clone;
	}

/**
    * Copies name, description and attributes from another item.
    *
    * @param from the item to copy from
    * @param newItemNamePrefix optional prefix for the copied name
    */
   public void copyValues( ListItemLanguage from, String newItemNamePrefix)  {
	   if (from != null)
	   {
			   // A blank or null prefix copies the name as is; prefix "Copy" and name "Red" give
			   // "Copy Red". The id and languageID are not copied.
			   if( newItemNamePrefix != null && newItemNamePrefix.trim().length() != 0){
				   this.setName(newItemNamePrefix + " " + from.getName());
			   } else {
				   this.setName(from.getName());
			   }
			   this.setDescription(from.getDescription());
			   this.setAllAttributes( from.getAllAttributes() );
	   }
   }

}
