/*
 * Holds the world file directory and zone, which are set together, and can reload them.
 */
package fw.action;

import java.io.File;

public interface IWorldFileController {

	public int getWorldFileZone();

	public File getWorldFileDirectory();

	public void setWorldFileDirectory(File newDirectory, int newZone);

	public void reload();
}
