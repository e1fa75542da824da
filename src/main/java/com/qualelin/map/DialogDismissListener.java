/*
 * Closes the AlertDialog given at construction whenever the attached view is clicked, so one
 * listener instance serves exactly one dialog.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final PoiDetailActivity activity;
    private final AlertDialog dialog;

    DialogDismissListener(PoiDetailActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        dialog.dismiss();
    }
}
