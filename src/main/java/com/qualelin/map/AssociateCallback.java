/*
 * Shows suggestion results from the route search manager under whichever input has focus. Loaded
 * results fill the start list and updated results fill the destination list, and each case hides
 * the other list. A result that arrives while its matching field lacks focus is ignored.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.json.entity.AssociateData;

import java.util.List;

class AssociateCallback implements com.qualelin.map.location.AssociateCallback {

	final RouteView owner;

	AssociateCallback(RouteView owner) {
		this.owner = owner;
	}

	@Override
	public void onAssociateLoaded(List<AssociateData> associateDatas) {
		// The focus check keeps a late result from replacing the list of a field the user has
		// already left.
		if(owner.startEdit.isFocused()){
			owner.startAssociates.clear();
			owner.startAssociates.addAll(associateDatas);
			owner.startAdapter.setDeleteMode(1);
			owner.startAdapter.notifyDataSetChanged();
			owner.startAssociateList.setVisibility(View.VISIBLE);
			owner.destAssociateList.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAssociateUpdated(List<AssociateData> associateDatas) {
		if(owner.endEdit.isFocused()){
			owner.destAssociates.clear();
			owner.destAssociates.addAll(associateDatas);
			owner.destAdapter.setDeleteMode(1);
			owner.destAdapter.notifyDataSetChanged();
			owner.startAssociateList.setVisibility(View.GONE);
			owner.destAssociateList.setVisibility(View.VISIBLE);
		}
	}

}
