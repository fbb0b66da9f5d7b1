/*
 * One unit of work run through perform(), which takes no arguments and returns nothing.
 */
package fw.connection;

public interface ITransaction 
{
	public void perform();
}
