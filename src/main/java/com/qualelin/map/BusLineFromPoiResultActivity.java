/*
 * Lists bus line names taken from the shared SearchManager for the POI result flow. The back
 * button, row clicks and the route manager's state callbacks are handled by separate listener
 * classes, each given this activity. The back key reopens PoiResultActivity3 only when the page
 * came from the map. Each resume re-fetches both manager singletons and logs the current heap use.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.qualelin.map.adapter.BusLineAdapter;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.LoadingDialog;

import java.util.List;

/**
 * 公交线路列表
 */
public class BusLineFromPoiResultActivity extends ActivityBase {

	/**
	 * Package-private, as are several other fields, so other classes in this package can read
	 * them.
	 */
	RouteSearchManager routeManager;
	LoadingDialog loadingDialog;
	private ListView lineListView;
	private Button backButton;
	private SearchManager lineManager;
	private BusLineAdapter lineAdapter;
	/**
	 * The line names shown, from getRouteNames() at creation; the adapter receives this list.
	 */
	List<String> lines;
	boolean fromMap;
	String selectCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line);

		backButton = (Button) findViewById(R.id.bn_back);
		backButton
				.setOnClickListener(new BusLineFromPoiResultClickListener(this));
		lineListView = (ListView) findViewById(R.id.lv_bus_line);

		lineManager = SearchManager.getInstance(this);
		routeManager = RouteSearchManager.getInstance(this);

		selectCity = getIntent().getStringExtra("selectCity");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);

		// Names are read once here; a later change to the manager's names does not reach this list
		// through this method.
		lines = lineManager.getRouteNames();
		lineAdapter = new BusLineAdapter(this, lines);
		lineListView.setAdapter(lineAdapter);

		lineListView
				.setOnItemClickListener(new BusLineFromPoiResultItemListener(
						this));
		// Registers this page's listener on the shared manager, taking the place of whatever a
		// previous page set if the manager keeps a single listener.
		routeManager
				.setStateListener(new BusLineFromPoiResultRouteDoneListener(this));
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Outside the map case only the default back handling runs.
			if (fromMap) {
				Intent intent = new Intent();
				intent.setClass(this, PoiResultActivity3.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity", selectCity);
				startActivity(intent);
				finish();
			}
		}
		// Still reached after finish() in the map branch.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Converts bytes to megabytes with one decimal: 3,145,728 bytes gives "3.0 MB". String.format
	 * uses the default locale, so the decimal separator may be a comma.
	 */
	private String formatMemory(long memory) {
		return String.format("%.1f MB", memory * 1.0f / 1024 / 1024);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches the singletons on every resume, including the first, right after onCreate.
		lineManager = SearchManager.getInstance(this);
		routeManager = RouteSearchManager.getInstance(this);

		Runtime rt = Runtime.getRuntime();
		// Heap in use is total minus free: 64 MB total with 16 MB free logs 48 MB.
		long vmAllocHeap = rt.totalMemory() - rt.freeMemory();
		long nativeSize = Debug.getNativeHeapAllocatedSize();
		// The max figure uses integer division and truncates (268,435,456 bytes gives 256); the
		// parts are joined with no separators between them.
		String vmsize = "vmHeap:" + formatMemory(rt.totalMemory())
				+ "VM Max " + ((Runtime.getRuntime().maxMemory()) / 1024 / 1024)
				+ "MB" + "vmAlloc" + formatMemory(vmAllocHeap) + "nativeAlloc:"
				+ formatMemory(nativeSize);
		Log.i("vmsize", vmsize);
	}

}
