/*
 * Five string constants that name why a load happens; callers pass and compare these values.
 */
package unnamed;

/**
 * Why DMIOnline resets or redraws.
 */
public class LoadAction {
	public static final String RESET = "reset";
	public static final String LOAD = "load";
	public static final String PREVIOUS = "previous";
	public static final String NEXT = "next";
	public static final String REFRESH = "refresh";
}
