package com.qualelin.map;

import android.view.View;

import com.qualelin.map.widget.LoadingDialog;

class SearchClickListener
    implements android.view.View.OnClickListener {
	final TrueVisionCityDetailActivity owner;

    SearchClickListener(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // With an empty keyword box (currentCity null), the click does nothing. The loading dialog is created once, then
        // reused.
        if (owner.currentCity != null) {
            if (owner.progressDialog == null)
                owner.progressDialog = new LoadingDialog(owner);
            owner.progressDialog.show();
            owner.cityManager.requestTvRecommend(owner.recommendCity, 1, owner.currentCity);
            owner.hideKeyboard();
        }
    }
}
