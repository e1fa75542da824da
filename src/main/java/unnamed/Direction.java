package unnamed;

/**
 * Where stations and photos come from (STATION: the station service, BITMAP: the station database
 * and tile server, the only one built), how TrueVision shows them (OFFLINE, ONLINE) and the
 * layout tested by LayoutUtils. The defaults and the layout constant are passed where a source is
 * expected, so they take BITMAP's value.
 */
public class Direction {
	public static final int STATION = 1;
	public static final int BITMAP = 2;
	public static final int DEFAULT = BITMAP;
	public static final int initial = BITMAP;
	public static final int current = BITMAP;
	public static final int VERTICAL = BITMAP;
	public static final int ONLINE = 0;
	public static final int OFFLINE = 1;
}
