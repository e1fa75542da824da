/*
 * Handles route search states by closing the loading dialog. onStart also shows a "no suitable
 * route" toast, onError shows a "network error" toast, and onFinish only closes the dialog.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnStateListener;

class RouteErrorCallback implements OnStateListener {

	final RouteView owner;

	RouteErrorCallback(RouteView owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		if(owner.loadingDialog!=null)
			owner.loadingDialog.dismiss();
		
		Toast.makeText(owner.mapActivity, "很抱歉，查不到合适路线",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		if(owner.loadingDialog!=null)
			owner.loadingDialog.dismiss();
	}

	@Override
	public void onError() {
		if(owner.loadingDialog!=null)
			owner.loadingDialog.dismiss();
		Toast.makeText(owner.mapActivity, "很抱歉，当前网络异常",
				Toast.LENGTH_SHORT).show();
	}

}
