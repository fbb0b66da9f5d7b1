package fw.visual.fields;

/**
  * ITextField allows a field to get and set the value of its content display
  * as a string.
 */

public interface ITextField {

    /**
      * This method allows the content of the field display to be read.
      *
      * @return Contents of field
      **/
    public String getFieldText();

    /**
      * This method allows the content of the field display to be set.
      *
      * @param text Contents of field
      **/
    public void setFieldText(String text);
}
