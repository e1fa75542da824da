/*
 * Declares no methods; StartEndPoiAdapter keeps an instance of it.
 */
package com.qualelin.map.adapter;

public interface PoiSelectListener {

}
