/*
 * Holds client version-update data as public strings, and reports itself empty when a required
 * field is missing.
 */
package com.qualelin.map.json.entity;

import com.qualelin.map.db.MapUtils;

/**
 * 客户端版本更新封装
 */
public class AppVersionEntity extends BaseJsonEntity {
	public String content;
	public String path;
	public String ptype;
	public String forceVersion;
	public String size;
	public String date;
	public String version;

	@Override
	public boolean isNullEntity() {
		// Any one of path, content or version failing MapUtils.isEmptyText is enough; ptype,
		// forceVersion, size and date are ignored here.
		if (MapUtils.isEmptyText(path) || MapUtils.isEmptyText(content) || MapUtils.isEmptyText(version))
			return true;
		return false;
	}
}
