package fw.util;

import java.text.NumberFormat;

/**
 * class for getting access to information concerning the
 * operating system.
 */
public class OSInfo
{
  /**
   * unknown operating system
   */
  public static final int OS_FAMILY_UNKNOWN = 0;
  /**
   * win32 operating system
   */
  public static final int OS_FAMILY_WIN32 = 1;
  public static final int OS_FAMILY_WINCE = 2;
  public static final int OS_FAMILY_PPC = 3;

  /**
   * The number formatter.
   */
  private static NumberFormat nf = NumberFormat.getInstance();

  //--- members ---
  private String desc;
  private int type;
  private int maj;
  private int min;
  private int build;
  private int platId;
  private int memsize;

  /*----------------------------------------------------------------------------*/
  /**
   * @param type ppc, win32, wince, unknown?
   * @param maj operating system major
   * @param min operating system minor
   * @param build buildnumber
   * @param platId getNativePlatformId
   * @param memsize memory size in bytes
   */
  public OSInfo(int type, int maj, int min, int build, int platId, int memsize)
  {
    this.type = type;
    this.maj = maj;
    this.min = min;
    this.build = build;
    this.platId = platId;
    this.memsize = memsize;

    // The description is built once here, so toString always reflects the constructor arguments.
    _createDesc();
  }

  /*----------------------------------------------------------------------------*/
  /**
   * creates the string
   */
  private void _createDesc()
  {
    // The local desc is written to the field only at the end. An unmatched type stays "unknown"
    // and still gets the memory suffix. The memory is truncated to whole KB, e.g. 1536 bytes gives
    // " - 1 KB", and 2097152 gives " - 2,048 KB" under an English locale.
    String desc = "unknown";
    // For PPC the version is appended in brackets, e.g. major 4, minor 21, build 5 gives "Windows
    // Mobile 2003 SE (4.21, build 5)".
    if (this.type == OS_FAMILY_PPC) {
      if (this.maj == 3) {
        if (this.min == 0) {
          desc = "PocketPC 2000 ";
        } else if (this.min == 1) {
          desc = "PocketPC 2002 ";
        } else {
          desc = "PocketPC ";
        }
      } else if (this.maj == 4) {
        if (this.min == 20) {
          desc = "Windows Mobile 2003 ";
        } else if (this.min == 21) {
          desc = "Windows Mobile 2003 SE ";
        } else {
          desc = "PocketPC 2003 ";
        }
      } else if (this.maj == 5) {
        desc = "Windows Mobile 5 ";
      }
      else if (this.maj == 6) {
        desc = "Windows Mobile 6 ";
      }
      else {
        desc = "unknown ppc/wm ";
      }

      //add the major+minor releases and the build version
      desc = desc + ("(" + this.maj + "." + this.min + ", build " + this.build + ")");
    } else if (this.type == OS_FAMILY_WINCE) {
      desc = "Windows CE " + this.maj + "." + this.min + ", build " + this.build;
    } else if (this.type == OS_FAMILY_WIN32) {
      if (this.maj == 4) { //WinNT
        desc = "Windows NT ";
      }
      else if (this.maj == 5) { //WinNT5
        if (this.min == 0) {
          desc = "Windows 2000 ";
        } else if (this.min == 1) {
          desc = "Windows XP ";
        } else {
          desc = "unknown WinNT5/2k ";
        }
      }
	  else if (this.maj == 6) { //WinNT6
			desc = "Windows Vista ";
	  }
      else {
        desc = "unknown Win32 ";
      }

		// Win32 uses a dotted triple instead, e.g. 5, 1, 7 gives "Windows XP (5.1.7)".
		desc = desc + ("(" + this.maj + "." + this.min + "." + this.build + ")");
    }

    //add the memory size info
    desc = desc + (" - " + nf.format(memsize / 1024) + " KB");

    this.desc = desc;
  }

  /*----------------------------------------------------------------------------*/
  /**
   * @return the type id of the os (ppc, win32, wince, unknown)
   */
  public int getType()
  {
    return this.type;
  }

  public int getMajor()
  {
    return this.maj;
  }

  public int getMinor()
  {
    return this.min;
  }

  public int getBuild()
  {
    return this.build;
  }

  /**
   * @return the getNativePlatformId
   */
  public int getPlatformId()
  {
    return this.platId;
  }

  /**
   * @return the memory size in bytes
   */
  public int getMemSize()
  {
    return this.memsize;
  }

  @Override
  public String toString()
  {
    return this.desc;
  }

}
