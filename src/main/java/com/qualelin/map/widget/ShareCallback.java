/*
 * Hook that, once set on ShareDialog, replaces the built-in WeChat share on click.
 */
package com.qualelin.map.widget;

public interface ShareCallback {
	void onShare();
}
