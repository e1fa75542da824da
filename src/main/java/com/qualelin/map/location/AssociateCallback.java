/*
 * Callback interface that delivers lists of AssociateData, with one hook for updated results and
 * one for loaded results.
 */
package com.qualelin.map.location;

import com.qualelin.map.json.entity.AssociateData;

import java.util.List;

public interface AssociateCallback {
	void onAssociateUpdated(List<AssociateData> data);

	void onAssociateLoaded(List<AssociateData> data);
}
