/*
 * Callback contract whose single method receives the StructureObject to be processed on update.
 */
package fw.object.event;

import fw.object.structure.StructureObject;

public interface Observer
{
	public void update(StructureObject so);
}
