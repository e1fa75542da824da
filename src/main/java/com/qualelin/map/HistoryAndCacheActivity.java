/*
 * Offers four clearing actions behind one shared bottom confirmation dialog: search history, map
 * overlay points, the tile cache and favorites. Each tap on an action row records the pending
 * action in handlrM (1 to 4) and sets the prompt text, and the yes button then runs only that
 * action. For history and favorites the tables are queried first through PrefKeys.storage; when
 * they are empty, a toast is shown instead of the prompt. The query cursors are kept in fields so
 * the yes handler can recheck their counts, and they are closed before each requery and in
 * onDestroy.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.PrefKeys;

public class HistoryAndCacheActivity extends ActivityBase implements OnClickListener {
	private TextView history;
	private TextView overlay;
	private TextView cache;
	private TextView collect;
	private Cursor historyCursor;
	private TextView tv_popup;
	private Button btn_popup_y;
	private Button btn_popup_n;
	private Button bn_back;
	private AlertDialog dialog_popup;
	/**
	 * Assigned only when the cache is cleared, from the application's getCache().
	 */
	private TileCache cm = null;
	/**
	 * Pending action for the confirmation dialog: 1 history, 2 map overlay, 3 tile cache, 4
	 * favorites. It keeps its last value after a cancel.
	 */
	private int handlrM;
	private Cursor poiCursor;
	private Cursor routeCursor;

	/**
	 * Builds the dialog and shows it before its window is sized, filled and placed, so creating
	 * the dialog also displays it. The prompt text view and the yes and no buttons are stored in
	 * fields and wired to this activity's onClick.
	 */
	private AlertDialog createDialog(Context activity) {
		AlertDialog adl = new AlertDialog.Builder(activity).create();
		adl.show();
		Window winadl = adl.getWindow();
		winadl.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		winadl.setContentView(R.layout.dialog_clear_cache);
		winadl.setWindowAnimations(R.style.AnimationFade);
		winadl.setGravity(Gravity.BOTTOM);
		tv_popup = (TextView) winadl.findViewById(R.id.tv_clear_cache_popup);
		btn_popup_y = (Button) winadl.findViewById(R.id.btn_clear_cache_popup_yes);
		btn_popup_n = (Button) winadl.findViewById(R.id.btn_clear_cache_popup_no);
		btn_popup_y.setOnClickListener(this);
		btn_popup_n.setOnClickListener(this);
		return adl;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_clear_history:
			// The dialog is created lazily and then reused for all four actions, so the same two
			// buttons serve every prompt.
			if (dialog_popup == null) {
				dialog_popup = createDialog(this);
			}
			if (historyCursor != null) {
				historyCursor.close();
			}
			historyCursor = PrefKeys.storage.query(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"),
					null, null, null, null);
			// createDialog has already shown a newly built dialog, so the empty case has to
			// dismiss it explicitly. Otherwise a dialog with no prompt text set would stay on
			// screen.
			if (historyCursor.getCount() == 0) {
				Toast.makeText(this, "已清空", Toast.LENGTH_SHORT).show();
				dialog_popup.dismiss();
			} else {
				dialog_popup.show();
				handlrM = 1;
				tv_popup.setText("确定要清空历史记录吗？");
			}
			break;
		case R.id.tv_clear_map_overlay:
			if (dialog_popup == null) {
				dialog_popup = createDialog(this);
			}
			dialog_popup.show();
			handlrM = 2;
			tv_popup.setText("确定要清空地图上的点吗？");
			break;
		case R.id.tv_clear_cache:
			if (dialog_popup == null) {
				dialog_popup = createDialog(this);
			}
			dialog_popup.show();
			handlrM = 3;
			tv_popup.setText("确定要清空缓存吗？");
			break;
		case R.id.tv_clear_collect:
			if (dialog_popup == null) {
				dialog_popup = createDialog(this);
			}
			if (poiCursor != null) {
				poiCursor.close();
			}
			if (routeCursor != null) {
				routeCursor.close();
			}
			poiCursor = PrefKeys.storage.query(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"),
					null, null, null, null);
			routeCursor = PrefKeys.storage.query(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"),
					null, null, null, null);
			// Favorites count as empty only when both the point table and the route table have no
			// rows. If either table has rows, the prompt is offered and both are checked again on
			// confirm.
			if (poiCursor.getCount() == 0 && routeCursor.getCount() == 0) {
				dialog_popup.dismiss();
				Toast.makeText(this, "已清空", Toast.LENGTH_SHORT).show();
			} else {				
			dialog_popup.show();
			handlrM = 4;
			tv_popup.setText("确定要清空收藏夹吗？");
			}
			break;
		case R.id.btn_clear_cache_popup_yes:
			// The counts come from the cursors captured when the prompt was opened, so a table
			// that was empty at that moment is not touched.
			if (handlrM == 1) {
				if (historyCursor.getCount() > 0) {
					PrefKeys.storage.deleteAll(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"));
				}
			} else if (handlrM == 2) {
				// Overlay points are not stored by this activity; instead, a broadcast with action
				// "clearOverlay" is sent for whatever receiver handles it.
				sendBroadcast(new Intent("clearOverlay"));
			} else if (handlrM == 3) {
				cm = ((TrueMapApplication) this.getApplication()).getCache();
				cm.clear();
			} else if (handlrM == 4) {
				if (poiCursor.getCount() > 0) {
					PrefKeys.storage.deleteAll(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"));
				}
				if (routeCursor.getCount() > 0) {
					PrefKeys.storage.deleteAll(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"));
				}
			}
			dialog_popup.dismiss();
			break;
		case R.id.btn_clear_cache_popup_no:
			dialog_popup.dismiss();
			break;
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear);
		history = (TextView) findViewById(R.id.tv_clear_history);
		overlay = (TextView) findViewById(R.id.tv_clear_map_overlay);
		cache = (TextView) findViewById(R.id.tv_clear_cache);
		collect = (TextView) findViewById(R.id.tv_clear_collect);
		bn_back = (Button) findViewById(R.id.btn_back);
		history.setOnClickListener(this);
		overlay.setOnClickListener(this);
		cache.setOnClickListener(this);
		collect.setOnClickListener(this);
		bn_back.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any cursors still open from the last prompts are released before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (historyCursor != null) {
			historyCursor.close();
		}
		if (poiCursor != null) {
			poiCursor.close();
		}
		if (routeCursor != null) {
			routeCursor.close();
		}
		super.onDestroy();
	}

}
