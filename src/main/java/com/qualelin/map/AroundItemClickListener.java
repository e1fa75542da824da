/*
 * Handles taps on the search panel's around grid. The last cell opens the full around-category
 * screen, and every other cell starts a nearby search for the category at that position. Both
 * paths need an origin point in the panel's currentDetailPoi. When it is still null, they pick one
 * from the device location, the default city, the panel's currentPoi or the map center, and keep
 * it on the panel for later taps. Search results come back through the listeners the panel
 * registered on its SearchManager.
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
 * 周边关键字搜索
 *
 */
class AroundItemClickListener implements AdapterView.OnItemClickListener
{
	/** SearchPanelView */
	final SearchPanelView view;

	/**
	 * 构造
	 *
	 * @param view
	 */
	AroundItemClickListener(SearchPanelView view)
	{
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The last adapter position is the more cell, so positions 0 to count-2 index
		// AppState.poiCategories.
		if (position == this.view.aroundAdapter.getCount() - 1)// 更多
		{
			// Example of the origin choice: with default city A, a fix located in B and currentPoi
			// null, the origin becomes a new point in A at the map center.
			if (this.view.currentDetailPoi == null)
			{
				if (AppState.currentLocation == null)
				{
					// Without a fix there is no origin to open the screen for, so the tap ends
					// here.
					Toast.makeText(this.view.mapActivity, "您还未定位，请稍候再试", Toast.LENGTH_SHORT).show();
					return;
				}
				if (AppState.defaultCityName == null)
				{
					this.view.currentDetailPoi = AppState.currentLocation;
				}
				else if (AppState.defaultCityName.equals(AppState.currentLocation.getCity()))
				{
					this.view.currentDetailPoi = AppState.currentLocation;
				}
				else if (this.view.currentPoi != null)
				{
					this.view.currentDetailPoi = this.view.currentPoi;
				}
				else
				{
					PoiPoint point = new PoiPoint();
					point.setCity(AppState.defaultCityName);
					// getMapCenter()[0] is taken as longitude and [1] as latitude.
					point.setLongitude(this.view.mapActivity.getMapCenter()[0]);
					point.setLatitude(this.view.mapActivity.getMapCenter()[1]);
					this.view.currentDetailPoi = point;
				}
			}
			Intent intent = new Intent();// 页面跳转
			intent.setClass(this.view.mapActivity, AroundDetailActivity.class);
			intent.putExtra("longitude", this.view.currentDetailPoi.getLongitude());
			intent.putExtra("latitude", this.view.currentDetailPoi.getLatitude());
			intent.putExtra("city", this.view.currentDetailPoi.getCity());
			this.view.mapActivity.startActivity(intent);
		}
		else
		{
			// Category for this cell. The dialog is shown before the origin check, so the early
			// return below must close it.
			String searchIndex = AppState.poiCategories[position];
			if (this.view.loadingDialog == null)
			{
				this.view.loadingDialog = new LoadingDialog(this.view.mapActivity);
			}
			this.view.loadingDialog.show();
			if (this.view.currentDetailPoi == null)// 非更多
			{
				if (AppState.currentLocation == null)
				{
					Toast.makeText(this.view.mapActivity, "您还未定位，请稍候再试", Toast.LENGTH_SHORT).show();
					// Dismissed here because no search is issued, so no search callback will close
					// it.
					this.view.loadingDialog.dismiss();
					return;
				}
				if (AppState.defaultCityName == null)
				{
					this.view.currentDetailPoi = AppState.currentLocation;
				}
				else if (AppState.defaultCityName.equals(AppState.currentLocation.getCity()))
				{
					this.view.currentDetailPoi = AppState.currentLocation;
				}
				else if (this.view.currentPoi != null)
				{
					this.view.currentDetailPoi = this.view.currentPoi;
				}
				else
				{
					PoiPoint point = new PoiPoint();
					point.setCity(AppState.defaultCityName);
					point.setLongitude(this.view.mapActivity.getMapCenter()[0]);
					point.setLatitude(this.view.mapActivity.getMapCenter()[1]);
					this.view.currentDetailPoi = point;
				}
			}
			// The dialog stays open until one of the panel's search callbacks dismisses it.
			this.view.mapController.searchNearby(this.view.currentDetailPoi.getLongitude(),
					this.view.currentDetailPoi.getLatitude(), this.view.currentDetailPoi.getCity(), searchIndex, 1);
		}

	}

} // end class AroundItemClickListener
