/*
 * City picker embedded in MapViewActivity that lists real-view cities grouped by letter, with a
 * letter index, a search box and a result list. initView loads the list from streetViewCity.txt in
 * the app's files directory, or from the bundled asset of that name when the file is missing. It
 * parses the text through the shared SearchManager and records each group's first letter in
 * AppState.iconIds. It then either requests the list from SearchManager or reuses the cached one,
 * and registers load, nearby and error callbacks. refresh repeats the request-or-reuse step with
 * its own callbacks.
 */
package com.qualelin.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualelin.map.adapter.CityListAdapter;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.TrueVisionCityEntity;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.LoadingDialog;
import com.qualelin.map.widget.RightSideLetterView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TrueVisionCityView extends ViewBase {

	ListView cityGrid;
	CityListAdapter cityGroupAdapter;
	SearchManager cityManager;
	List<TrueVisionCityEntity> cityList = new ArrayList<TrueVisionCityEntity>();
	List<TrueVisionCityEntity> searchResults;
	ListView searchListView;
	EditText searchEdit;
	int screenWidth;
	LoadingDialog progressDialog;
	private Display display;
	private LayoutInflater inflater;
	TextView letterPopup;
	private RightSideLetterView letterView;
	private Button menuButton;
	MapViewActivity activity;
	String cityName;

	public TrueVisionCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a MapViewActivity; any other context fails this cast.
		activity = (MapViewActivity) context;
		initView();
	}

	/**
	 * Unlike the layout constructor, this one also calls refresh right after initView, so
	 * refresh's three callbacks replace the ones initView set.
	 */
	public TrueVisionCityView(Context context) {
		super(context);
		activity = (MapViewActivity) context;
		initView();
		refresh();

	}

	private void initView() {

		display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		cityManager = SearchManager.getInstance(activity);
		inflater = LayoutInflater.from(activity);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.truevision_city, null);

		// The inflated layout becomes the first child, which ViewBase.onLayout stretches over this
		// view.
		addView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		progressDialog = new LoadingDialog(activity);

		cityGrid = (ListView) layout.findViewById(R.id.gv_truevision_city);
		searchListView = (ListView) layout.findViewById(R.id.lv_search_city);
		searchListView.setOnItemClickListener(new CityPickerItemClickListener(
				this));
		letterPopup = (TextView) layout.findViewById(R.id.tv_letter_popup);
		letterPopup.setVisibility(View.GONE);
		letterView = (RightSideLetterView) layout
				.findViewById(R.id.truevision_city_letter);
		letterView.setOnLetterTouchListener(new CityIndexHintListener(this));
		searchEdit = (EditText) layout.findViewById(R.id.et_truevision_city);
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		menuButton = (Button) layout.findViewById(R.id.bn_main_menu);
		menuButton.setOnClickListener(new CityViewClickListener(this));

		// 读数据

		cityGroupAdapter = new CityListAdapter(activity);
		cityGroupAdapter.setCitySelectListener(new CitySelectListener(this));
		cityGrid.setAdapter(cityGroupAdapter);

		// Existence is checked in the app's files directory, which the read below also uses via
		// openFileInput with the same file name.
		File file = activity.getFileStreamPath("streetViewCity.txt");
		// A missing file falls back to the asset. A file that exists but is empty reads nothing,
		// leaving the list to the SearchManager step below.
		if (!file.exists()) {
			try {
				InputStream in = activity.getAssets().open("streetViewCity.txt");

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int len = -1;
				// Reads in 1024-byte chunks until read returns -1, writing only the len bytes
				// filled each time; toString then decodes them with the platform default charset.
				while ((len = in.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);

				}
				outputStream.close();
				in.close();
				List<TrueVisionCityEntity> list = cityManager
						.parseCityList(outputStream.toString());
				cityList.clear();
				cityList.addAll(list);
				cityGroupAdapter.setCities(cityList);

				// Maps each non-empty group's first letter to its index: if group 3 starts with a
				// city whose alpha begins with "X", key "X" maps to 3. An empty alpha there would
				// throw, and the IOException handler does not catch that.
				for (int i = 0; i < cityGroupAdapter.getCount(); i++) {
					if (cityGroupAdapter.getCityGroup(i).size() > 0) {
						AppState.iconIds.put(
								String.valueOf(cityGroupAdapter.getCityGroup(i)
										.get(0).getAlpha().charAt(0)), i);

					}

				}
				cityGroupAdapter.notifyDataSetChanged();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			if (file.length() > 0) {
				try {
					InputStream in = activity
							.openFileInput("streetViewCity.txt");

					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = in.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);

					}
					outputStream.close();
					in.close();
					List<TrueVisionCityEntity> list = cityManager
							.parseCityList(outputStream.toString());
					cityList.clear();
					cityList.addAll(list);
					cityGroupAdapter.setCities(cityList);

					for (int i = 0; i < cityGroupAdapter.getCount(); i++) {
						if (cityGroupAdapter.getCityGroup(i).size() > 0) {
							AppState.iconIds
									.put(String.valueOf(cityGroupAdapter
											.getCityGroup(i).get(0).getAlpha()
											.charAt(0)), i);

						}

					}
					cityGroupAdapter.notifyDataSetChanged();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty AppState.nameCache triggers a request; otherwise the list from the file or
		// asset is replaced by SearchManager's cached list.
		if (AppState.nameCache.size() == 0) {
			cityManager.requestCityList();
		} else {
			cityList.clear();
			cityList.addAll(cityManager.getCityList());
			cityGroupAdapter.setCities(cityList);
			cityGroupAdapter.notifyDataSetChanged();
		}
		// The callbacks are set on the shared singleton after the request is issued.
		cityManager.setCityListener(new CityDataLoadListener(
				this));
		cityManager.setNearbyListener(new CityRecommendListener(
				this));
		cityManager.setErrorListener(new CityNetworkErrorListener(
				this));

	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token, so nothing is hidden.
		if (activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);

	}

	/**
	 * Nothing is restored, because initView rebuilds the list from the file, the asset or
	 * SearchManager.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {

	}

	@Override
	public void refresh() {
		// refresh first dismisses any progress dialog, then repeats the request-or-reuse step and
		// notifies the adapter in the reuse branch.
		progressDialog.dismiss();

		cityManager = SearchManager.getInstance(activity);
		if (AppState.nameCache.size() == 0) {
			cityManager.requestCityList();
		} else {
			cityList.clear();
			cityList.addAll(cityManager.getCityList());
			cityGroupAdapter.notifyDataSetChanged();
		}
		cityManager.setCityListener(new CityDataReloadListener(
				this));
		cityManager.setNearbyListener(new CityRecommendCallback(
				this));
		cityManager.setErrorListener(new CityQueryErrorListener(
				this));

	}

	@Override
	public void dismissProgress() {
		progressDialog.dismiss();

	}

}
