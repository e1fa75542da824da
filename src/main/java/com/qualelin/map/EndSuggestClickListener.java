/*
 * Copies the tapped destination suggestion's name into the end field and clears the chosen
 * destination point, so the destination must be resolved again from that text.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.json.entity.AssociateData;

class EndSuggestClickListener implements AdapterView.OnItemClickListener
{
    final RouteView host;

    EndSuggestClickListener(RouteView owner)
    {
        host = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        host.endEdit.setText(host.destAssociates
                             .get(position).getName());
        host.destPoi = null;
    }
}
