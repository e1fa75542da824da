/*
 * Validates the name typed into a dialog and saves the current POI of PoiDetailActivity as a
 * favorite row through PrefKeys.storage. Each name check that fails shows a toast and leaves the
 * dialog open for editing. Only a name that passes both checks reaches the insert, after which the
 * dialog is dismissed whether or not the insert succeeded.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualelin.map.db.PrefKeys;

class FavoriteSaveListener implements View.OnClickListener
{
    final PoiDetailActivity activity;
    private final EditText text;
    private final AlertDialog dialog;

    FavoriteSaveListener(PoiDetailActivity activity, EditText text, AlertDialog dialog)
    {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        ContentValues values = new ContentValues();
        // An empty field stops here with "name cannot be empty"; a whitespace-only name such as "
        // " has length 3, passes this check and is rejected by the leading-space check below
        // instead.
        if (text.getText().toString().trim() == null || text.getText().toString().length() == 0)
        {
            Toast.makeText(activity, "名称不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The name is stored exactly as typed, without trimming.
            values.put("name", text.getText().toString());

            if (text.getText().toString().startsWith(" "))
            {
                Toast.makeText(activity, "名称不能以空格开头", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Prefers the recommended picture URL and falls back to the thumbnail URL; if both
                // are null, favnail holds null.
                if (activity.poiPoint.getRecommendPicUrl() != null)
                {
                    values.put("favnail", activity.poiPoint.getRecommendPicUrl());
                }
                else
                {
                    values.put("favnail", activity.poiPoint.getThumbnailUrl());
                }
                values.put("city", activity.poiPoint.getCity());
                values.put("address", activity.poiPoint.getAddress());
                values.put("lon", activity.poiPoint.getLongitude());
                values.put("lat", activity.poiPoint.getLatitude());
                values.put("type", activity.poiPoint.getTvFlag());

                // The save time is stored as a decimal string of milliseconds since the epoch.
                String timeStamp = String.valueOf(System.currentTimeMillis());
                values.put("poitimestamp", timeStamp);

                Uri value = PrefKeys.storage.insert(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), values);
                // A null Uri from insert is reported as "cannot favorite twice", and any non-null
                // Uri counts as success.
                if (value == null)
                {
                    Toast.makeText(activity, "不可以重复收藏", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        }

    }
}
