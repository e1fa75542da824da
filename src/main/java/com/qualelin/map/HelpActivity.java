/*
 * Shows a four-page swipeable guide in a ViewPager. The first three pages are plain images, and
 * the last is an inflated layout whose button is handled by HelpCloseListener. Page changes are
 * reported to HelpPageChangeListener.
 */
package com.qualelin.map;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.qualelin.map.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends ActivityBase {
	private ViewPager pager;
	private List<View> pages;
	private Button splashButton;
	boolean fromSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // if a window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
        
 		// Defaults to false when the extra is absent.
 		fromSplash = getIntent().getBooleanExtra("isFromSplash", false);
		pager = (ViewPager) findViewById(R.id.vp_help);
		pages = new ArrayList<View>();
		ImageView page1 = new ImageView(this);
        page1.setBackgroundResource(R.drawable.guide_1);
        
        ImageView page2 = new ImageView(this);
        page2.setBackgroundResource(R.drawable.guide_2);
        
        ImageView page3 = new ImageView(this);
        page3.setBackgroundResource(R.drawable.guide_3);
        
        View page4 = getLayoutInflater().inflate(R.layout.item_help_page_4, null);
        splashButton = (Button) page4.findViewById(R.id.btn_splash);
        splashButton.setOnClickListener(new HelpCloseListener(this));

		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
		
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new HelpPageChangeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			finish();
			// When the isFromSplash flag was set, back also ends the whole process right after
			// finishing, instead of returning to an earlier screen.
			if (fromSplash) {
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
