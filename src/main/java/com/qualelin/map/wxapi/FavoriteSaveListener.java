/*
 * Saves the current point as a favorite from the collect dialog: it checks the typed name, fills a
 * ContentValues row from the activity's poiPoint and inserts it through a content URI, reporting
 * the outcome by toast.
 */
package com.qualelin.map.wxapi;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualelin.map.db.PrefKeys;

class FavoriteSaveListener implements View.OnClickListener {
	final PoiDetailActivity activity;
	private final EditText editText;
	private final AlertDialog dialog;

	FavoriteSaveListener(PoiDetailActivity activity, EditText editText,
			AlertDialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		// 检查名称有效性，不能为空且不能以空格开头
		ContentValues values = new ContentValues();

		// Only the untrimmed length is checked, so "   " passes here and is then rejected by the
		// leading-space test, while "Park " is accepted with its trailing space.
		if (editText.getText().toString().trim() != null
				&& editText.getText().toString().length() != 0) {
			values.put("name", editText.getText().toString());
			if (editText.getText().toString().startsWith(" ")) {
				Toast.makeText(activity,
						"名称不能以空格开头", Toast.LENGTH_SHORT)
						.show();
			} else {

				// The recommended picture is preferred as the favorite's image, falling back to
				// the thumbnail URL.
				if (activity.poiPoint.getRecommendPicUrl() != null) {
					values.put("favnail",
							activity.poiPoint.getRecommendPicUrl());
				} else {
					values.put("favnail",
							activity.poiPoint.getThumbnailUrl());
				}
				values.put("city", activity.poiPoint.getCity());
				values.put("address", activity.poiPoint.getAddress());
				values.put("lon", activity.poiPoint.getLongitude());
				values.put("lat", activity.poiPoint.getLatitude());
				values.put("type", activity.poiPoint.getTvFlag());
				values.put("poitimestamp", //获取时间戳
						String.valueOf(System.currentTimeMillis()));
				Uri newUri = PrefKeys.storage.insert(
						Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), values);
				// A null URI from insert is reported as a duplicate favorite; either way the
				// dialog then closes, while the name checks above leave it open for editing.
				if (newUri == null) {
					Toast.makeText(activity, "不可以重复收藏",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "收藏成功",
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}

		} else {

			Toast.makeText(activity, "名称不能为空", Toast.LENGTH_SHORT).show();
		}

	}
}
