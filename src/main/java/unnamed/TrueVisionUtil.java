/*
 * Static helpers that route image, station and list requests to StationDataSource or BitmapSource2
 * by a Direction type, and that convert stations to PoiInfo. aggregateRecords turns raw
 * CameraRecords into ImageInfo groups. findRecord looks up such groups in
 * TileSettings.pendingItems, and resolveStationValue, decodeStationValue and findSize read the
 * code or size it returns. A type that is neither STATION nor BITMAP yields null, an empty object
 * or an empty list, depending on the method.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qualelin.TV.error.ApiException;
import com.qualelin.TV.model.LatLng;
import com.qualelin.TV.model.PoiInfo;

import java.util.ArrayList;
import java.util.Date;

public class TrueVisionUtil {

    // Converts radians to degrees, shifted by -90 and wrapped into [0, 360)
    private static double normalizeAngle(double a) {
        // For example, a = π gives 90, a = π/2 gives 0 and a = 0 gives 270. A positive multiple of
        // 360, such as a = 2.5π, leaves the loop at -360 and returns 0.
        double angle = (a / Math.PI) * 180 - 90;
        if (angle < 0) {
            while (angle < 0) {
                angle += 360;
            }
        } else if (angle > 0) {
            while (angle >= 0) {
                angle -= 360;
            }
            angle += 360;
        }
        return angle;
    }

    /**
     * Gives whole days from returnDate to now. Integer division truncates toward zero, so 30 hours
     * gives 1, while 23 hours and minus 23 hours both give 0.
     */
    private static long daysBetween(Date now, Date returnDate) {
        long timeNow = now.getTime();
        long timeReturn = returnDate.getTime();
        long betweenDays = (timeNow - timeReturn) / (1000 * 60 * 60 * 24);
        return betweenDays;
    }

    /**
     * A BITMAP request always asks for zoom 0, row 0, column 0, and any other type returns null.
     */
    public static Bitmap loadBitmap(String id, int type) throws ApiException {
        Bitmap bitmap = null;
        if (type == Direction.STATION)
            bitmap = StationDataSource.loadBitmapById(id);
        else if (type == Direction.BITMAP)
            bitmap = BitmapSource2.loadTile(id, 0, 0, 0);
        return bitmap;
    }

    public static Bitmap loadBitmapAt(String id, int zoom, int row, int col, int type) throws ApiException {
        Bitmap bitmap = null;
        if (type == Direction.STATION)
            bitmap = StationDataSource.loadBitmapById(id);
        else if (type == Direction.BITMAP)
            bitmap = BitmapSource2.loadTile(id, zoom, row, col);
        return bitmap;
    }

    /**
     * A null station gives null rather than an empty PoiInfo. The name comes from the station id
     * and the id from the sort index.
     */
    public static PoiInfo convertStation(StationInfo info) {

        PoiInfo poiInfo = new PoiInfo();
        if (info != null) {
            poiInfo.setAddress(info.getAddress());
            LatLng latlng = new LatLng(info.getLatitude(), info.getLongitude());
            poiInfo.setPosition(latlng);
            poiInfo.setName(info.getStationId());
            poiInfo.setDistance(info.getDistance());
            poiInfo.setFlag(false);
            poiInfo.setId(info.getSortIdx());
        } else {
            poiInfo = null;
        }
        return poiInfo;
    }

    public static StationInfo queryStationByLonLat(double lon, double lat, double r, int level, int type) throws ApiException {

        // Returned as is, with no fields set, when type is neither STATION nor BITMAP.
        StationInfo info = new StationInfo();

        if (type == Direction.STATION) {
            info = StationDataSource.queryByLonLat(lon, lat, r, level);
        } else if (type == Direction.BITMAP)
            info = BitmapSource2.queryByLonLatSource(lon, lat, r, level);

        return info;
    }

    public static String resolveName(String url) throws ApiException {
        return StationParser.getStationIdByImageId(url);
    }

    public static String resolveNameWith(String url, String vid) throws ApiException {
        return StationParser.replaceStationId(url, vid);
    }

    /**
     * Failures are printed and leave the initial empty list. BitmapSource2.listAllSource can still
     * return null when modeSeq is neither 1 nor 2.
     */
    public static ArrayList listStations(int type) {

        ArrayList list = new ArrayList();

        if (type == Direction.STATION) {
            try {
                list = StationDataSource.listAll();
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else if (type == Direction.BITMAP) {
            try {
                list = BitmapSource2.listAllSource();
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    // Merges records of the same camera taken within a day, concatenating their codes
    public static ArrayList aggregateRecords(ArrayList records) {
        ArrayList record = new ArrayList();
        final ArrayList mTempList = new ArrayList();

        for (int i = 0; i < records.size(); i++) {
            CameraRecord r;
            r = (CameraRecord) records.get(i);
            String name = r.getCameraId();
            Date d = r.getDate();
            String code = r.getCode();
            // update() runs on every record, significant or not, after its id, date and code have
            // been read.
            r.update();

            boolean isSignificant = false;

            // Only the single-character codes 1 to 9 take part, so null, empty or longer codes
            // drop the record.
            if (code != null && (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5") || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9"))) {
                isSignificant = true;
            }

            if (isSignificant) {

                boolean equal = false;

                for (int j = 0; j < mTempList.size(); j++) {
                    ImageInfo ii = (ImageInfo) mTempList.get(j);
                    // A record joins a group with the same camera id whose time is less than a day
                    // away. That time is set to the date of the record that created the group.
                    if (name.equals(ii.getCameraId()) && Math.abs(daysBetween(d, ii.getTime())) < 1) {
                        equal = true;
                        break;
                    }
                }

                if (!equal) {
                    double angle = normalizeAngle(r.getAngle());
                    Date time = d;
                    ImageSize size = r.getSize();
                    ImageInfo ii = new ImageInfo();
                    ii.setDate(d);
                    ii.setTime(time);
                    ii.setSize(size);
                    ii.setCameraId(name);
                    ii.setAngle(angle);
                    String strCode = "";
                    // A new group's code starts as this record's code, and its date and time both
                    // start at this record's date.
                    strCode += code;
                    ii.setCode(strCode);

                    mTempList.add(ii);
                } else if (equal) {
                    // The record is added to every matching group, not only the first. Its code is
                    // appended, so codes 3 then 5 give 35, and each group's angle becomes this
                    // record's angle.
                    for (int n = 0; n < mTempList.size(); n++) {
                        ImageInfo image = (ImageInfo) mTempList.get(n);
                        String camId = image.getCameraId();
                        Date camDate = image.getTime();
                        if (camId.equals(name) && Math.abs(daysBetween(d, camDate)) < 1) {
                            String codeTemp = ((ImageInfo) mTempList.get(n)).getCode();
                            String codeNew = "" + codeTemp + code;
                            ((ImageInfo) mTempList.get(n)).setCode(codeNew);
                            double a = normalizeAngle(r.getAngle());
                            ((ImageInfo) mTempList.get(n)).setAngle(a);
                        }
                    }
                }
            }
        }

        // In the second pass, after j.update(), a group's time is replaced by another group's time
        // only when that time is both before this group's date and after its time.
        for (int k = 0; k < mTempList.size(); k++) {
            ImageInfo j = (ImageInfo) mTempList.get(k);
            Date firstTime = j.getDate();
            Date lastTime = j.getTime();
            j.update();
            for (int m = 0; m < mTempList.size(); m++) {
                Date d = ((ImageInfo) mTempList.get(m)).getTime();
                boolean before = d.before(firstTime);
                boolean after = d.after(lastTime);
                if (after && before) {
                    j.setTime(d);
                }
            }
            record.add(j);
        }
        return record;
    }

    public static StationInfo queryStation(String id, int type) throws ApiException {
        StationInfo info = new StationInfo();

        if (type == Direction.STATION) {
            info = StationDataSource.queryById(id);
        } else if (type == Direction.BITMAP) {
            info = BitmapSource2.queryByIdSource(id);
        }

        return info;
    }

    public static String normalizeStationKey(String url) {
        return StationParser.getVidByStationId(url);
    }

    public static String resolveStationValue(String url, String vid) throws ApiException {
        // Uses the matched group's code, or the fallback code when no group matches.
        ImageInfo imageInfo = findRecord(url);
        String source = imageInfo.getCode();
        return StationParser.getRightCameraId(source, vid);
    }

    public static String decodeStationValue(String value, String prefix) throws ApiException {
        ImageInfo imageInfo = findRecord(value);
        String source = imageInfo.getCode();
        return StationParser.getLeftCameraId(source, prefix);
    }

    public static Date parseDate(String url) {
        return StationParser.getDateByStationId(url);
    }

    /**
     * A group matches when its camera id equals the key from normalizeStationKey and the url's
     * date falls strictly after the group's time and strictly before its date. The first match in
     * list order wins.
     */
    public static ImageInfo findRecord(String url) {
        final ArrayList mTempList = TileSettings.pendingItems;
        ImageInfo imageInfo = new ImageInfo();
        Date timeTemp = parseDate(url);
        String sourceTemp = normalizeStationKey(url);
        for (int i = 0; i < mTempList.size(); i++) {
            ImageInfo j = (ImageInfo) mTempList.get(i);
            Date timeTempL = j.getTime();
            boolean before = timeTempL.before(timeTemp);
            Date timeTempR = j.getDate();
            boolean after = timeTempR.after(timeTemp);
            if (j.getCameraId().equals(sourceTemp) && before && after) {
                imageInfo = j;
                break;
            }
        }
        // Fall back to default code and image size
        if (imageInfo.getCode() == null) {
            // When a matched group has a null code, these defaults are written into that shared
            // group in pendingItems, not into a copy.
            imageInfo.setCode("315");
            ImageSize size = new ImageSize("1392*1040");
            imageInfo.setSize(size);
        }
        return imageInfo;
    }

    /**
     * Returns the fallback size when no group matches.
     */
    public static ImageSize findSize(String url) {
        ImageInfo imageInfo = findRecord(url);
        return imageInfo.getSize();
    }
}
