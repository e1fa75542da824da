/*
 * When the bus-line search reports completion, opens BusLineDetailActivity from the bus-line
 * screen with an intent that carries no extras.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class BusLineCallback2
    implements OnCompleteListener {
	
	final BusLineActivity owner;

    BusLineCallback2(BusLineActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent();
        intent.setClass(owner, BusLineDetailActivity.class);
        owner.startActivity(intent);
    }
}
