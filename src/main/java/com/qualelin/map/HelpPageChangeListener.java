package com.qualelin.map;

/**
 * Every callback is empty, so page events in the help pager do nothing.
 */
class HelpPageChangeListener implements android.support.v4.view.bk {

	HelpPageChangeListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int value) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void b(int index) {
	}

	final HelpActivity activity;
}
