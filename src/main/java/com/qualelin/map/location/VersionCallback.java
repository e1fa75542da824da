/*
 * Single callback that receives an AppVersionEntity.
 */
package com.qualelin.map.location;

import com.qualelin.map.json.entity.AppVersionEntity;

public interface VersionCallback {
	public void onVersion(AppVersionEntity version);
}
