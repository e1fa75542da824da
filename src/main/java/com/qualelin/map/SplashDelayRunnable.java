/*
 * Runnable whose only action is to call navigateNext on the splash activity it holds.
 */
package com.qualelin.map;

class SplashDelayRunnable
    implements Runnable {
	
	final SplashActivity owner;

    SplashDelayRunnable(SplashActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.navigateNext();
    }
}
