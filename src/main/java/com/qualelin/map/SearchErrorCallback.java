/*
 * Error callback for the city detail search: onCreate and onResume each close the loading dialog
 * and show their own short toast, while onDestroy does nothing.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

class SearchErrorCallback
    implements OnLifecycleListener {

	final TrueVisionCityDetailActivity owner;

    SearchErrorCallback(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCreate() {
        // Both handlers check for null because the click listeners create the dialog lazily.
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
        Toast.makeText(owner, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
        Toast.makeText(owner, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }
    

	@Override
	public void onDestroy() {}
}
