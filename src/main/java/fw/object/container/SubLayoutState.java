package fw.object.container;

import fw.object.structure.SubLayoutSO;

import java.util.Properties;
import java.util.Vector;

/**
 * 
 * Holds information about a single sub-layout state.
 */
public class SubLayoutState extends PropertiesContainer
{
	private Vector panelStates = new Vector();

	private SubLayoutSO subLayout;

	/**
	 * Constructs a SubLayoutState object.
	 */
	public SubLayoutState(SubLayoutSO subLayout)
	{
		this.subLayout = subLayout;
	}

	public SubLayoutState(SubLayoutSO subLayout, Properties initProps)
	{
		super(initProps);
		this.subLayout = subLayout;
	}

	/**
	 * Returns the sublayout to which this container belongs.
	 * 
	 * @return Returns the subLayout.
	 */
	public SubLayoutSO getSubLayout()
	{
		return subLayout;
	}

	/**
	 * Returns the width property of the sublayout container (&lt;panelState&gt;).
	 * @return the width
	 */
	public int getWidth()
	{
		// Returns -1 when the width is unset or not a number.
		return getIntProperty(WIDTH_PROP, -1);
	}

	public void setWidth(int size)
	{
		setIntProperty(WIDTH_PROP, size);
	}

	public ViewState getViewState(int index)
	{
		ViewState info = null;
		if (index < panelStates.size())
		{
			info = (ViewState) panelStates.elementAt(index);
		}
		return info;
	}

	/**
	 * Grows the vector as needed and leaves null in the gaps. Setting index 5 on a size of 2 gives
	 * size 6, with slots 2 to 4 null.
	 */
	public void setViewState(int index, ViewState info)
	{
		if (index >= panelStates.size())
		{
			panelStates.setSize(index + 1);
		}
		panelStates.setElementAt(info, index);
	}

	public int getViewStatesCount()
	{
		return panelStates.size();
	}

	/**
	 * View states are rebuilt only when their count differs from the sub-layout's count. Otherwise
	 * the existing ones are reset in place.
	 */
	public void reset()
	{
		super.reset();
		if (subLayout.getCount() != panelStates.size()) {
			panelStates.removeAllElements();
			for (int i = 0; i < subLayout.getCount(); i++)
				panelStates.addElement(new ViewState(i));
		}
		for (int i = 0; i < panelStates.size(); i++)
			((ViewState) panelStates.elementAt(i)).reset();
	}
}
