/*
 * Marker interface that declares no methods.
 */
package com.qualelin.map.location;

public interface Marker {
}
