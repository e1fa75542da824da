/*
 * Handles taps on the detail screen's around list. The last item opens the full around-category
 * screen, and the others start a nearby search for the category at that position through the
 * activity's search service. Both paths need activity.poiPoint as origin. When it is null, it is
 * picked from the device location, the activity's selectedPoint, or a point holding only the
 * default city, and then kept for later taps.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.widget.LoadingDialog;

/**
 * 周边列表点击事件
 *
 */
class PoiDetailItemClickListener2 implements AdapterView.OnItemClickListener
{
	/** SearchFromPoiDetailActivity */
	final SearchFromPoiDetailActivity activity;

	/**
	 * 构造
	 *
	 * @param activity
	 */
	PoiDetailItemClickListener2(SearchFromPoiDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The last position is the more item, so lower positions index AppState.poiCategories.
		if (position == activity.poiAroundAdapter.getCount() - 1)
		{
			if (activity.poiPoint == null)
			{
				if (AppState.currentLocation == null)
				{
					Toast.makeText(activity, "您还未定位，请稍候再试", Toast.LENGTH_SHORT).show();
					return;
				}
				// When the default city matches the fix's city, the fix itself is the origin.
				if (AppState.defaultCityName.equals(AppState.currentLocation.getCity()))
				{
					activity.poiPoint = AppState.currentLocation;
				}
				else if (activity.selectedPoint != null)
				{
					activity.poiPoint = activity.selectedPoint;
				}
				else
				{
					// This fallback sets only the city; no coordinates are set here.
					PoiPoint point = new PoiPoint();
					point.setCity(AppState.defaultCityName);
					activity.poiPoint = point;
				}
			}
			Intent intent = new Intent();
			intent.setClass(activity, AroundDetailActivity.class);
			intent.putExtra("longitude", activity.poiPoint.getLongitude());
			intent.putExtra("latitude", activity.poiPoint.getLatitude());
			intent.putExtra("city", activity.poiPoint.getCity());
			activity.startActivity(intent);
		}
		else
		{
			String searchIndex = AppState.poiCategories[position];
			if (activity.progressDialog == null)
			{
				activity.progressDialog = new LoadingDialog(activity);
			}
			// Shown before the origin check, so the early return below dismisses it first.
			activity.progressDialog.show();
			if (activity.poiPoint == null)
			{
				if (AppState.currentLocation == null)
				{
					activity.progressDialog.dismiss();
					Toast.makeText(activity, "您还未定位，请稍候再试", Toast.LENGTH_SHORT).show();
					return;
				}
				if (AppState.defaultCityName.equals(AppState.currentLocation.getCity()))
				{
					activity.poiPoint = AppState.currentLocation;
				}
				else if (activity.selectedPoint != null)
				{
					activity.poiPoint = activity.selectedPoint;
				}
				else
				{
					PoiPoint point = new PoiPoint();
					point.setCity(AppState.defaultCityName);
					activity.poiPoint = point;
				}
			}
			// Issued with the chosen origin's coordinates and city plus the category text.
			activity.searchService.searchNearby(activity.poiPoint.getLongitude(), activity.poiPoint.getLatitude(),
					activity.poiPoint.getCity(), searchIndex, 1);
		}

	}

} // end class PoiDetailItemClickListener2
