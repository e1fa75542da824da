/*
 * Keeps at most one group of the result list expanded. Tapping a closed group collapses the open
 * one, then expands and selects the tapped one. Tapping the open group collapses it.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.ExpandableListView;

class GroupExpandClickListener implements ExpandableListView.OnGroupClickListener {
	final SearchActivity host;
	/**
	 * Position of the group this listener expanded last, or -1 when none is open.
	 */
	private int expandedGroup = -1;

	GroupExpandClickListener(SearchActivity activity) {
		host = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView adapterview, View view, int groupPosition, long id) {
		if (expandedGroup == -1) {
			host.resultList.expandGroup(groupPosition);
			host.resultList.setSelectedGroup(groupPosition);
			expandedGroup = groupPosition;
		} else {
			if (expandedGroup == groupPosition) {
				host.resultList.collapseGroup(expandedGroup);
				expandedGroup = -1;
			} else {
				host.resultList.collapseGroup(expandedGroup);
				host.resultList.expandGroup(groupPosition);
				host.resultList.setSelectedGroup(groupPosition);
				expandedGroup = groupPosition;
			}
		}
		// Returning true consumes the click, so the list's own expand toggle does not undo this
		// handling.
		return true;
	}
}
