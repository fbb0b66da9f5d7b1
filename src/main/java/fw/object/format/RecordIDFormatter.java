/*
 * Formats record ids for display through one shared instance.
 */
package fw.object.format;

public class RecordIDFormatter implements IFormatter{

    private static RecordIDFormatter instance = new RecordIDFormatter();

    /**
     * Only Long values get the negative-id marking. Other numbers use toString, strings pass
     * through, and null or other types give an empty string.
     */
    public String formatValue(Object value){

        if(value instanceof Long){
            return format(((Long)value).longValue());
        }
        else if(value instanceof Number){
            return ((Number)value).toString();
        }
        else if(value instanceof String){
            return (String)value;
        }
        else{
            return "";
        }
    }

    public static RecordIDFormatter getInstance(){
        return instance;
    }

    /**
     * A negative id is shown as its absolute value followed by an asterisk, so -42 becomes "42*".
     */
    public static String format(long recordID){
        if(recordID < 0){
            return (-recordID) + "*";
        }
        else{
            return String.valueOf(recordID);
        }
    }
}
