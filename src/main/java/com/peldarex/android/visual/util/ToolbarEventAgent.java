/*
 * Shows a dialog listing toolbar events as an expandable list, taken from the application's event
 * controller, and forwards the chosen event's name and class name to the current
 * ApplicationWrapper. showDialog keeps two lists in the same order, one of display rows and one of
 * the visible ToolbarEventSO children for each group. The click listeners and the group view
 * renderer look up the real event by list position in the second list, so both lists must gain
 * entries together. A group with one visible child runs that child when the group row is tapped,
 * and a group with several visible children expands to list them.
 */
package com.peldarex.android.visual.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.peldarex.android.R;

import fw.action.ApplicationWrapper;
import fw.controller.EventController_Common;
import fw.object.container.ToolbarEventContainer;
import fw.object.structure.ToolbarEventSO;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolbarEventAgent {

    private Context context;

    public ToolbarEventAgent(Context context) {
        this.context = context;
    }

    /**
     * Any exception while building the dialog is logged and no dialog is shown.
     */
    public void showDialog() {
        try {
            EventController_Common eventController = MainContainer.getInstance().getApplicationController().getEventController();
            List<ToolbarEventContainer> toplevelEvents = eventController.getToolbarEvents();
            //we save visible events from "Toolbar Events" for the use inside of onChildClick() and onGroupClick() events
            final List<List<ToolbarEventSO>> visibleGroupChildEvents = new ArrayList<List<ToolbarEventSO>>();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.ap_toolbar_events);

            // The default group indicator is removed because getGroupView below draws its own
            // expander icon, and only for groups that really expand.
            ExpandableListView toolbarEventListView = new ExpandableListView(context);
            toolbarEventListView.setGroupIndicator(null);

            List<Map<String, String>> groupData= new ArrayList<Map<String, String>>();
            String groupFrom[] = new String[] { "name" };
            int groupTo[] = new int[] {android.R.id.text1 };

            List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
            String childFrom[] = new String[] { "name" };
            int childTo[] = new int[] {android.R.id.text1 };

            ToolbarEventContainer toplevelEvent;
            ToolbarEventSO parent;

            // Example: with three top-level events where the first parent is hidden, the second
            // has no visible children and the third has two, the list gets one group at position 0
            // with two child rows.
            for (int i = 0; i < toplevelEvents.size(); i++) {
                toplevelEvent = toplevelEvents.get(i);

                parent = toplevelEvent.getParentEvent();

                //means we don't need this event in the "Toolbar Events" because of state visibility
                if (parent.hideInMenu()) {
                    continue;
                }

                List children = toplevelEvent.getChildrenEvents();
                List<ToolbarEventSO> childrenVisibleEvents = this.filterVisibleEvents(children);

                //means if there are no visible children in this event, we also don't need it
                if (childrenVisibleEvents == null || childrenVisibleEvents.isEmpty()) {
                    continue;
                }

                // From here on the group is kept, and groupData, visibleGroupChildEvents and
                // childData each grow by one entry so that all three share the same group
                // positions.
                HashMap<String, String> parentmap = new HashMap<String, String>();
                parentmap.put("name", parent.getName());
                groupData.add(parentmap);
                visibleGroupChildEvents.add(childrenVisibleEvents);

                List<Map<String, String>> children2 = new ArrayList<Map<String, String>>();
                childData.add(children2);

                // Child rows are built only when more than one child is visible. A single visible
                // child leaves the group with no rows, and onGroupClick runs that child directly.
                if (childrenVisibleEvents != null && childrenVisibleEvents.size() > 1) {
                    for (int j = 0; j < childrenVisibleEvents.size(); j++) {
                        HashMap<String, String> childmap = new HashMap<String, String>();
                        childmap.put("name", childrenVisibleEvents.get(j).getName());
                        children2.add(childmap);
                    }
                }                
            }

            SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
                    context,
                    groupData,
                    android.R.layout.simple_list_item_1,
                    groupFrom,
                    groupTo,
                    childData,
                    android.R.layout.simple_list_item_1,
                    childFrom,
                    childTo) {

                @Override
                public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                    // The group row is a simple_list_item_1 view, so the cast to TextView below
                    // relies on that layout.
                    View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);

                    List<ToolbarEventSO> visibleChildEvents = visibleGroupChildEvents.get(groupPosition);
                    boolean moreThanOneChildHasGroup = visibleChildEvents != null && visibleChildEvents.size() > 1;

                    ((TextView)view).setCompoundDrawablePadding(10);
                    // The expander icon is shown only for groups with several visible children,
                    // which are the only groups that have child rows. Closed and open icons follow
                    // isExpanded, and other groups get no icon.
                    if (moreThanOneChildHasGroup && !isExpanded) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.expander_open_holo_light, 0, 0,0);
                    }
                    else if (moreThanOneChildHasGroup && isExpanded) {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.expander_close_holo_light, 0, 0,0);
                    }
                    else {
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
                    }

                    return view;
                }
            };
            toolbarEventListView.setAdapter(adapter);
            builder.setView(toolbarEventListView);

            // The dialog is created before the listeners are attached so that both listeners can
            // dismiss it before dispatching the event.
            final AlertDialog dialog = builder.create();
            toolbarEventListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    dialog.dismiss();
                    List<ToolbarEventSO> toolbarEvents = visibleGroupChildEvents.get(groupPosition);
                    // childPosition indexes the visible children directly, because the child rows
                    // were added in the same order as childrenVisibleEvents.
                    ToolbarEventSO toolbarEvent = toolbarEvents.get(childPosition);
                    ApplicationWrapper.getCurrentInstance().onToolbarEvent(toolbarEvent.getName(), toolbarEvent.getClassName());
                    return true;
                }
            });

            toolbarEventListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    boolean result = true;
                    List<ToolbarEventSO> visibleChildEvents = visibleGroupChildEvents.get(groupPosition);
                    // Returning true for a one-child group consumes the click and runs the event.
                    // Returning false for the other groups lets the list view do its default
                    // expand or collapse.
                    if (visibleChildEvents != null && visibleChildEvents.size() == 1) {
                        dialog.dismiss();
                        ToolbarEventSO toolbarEvent = visibleChildEvents.get(0);
                        ApplicationWrapper.getCurrentInstance().onToolbarEvent(toolbarEvent.getName(), toolbarEvent.getClassName());
                    }
                    else {
                        result = false;
                    }
                    return result;
                }
            });

            dialog.show();
        }
        catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Returns a new list holding the children whose hideInMenu() is false, in their original
     * order. A null input gives an empty list, not null. Each element is cast to ToolbarEventSO,
     * so any other element type throws.
     */
    private List<ToolbarEventSO> filterVisibleEvents(List children) {
        List<ToolbarEventSO> result = new ArrayList<ToolbarEventSO>();
        for (int i = 0; children != null && i < children.size(); i++) {
            ToolbarEventSO toolbarEvent = (ToolbarEventSO)children.get(i);
            if (!toolbarEvent.hideInMenu()) {
                result.add(toolbarEvent);
            }
        }
        return result;
    }

    /**
     * Pairs an event name with an event class name. Both values are set only through the
     * constructor and are exposed through getters alone.
     */
    class ToolbarEvent {
        private String eventName = null;
        private String eventClassName = null;

        public ToolbarEvent(String eventName, String eventClassName) {
            this.eventName = eventName;
            this.eventClassName = eventClassName;
        }

        public String getEventName() {
            return eventName;
        }

        public String getEventClassName() {
            return eventClassName;
        }
    }

}
