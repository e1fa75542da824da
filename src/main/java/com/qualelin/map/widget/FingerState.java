/*
 * Phases of a finger touch: down, move, up, cancel, or outside.
 */
package com.qualelin.map.widget;

public enum FingerState {

	FINGER_DOWN,

	FINGER_MOVE,

	FINGER_UP,

	FINGER_CANCEL,
	
	FINGER_OUTSIDE;
}
