/*
 * Callback for finger down and move coordinates, and for state changes with deltas.
 */
package com.qualelin.map.widget;

public interface GestureListener {
    void onFingerDown(float x, float y);
    void onFingerMove(float x, float y);
    void onStateChanged(FingerState state, float dx, float dy);
}
