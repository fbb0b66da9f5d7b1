/*
 * AWT panel that keeps its own list of the components added through add(Component), in insertion
 * order, so that callers can read them back.
 */
package fw.visual;

import java.awt.Component;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.List;

public class GenericToolbarComponent extends Panel {
	private List componentList = new ArrayList();
	
	@Override
	public Component add(Component component) {
		super.add(component);
		componentList.add(component);
		return component;
	}
	
	public List getComponentList() {
		return componentList;
	}
}
