/*
 * Declares an empty public final class with no fields or methods.
 */
package com.qualelin.map;

public final class ReservedHolder
{
}
