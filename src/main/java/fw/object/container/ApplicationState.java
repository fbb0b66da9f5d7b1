/*
 * Holds the runtime state for one application: a LayoutState for each layout structure, a
 * list-view ListState, and per-screen ListStates created on demand. reset rebuilds the layout
 * states from the LayoutSO vector given to the constructor and drops every per-screen list state,
 * so that state lasts only until the next reset.
 */
package fw.object.container;

import fw.object.structure.ApplicationSO;
import fw.object.structure.LayoutSO;

import java.util.Vector;

public class ApplicationState extends PropertiesContainer
{
	private Vector layoutStates = new Vector();
	private Vector manyListStates = new Vector();
	private ApplicationSO applicationSO;
	private Vector layoutSOs;
	private ListState listViewState;

	public ApplicationState( ApplicationSO appSO, Vector layoutSOs )
	{
		this.applicationSO = appSO;
		this.layoutSOs = layoutSOs;
		this.listViewState = new ListState();
		// reset reads layoutSOs and listViewState, so both must be assigned before this call.
		reset();
	}

	public void setListViewState( ListState listState )
	{
		this.listViewState = listState;
	}

	public ListState getListViewState()
	{
		return listViewState;
	}

	public Vector getLayoutStates()
	{
		return layoutStates;
	}

	/**
	 * Linear search that returns the first state whose layout id matches, or null when none does.
	 */
	public LayoutState getLayoutState( int layoutID )
	{
		LayoutState state;
		for (int i = 0; i < layoutStates.size(); i++)
		{
			state = (LayoutState) layoutStates.elementAt(i);
			if (state.getLayout().getId() == layoutID)
			{
				return state;
			}
		}
		return null;
	}

	public void addLayoutState( LayoutState state )
	{
		layoutStates.addElement(state);
	}

	public void reset()
	{
		super.reset();

		listViewState.reset();
		
		layoutStates.removeAllElements();
		manyListStates.removeAllElements();
		for (int i = 0; i < layoutSOs.size(); i++)
		{
			LayoutSO layoutSO = (LayoutSO) layoutSOs.elementAt(i);
			LayoutState layoutCon = new LayoutState(layoutSO);
			layoutCon.reset();
			addLayoutState(layoutCon);
		}
	}

	public ApplicationSO getApplication()
	{
		return applicationSO;
	}

	public Vector getManyListStates()
	{
		return manyListStates;
	}

	/**
	 * Never returns null. On a miss, a new ListState for screenID is created and stored, so later
	 * calls for the same screen get that same object until reset clears the vector.
	 */
	public ListState getManyListState( int screenID )
	{
		ListState listState;
		for (int i = 0; i < manyListStates.size(); i++)
		{
			listState = (ListState) manyListStates.elementAt(i);
			if (listState.getScreenID() == screenID)
			{
				return listState;
			}
		}

		listState = new ListState(screenID);
		addManyListState(listState);

		return listState;
	}

	public void addManyListState( ListState listState )
	{
		manyListStates.addElement(listState);
	}
}
