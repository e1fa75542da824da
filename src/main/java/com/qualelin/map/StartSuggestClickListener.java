/*
 * Copies the tapped start suggestion's name into the start field and clears the chosen start
 * point, so the start must be resolved again from that text.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.json.entity.AssociateData;

class StartSuggestClickListener implements AdapterView.OnItemClickListener
{
    final RouteView host;

    StartSuggestClickListener(RouteView owner)
    {
        host = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        host.startEdit.setText(host.startAssociates
                                .get(position).getName());
        host.startPoi = null;
    }
}
