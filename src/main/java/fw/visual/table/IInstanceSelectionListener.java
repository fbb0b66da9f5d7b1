/*
 * Callback that receives the ManyToOneInstance selected in a list.
 */
package fw.visual.table;

import fw.object.container.ManyToOneInstance;

public interface IInstanceSelectionListener
{
	public void instanceSelectedInList(ManyToOneInstance instance);
}
