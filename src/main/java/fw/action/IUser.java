/*
 * Read-only description of the signed-in user and that user's group.
 */
package fw.action;

public interface IUser {

	public int getID();

	public String getName();

	public String getFirstName();

	public String getLastName();

	public String getEmail();

	public int getGroupID();

	public String getGroupName();
}
