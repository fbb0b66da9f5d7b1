/*
 * Describes one sort key: a field, given by internal ID or by backend ID, and whether it sorts
 * ascending; it can be cloned and serialized.
 */
package fw.action;

import java.io.Serializable;

public class Directive
   implements Cloneable, Serializable
{
   public static final int RECORD_FIELD = -1000;
   public static final int SEQ_FIELD = -1001;
	
	static final long serialVersionUID = 1L;

   private int fieldID;
   private boolean ascending;
   private String fieldBackendID;

   public Directive()
   {
   }

   /**
    * fieldBackendID stays null with this constructor.
    */
   public Directive(int fieldID, boolean ascending)
   {
      this.fieldID = fieldID;
      this.ascending = ascending;
   }

   /**
    * fieldID stays 0 with this constructor until setFieldID is called.
    */
   public Directive(String fieldBackendID, boolean ascending)
   {
      this.fieldBackendID = fieldBackendID;
      this.ascending = ascending;
   }

   public String getFieldBackendID()
   {
      return fieldBackendID;
   }

   public void setFieldBackendID(String fieldBackendID)
   {
      this.fieldBackendID = fieldBackendID;
   }

   public int getFieldID()
   {
      return fieldID;
   }

   public void setFieldID(int fieldID)
   {
      this.fieldID = fieldID;
   }

   public boolean isAscending()
   {
      return ascending;
   }

   public void setAscending(boolean ascending)
   {
      this.ascending = ascending;
   }

   /**
    * The backend ID, internal field ID and direction are copied.
    */
   @Override
   public Object clone()
   {
      Directive copy = new Directive(fieldBackendID, ascending);
      copy.fieldID = fieldID;
      return copy;
   }
}
