/*
 * Fallback formatter shared through a single static instance: null becomes an empty string,
 * strings pass through, and other values use String.valueOf. formatValue simply delegates to the
 * static format.
 */
package fw.object.format;

public class DefaultFormatter implements IFormatter{

    private static DefaultFormatter instance = new DefaultFormatter();

    public String formatValue(Object value){
  
        return format(value);
    }

    public static DefaultFormatter getInstance(){
        return instance;
    }

    public static String format(Object dataValue) {

        if(dataValue==null){
            return "";
        }
        else if(dataValue instanceof String){
            return (String)dataValue;
        }
        else{
            return String.valueOf(dataValue);
        }
    }
}
