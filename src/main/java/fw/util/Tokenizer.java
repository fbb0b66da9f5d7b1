/*
 * Splits text on a delimiter one token at a time, keeping the read position between calls. Empty
 * fields become empty strings, and next returns null when nothing remains.
 */
package fw.util;

public class Tokenizer
{
  private int position;
  private StringBuffer string;
  private String delimiter;
  
  public Tokenizer(String text, String delim)
  {
    string = new StringBuffer(text);
    delimiter = delim;
  }
  
  public String next()
  {
    String token = null;
    
    // For "a,,b" the calls return "a", "", "b", then null. A trailing delimiter adds no empty
    // token. Text with no delimiter returns null at once, because the remainder is returned only
    // when the position is past 0.
    if (position != string.length())
    {
      int end = string.indexOf(delimiter, position);
      
      if (end != -1)
      {
        token = string.substring(position, end);
        position = end + 1;
      }
      else if (position > 0)
      {
        token = string.substring(position, string.length());
        position = string.length();
      }
    }
    
    return token;
  }
  
  public static void main(String[] args)
  {
    String test = "$GPGSA,A,1,,,,,,,,,,,,,,,*1E";
    
    Tokenizer tokens = new Tokenizer(test, ",");
    
    String token = tokens.next();
    
    while (token != null)
    {
      System.out.println(token);
      token = tokens.next();
    }
  }
}
