/*
 * Error callback for the driving route search: onStart and onError each show their own short toast
 * and close the loading dialog, while onFinish does nothing.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnStateListener;

class RouteErrorCallback2
    implements OnStateListener {

	final SelfDrivingRouteDetailActivity owner;

    RouteErrorCallback2(SelfDrivingRouteDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // onStart reports that no route was found, and onError reports a network failure.
        Toast.makeText(owner, "很抱歉，查不到合适的路线", Toast.LENGTH_SHORT).show();
        // The dialog is closed after the toast appears, and a null dialog is skipped on both
        // branches.
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
    }
    
	@Override
	public void onFinish() {}

	@Override
	public void onError() {
        Toast.makeText(owner, "很抱歉，网络异常", Toast.LENGTH_SHORT).show();
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
	}
}
