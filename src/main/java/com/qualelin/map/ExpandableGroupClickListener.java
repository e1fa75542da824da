/*
 * Keeps at most one group of the activity's expandable list open. selectedGroup holds the open
 * group's position, and -1 means none is open.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements
		android.widget.ExpandableListView.OnGroupClickListener {

	ExpandableGroupClickListener(AroundDetailActivity activity) {
		this.activity = activity;
		selectedGroup = -1;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {

		// For example, with group 0 open, tapping group 2 collapses 0, expands 2 and stores 2.
		// Tapping 2 again collapses it and stores -1.
		if (selectedGroup == -1) {
			activity.listView.expandGroup(groupPosition);
			activity.listView.setSelectedGroup(groupPosition);
			selectedGroup = groupPosition;
		} else if (selectedGroup == groupPosition) {
			activity.listView.collapseGroup(selectedGroup);
			selectedGroup = -1;
		} else {
			activity.listView.collapseGroup(selectedGroup);
			activity.listView.expandGroup(groupPosition);
			activity.listView.setSelectedGroup(groupPosition);
			selectedGroup = groupPosition;
		}
		// Returning true consumes the click, so the list's own expand and collapse handling does
		// not also run.
		return true;
	}

	final AroundDetailActivity activity;
	private int selectedGroup;
}
