/*
 * Reports city request errors. Each of the two handled callbacks dismisses the progress dialog
 * when one exists and shows a short toast with its own fixed message; onDestroy does nothing.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

class CityNetworkErrorListener implements OnLifecycleListener {

    final TrueVisionCityView cityView;

    CityNetworkErrorListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onCreate() {
        if (cityView.progressDialog != null) {
            cityView.progressDialog.dismiss();
        }
        // onCreate and onResume differ only in their message text.
        Toast.makeText(cityView.activity, "\u5f88\u62b1\u6b49\uff0c\u6ca1\u6709\u4efb\u4f55\u67e5\u8be2\u7ed3\u679c", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
        // The null check lets this run even if no progress dialog was ever created.
        if (cityView.progressDialog != null) {
            cityView.progressDialog.dismiss();
        }
        Toast.makeText(cityView.activity, "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
    }
}
