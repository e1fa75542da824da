/*
 * Builds TouchPoint lists from one position or from every pointer of a MotionEvent, each tagged
 * with the Activity the context is cast to, and reads them back. The context must be an Activity,
 * or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TouchPointFactory {
	
	public static List singlePoint(float x, float y, Context context){
		List list= new ArrayList();
		Activity activity= (Activity) context;
		list.add(new TouchPoint(activity, GeoCoordinate.of(x, y), 1));
		return list;
	}
	
	public static List fromEventWithType(MotionEvent e, int type, Context context) {
		List list = new ArrayList();
		for (int index = 0; index < e.getPointerCount(); index++) {
			Activity activity= (Activity) context;
			TouchPoint touchPoint = new TouchPoint(activity, GeoCoordinate.of(e.getX(index), e.getY(index)), type);
			list.add(touchPoint);
		}
		return list;
	}

	public static List fromEvent(MotionEvent e, Context context) {
		// Uses type 1, the same as singlePoint.
		return fromEventWithType(e, 1, context);
	}

	/**
	 * Compares by identity; an empty list gives true.
	 */
	public static boolean allOnActivity(List touchPoints, Context context) {
		Iterator iterator = touchPoints.iterator();

		while (iterator.hasNext()) {
			TouchPoint touchPoint = (TouchPoint) iterator.next();
			if (touchPoint.getActivity() != (Activity) context) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The list must not be empty, or get(0) throws.
	 */
	public static GeoCoordinate firstCoordinate(List touchPoints, Context context){
		TouchPoint firstPoint= (TouchPoint) touchPoints.get(0);
		return firstPoint.getCoordinate((Activity) context);
	}

}
