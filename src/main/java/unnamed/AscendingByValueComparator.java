/*
 * Orders PanoItem objects by ascending getAngle(), for use with the raw Comparator interface.
 */
package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

import java.util.Comparator;

public class AscendingByValueComparator implements Comparator {
    final PLSurfaceView view;

    public AscendingByValueComparator(PLSurfaceView view) {
        this.view = view;
    }

    /**
     * Both arguments are cast to PanoItem, so any other type throws ClassCastException; angles 30
     * and 90 give -1, and 90 and 30 give 1.
     */
    public int compare(Object leftObj, Object rightObj) {
        PanoItem leftItem = (PanoItem) leftObj;
        PanoItem rightItem = (PanoItem) rightObj;
        // Equal values give 0.
        return (leftItem.getAngle() < rightItem.getAngle()) ? -1 : ((leftItem.getAngle() > rightItem.getAngle()) ? 1 : 0);
    }
}
