/*
 * Reduces a file value to its bare name for display. File objects use File.getName, and strings go
 * through a path-splitting routine. One static instance is shared.
 */
package fw.object.format;

import java.io.File;

public class FileFieldFormatter implements IFormatter{

    private static FileFieldFormatter instance = new FileFieldFormatter();

    public String formatValue(Object value){
  
        if(value==null){
            return "";
        }
        else if(value instanceof String){
            return format((String)value);
        }
        else if (value instanceof File){
            return ((File)value).getName();
        }
        else{
            return String.valueOf(value);
        }
    }

    /**
     * Takes the text after the last backslash or forward slash. A trailing separator is stripped
     * and the method recurses, so "dir/sub/" becomes "dir/sub" and then "sub". Values shorter than
     * two characters after trimming are returned as they are.
     */
    public static String format(String dataValue) {
        String value;
        if(dataValue==null || dataValue.trim().length()==0){
            return "";
        }
        else{
            value = dataValue.trim();
        }

        if(value.length() >= 2){
            int idx = value.lastIndexOf("\\");
            idx = Math.max(idx, value.lastIndexOf("/"));

            if(idx >=0){
                if(idx==value.length()-1){
                    // strip the trailing separator and take the name before it
                    value = value.substring(0, value.length()-1);
                    value = format(value);
                }
                else{
                    value = value.substring(idx+1);
                }
            }
        }

        return value;
    }

    public static FileFieldFormatter getInstance(){
        return instance;
    }

}
