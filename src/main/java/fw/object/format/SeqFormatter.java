/*
 * Formats sequence numbers for display through one shared instance.
 */
package fw.object.format;

public class SeqFormatter implements IFormatter{

    private static SeqFormatter instance = new SeqFormatter();

    public String formatValue(Object value){

        // Integers go through format, strings pass through, and null or other types give an empty
        // string.
        if(value instanceof Integer){
            return format(((Integer)value).intValue());
        }
        else if(value instanceof String){
            return (String)value;
        }
        else{
            return "";
        }
    }

    public static SeqFormatter getInstance(){
        return instance;
    }

    /**
     * A value of -1 is rendered as an empty string. Every other value, including other negatives,
     * prints as digits.
     */
    public static String format(int seq){
        if(seq == -1){
            return "";
        }
        else{
            return String.valueOf(seq);
        }
    }
}
