/*
 * Exception carrying an optional integer error code and its own cause field. The cause is never
 * passed to Throwable, so getCause returns null, and the overridden printStackTrace methods print
 * the chain instead.
 */
package fw.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedExeption extends Exception
{
  private Integer errorCode;
  private Throwable cause;

  public WrappedExeption()
  {
    super();
  }

  public WrappedExeption(String message)
  {
    super(message);
  }

  public WrappedExeption(int errorCode)
  {
    super();
    this.errorCode = new Integer(errorCode);
  }

  public WrappedExeption(int errorCode, String message)
  {
    super(message);
    this.errorCode = new Integer(errorCode);
  }

  public WrappedExeption(int errorCode, Throwable cause)
  {
    this.errorCode = new Integer(errorCode);
    this.cause = cause;
  }

  public WrappedExeption(int errorCode, Throwable cause, String message)
  {
    super(message);
    this.errorCode = new Integer(errorCode);
    this.cause = cause;
  }

  public WrappedExeption(Throwable cause)
  {
    this.cause = cause;
  }

  public WrappedExeption(Throwable cause, String message)
  {
    super(message);
    this.cause = cause;
  }

  /**
   * Returns 0 when no code was set.
   */
  public int getErrorCode()
  {
    return errorCode == null ? 0 : errorCode.intValue();
  }
  
  public Throwable getCauseThrowable()
  {
    return cause;
  }
  
  public void setErrorCode(int errorCode)
  {
    this.errorCode = new Integer(errorCode);
  }
  
  public void setCauseThrowable(Throwable cause)
  {
    this.cause = cause;
  }
  
  /**
   * Prints this trace and then each cause, following the chain only through WrappedExeption links.
   * A plain Throwable cause is printed and ends the walk. printStackTrace with no arguments also
   * reaches this method, through System.err.
   */
  public void printStackTrace(PrintStream stream)
  {
    super.printStackTrace(stream);
    
    Throwable causedBy = getCauseThrowable();
    
    while (causedBy != null)
    {
      stream.print("Caused by: ");
      causedBy.printStackTrace(stream);
      
      if (causedBy instanceof WrappedExeption)
      {
        causedBy = ((WrappedExeption)causedBy).getCauseThrowable();
      }
      else
      {
        causedBy = null;
      }
    }
  }

  public void printStackTrace(PrintWriter writer)
  {
    super.printStackTrace(writer);
    
    Throwable causedBy = getCauseThrowable();
    
    while (causedBy != null)
    {
      writer.print("Caused by: ");
      causedBy.printStackTrace(writer);
      
      if (causedBy instanceof WrappedExeption)
      {
        causedBy = ((WrappedExeption)causedBy).getCauseThrowable();
      }
      else
      {
        causedBy = null;
      }
    }
  }
  
  /**
   * The code is appended to the message, so "Read failed" with code 5 becomes "Read failed ERR 5"
   * and a null message becomes " ERR 5". This also changes toString and the first line of each
   * printed trace.
   */
  public String getMessage()
  {
    String message = super.getMessage();
    
    if (errorCode != null)
    {
      if (message == null)
      {
        message = "";
      }
      message = message + " ERR " + errorCode;
    }
    
    return message;
  }
}
