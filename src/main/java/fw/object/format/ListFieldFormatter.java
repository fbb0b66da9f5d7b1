/*
 * Renders list field values by looking up each item id through an IListItemRetriever and joining
 * the item labels with a separator. The constructor takes the separator from the ListAttribute, or
 * uses a comma when there is none. formatValue sends strings and collections to the matching
 * static format. Both static format methods build their result in one static buffer that they
 * clear at the start, and getItemLabel supplies the label rules they share.
 */
package fw.object.format;

import fw.object.attribute.ListAttribute;
import fw.object.structure.ListItemSO;
import fw.util.Logger;
import fw.util.db.IListItemRetriever;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ListFieldFormatter implements IFormatter{

    /**
     * Cleared with setLength(0) before each use. Callers get a separate String from toString.
     */
    private static StringBuffer value = new java.lang.StringBuffer();

    private ListAttribute attr;
    private IListItemRetriever retreiver;
    private String valueSeparator;

    public ListFieldFormatter(ListAttribute listAttribute, IListItemRetriever retreiver) {
        this.attr = listAttribute;
        this.retreiver = retreiver;
        if(attr==null){
            this.valueSeparator = ",";
        }
        else{
            this.valueSeparator = attr.getSeparator();
        }
        // Checked after the fields are set, so a null retriever fails construction with a
        // NullPointerException.
        if(retreiver==null){
            throw new NullPointerException();
        }
    }

    public String formatValue(Object value) {
        
        if(value==null){
            return "";
        }
        else if(value instanceof String){
            return format((String)value, valueSeparator, retreiver);
        }
        else if (value instanceof java.util.Collection){
            return format((Collection)value, valueSeparator, retreiver);
        }
        else{
            return String.valueOf(value);
        }
    }

    /**
     * Input items are always split on commas, whatever output separator is used. A token that is
     * not a number is logged and kept as text, and an id with no item keeps its digits. So "3, x",
     * with item 3 named Red and a comma separator, gives "Red,x".
     */
    public static String format(String dataValue, String valueSeparator, IListItemRetriever retreiver) {
        if(dataValue==null){
            return "";
        }
        else if(retreiver==null){
            throw new NullPointerException();
        }

        value.setLength(0);

        StringTokenizer tokenizer = new StringTokenizer(dataValue, ",");
        String token;
        boolean needSeparator = false;
        String name;

        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken().trim();

            name = token;

            try {
                int itemId = Integer.parseInt(token);

                ListItemSO itemSO = retreiver.getListItem(itemId);

                if(itemSO != null){
                    name = getItemLabel(itemSO);
                }
            }
            catch(Exception e){
                Logger.error(e);
            }
            
            // Unlike in the Collection overload, every token is appended, even one that trims to
            // empty.
            if(needSeparator){
                value.append(valueSeparator);
            }
            else{
                needSeparator = true;
            }

            value.append(name);

        }

        return value.toString();
    }

    public static String format(Collection nativeValue, String valueSeparator, IListItemRetriever retreiver) {
        if(nativeValue == null || nativeValue.size() == 0){
            return "";
        }
        else if(retreiver==null){
            throw new NullPointerException();
        }

        value.setLength(0);


        boolean needSeparator=false;

        Iterator it = nativeValue.iterator();
        while(it.hasNext()){
            Object next = it.next();

            // Elements that are not Integer are skipped silently.
            if (next instanceof Integer){
                Integer itemId = (Integer)next;


                ListItemSO itemSO = retreiver.getListItem(itemId);

                String name;
                  
                if(itemSO == null){
                    // A missing item is shown as its id in brackets, such as "[12]".
                    name = "[" + itemId + "]";
                }
                else{
                    name = getItemLabel(itemSO);
                }
                
                if(name != null && name.length()>0){
                
                    if(needSeparator){
                        value.append(valueSeparator);
                    }
                    else{
                        needSeparator = true;
                    }

                    value.append(name);
                }


            }
        }

        return value.toString();
    }

    /**
     * Uses the item name when it has non-blank text, otherwise the description in brackets,
     * otherwise the id in brackets. A null item gives an empty string.
     */
    public static String getItemLabel(ListItemSO so){

        if(so==null){
            return "";
        }

        String name;

        name = so.getName();

        if (name == null || name.trim().length() == 0){
            if(so.getDescription() == null || so.getDescription().trim().length() == 0){
                name = "[" + so.getId() + "]";
            }
            else{
                name = "[" + so.getDescription() + "]";
            }
        }

        return name;
    }
    
}
