package fw.util;

import fw.gps.GPSManagerImpl;

import java.util.Vector;

/**
 * Handles serial port input buffering and notification of manager class.
 */
public class SerialBufferThread extends Thread
{
  private Vector buf;
  private boolean end;
  private GPSManagerImpl manager;

  /**
   * Class constructor.
   * @param buf Data buffer vector.
   * @param manager Manager class to notify when data is ready.
   */
  public SerialBufferThread(Vector buf, GPSManagerImpl manager)
  {
    super();
    this.buf = buf;
    this.end = false;
    this.manager = manager;
  }

  /**
   * Method called to end Thread execution.
   */
  public void endThread()
  {
    // Notifying under the buffer's lock wakes run() from wait(), so it can see the end flag.
    end = true;
    synchronized(buf)
    {
      buf.notify();
    }

  }

  public void run()
  {
    while(!end)
    {
      byte[] data = null;

      synchronized(buf)
      {
        // The loop re-checks after each wakeup. An interrupt ends the thread.
        while (buf.size() == 0 && !end)
        {          
          try
          {
            buf.wait();
          }
          catch (InterruptedException e)
          {
            end = true;
          }
        }
        
        if (!end)
        {
          // Joins all queued chunks into one array. For example, chunks of 3 and 5 bytes give 8
          // bytes in queue order.
          int size = buf.size();
          int numOfBytes = 0;

          for (int x = 0; x < size; x++)
          {
            byte[] tmp = (byte[])buf.elementAt(x);
            numOfBytes += tmp.length;
          }

          data = new byte[numOfBytes];

          int tmp = 0;
          
          while (!buf.isEmpty())
          {
            byte[] bytes = (byte[])buf.remove(0);
            System.arraycopy(bytes, 0, data, tmp, bytes.length);
            tmp += bytes.length;
          }            

          // Wakes one other thread waiting on the buffer once it is drained.
          buf.notify();
        }
      }

      if (!end)
      {
        // Called outside the lock, so new data can be queued while the manager processes this
        // batch.
        manager.byteDataReady(data );
      }
    }
  }
}
