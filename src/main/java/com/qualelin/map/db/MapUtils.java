/*
 * Static helpers for the map screens, in three groups. The first does geometry over lists of route
 * or POI points (spans, farthest offsets, centres) and turns a span or distance into a zoom level
 * through AppState.zoomDistances. The second builds service URLs by filling upper-case placeholder
 * words in fixed templates with URL-encoded arguments. The third holds small device, version,
 * network and formatting utilities. No instance state is kept; isNearCurrentLocation reads
 * AppState.currentLocation, which must be set first.
 */
package com.qualelin.map.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RoutePoint;
import com.ellaza.android.maps.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 地图工具类，提供缩放层级计算、服务URL构建等方法
 *
 */
public class MapUtils {
    private static double scaleA = 0.010934226303;
    private static double scaleB = 0.000529587;
    /**
     * Where city logos and recommended-spot pictures are fetched from; the system property
     * qualelin.image.host points it elsewhere.
     */
    public static String imageHost = System.getProperty("qualelin.image.host", "http://203.0.113.10/");

    /**
     * 获取一组点中两两之间的最大距离
     *
     * @param points
     * @return
     */
    public static double maxPairDistance(List<RoutePoint> points) {
        // Compares every pair once, because j starts after i, using the planar distance in
        // degrees. An empty or one-point list returns 0. Example: (116,39), (117,39) and
        // (116,40.5) give spans 1, 1.5 and about 1.80, so 1.80 is returned.
        double max = 0;
        int len = points.size();
        RoutePoint p1;
        for (int i = 0; i < len; i++) {
            p1 = points.get(i);
            for (int j = i + 1; j < len; j++) {
                double mcx = Math.abs(p1.getLongitude() - points.get(j).getLongitude());
                double mcy = Math.abs(p1.getLatitude() - points.get(j).getLatitude());
                double dist = Math.sqrt(mcx * mcx + mcy * mcy);// 根据经纬度计算
                if (dist > max)
                    max = dist;
            }//end for
        }//end for
        return max;
    }//end method

    /**
     * 获取距基准点最远的点与基准点之间经度差和纬度差中的较大值
     *
     * @param pois
     * @param basePoi
     * @return
     */
    public static double nearestDistance(List<PoiPoint> pois, PoiPoint basePoi) {
        // Finds the point farthest from basePoi by planar degree distance and returns the larger
        // of that point's longitude or latitude offset, not the distance itself. Ties keep the
        // earlier point because the test is strict, and an empty list returns 0. Example: base
        // (0,0) with points (3,1) and (1,4) gives distances of about 3.16 and 4.12, so (1,4) wins
        // and 4 is returned.
        double max = 0;
        double dx = 0;
        double dy = 0;

        int len = pois.size();

        PoiPoint bp;
        for (int i = 0; i < len; i++) {
            bp = pois.get(i);
            double mcx = Math.abs(bp.getLongitude() - basePoi.getLongitude());
            double mcy = Math.abs(bp.getLatitude() - basePoi.getLatitude());
            double dist = Math.sqrt(mcx * mcx + mcy * mcy);// 根据经纬度计算
            if (dist > max) {
                max = dist;
                dx = mcx;
                dy = mcy;
            }
        }//end for
        return dx > dy ? dx : dy;
    }//end method

    /**
     * 根据两点的坐标差计算缩放层级
     *
     * @param clat 第一个点的纬度
     * @param clon 第一个点的经度
     * @param dlat 第二个点的纬度
     * @param dlon 第二个点的经度
     * @return
     */
    public static int zoomLevelForSpan(double clat, double clon, double dlat, double dlon) {
        int maxLevel = 13;// 缩放的最大级别
        // Degree differences are scaled to millionths, the unit of GeoPoint E6 values, and
        // truncated. The int cast saturates at Integer.MAX_VALUE for huge spans.
        int latDelta = (int) (Math.abs(clat - dlat) * 1E6);
        int lonDelta = (int) (Math.abs(clon - dlon) * 1E6);
        int maxDelta = latDelta > lonDelta ? latDelta : lonDelta;
        // Returns two levels below the first table entry that is smaller than the span, floored at
        // 0, or 13 when no entry is smaller. Example: latitudes 39.0 and 39.5 with equal
        // longitudes give 500000. The first smaller entry is index 7 (399000), so 5 is returned. A
        // zero span matches nothing and gives 13.
        for (int i = 0; i <= maxLevel; i++) {
            if (AppState.zoomDistances[i] < maxDelta) {
                return i - 2 >= 0 ? i - 2 : 0;
            }
        }//end for
        return maxLevel;
    }//end method

    /**
     * 根据距离计算地图层级
     *
     * @param dist 距离
     * @return
     */
    public static int zoomLevelForDistance(int dist) {
        int maxLevel = 13;// 缩放的最大级别
        // The 1.f factor leaves the distance unchanged, unlike the 1.3 and 1.7 factors in the
        // loose and wide variants.
        int dDelta = (int) (dist * 1.f);
        // Uses the same two-level step back as zoomLevelForSpan. Example: 1000000 first passes
        // index 6 (798330) and gives 4. Anything above 71800000 gives 0, and anything up to 3990
        // gives 13.
        for (int i = 0; i <= maxLevel; i++) {
            if (AppState.zoomDistances[i] < dDelta) {
                return i - 2 >= 0 ? i - 2 : 0;
            }
        }//end for
        return maxLevel;
    }//end method

    /**
     * 获取手机品牌名称
     * @return
     */
    public static String getManufacturer() {
        // Lower-cased with the default locale.
        return android.os.Build.MANUFACTURER.toLowerCase();
    }//end method

    /**
     * 获取应用程序版本
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = null;

        try {
            info = context.getPackageManager().getPackageInfo("com.qualelin.map", PackageManager.GET_CONFIGURATIONS);
            // Each successful lookup also writes the version name under key "No" in the private
            // "first-version" preferences. commit() writes synchronously, so the calling thread
            // waits for the disk write.
            SharedPreferences cityName = context.getSharedPreferences("first-version", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cityName.edit();
            editor.putString("No", info.versionName);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            logException(e);
        }

        // When the package lookup fails, info stays null and "1.0.0" is returned.
        return info == null ? "1.0.0" : info.versionName;
    }//end method


    /**
     * 经度在前，纬度在后
     *
     * @param geoPoint
     * @return
     */
    public static String formatLatLon(GeoPoint geoPoint) {
        StringBuilder strLatLon = new StringBuilder();
        // E6 integers are divided by 1E6 into degrees, longitude first. For example, 116300000 and
        // 39900000 produce "116.3,39.9".
        strLatLon.append(geoPoint.getLongitudeE6() / 1E6).append(",").append(geoPoint.getLatitudeE6() / 1E6);
        return strLatLon.toString();
    }//end method

    /**
     * 逆地址解析连接
     *
     * @param geoPoint
     * @return
     */
    public static String buildInverseGeocodingUrl(GeoPoint geoPoint, int detail) {
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("http://serv.mapservice.example/mapbar/PoiService.jsp").append("?requestMethod=getInverseGeocoding02&latlon=STRLATLON&zoom=ZOOM&detail=DETAIL&road=ROAD&customer=2&" +
                "encode=UTF-8&key=").append("YOUR_API_KEY").append("&inGb=01&outGb=02");
        // Zoom is fixed at 13, and the DETAIL and ROAD placeholders always receive "1".
        int zoom = 13;
        String strLatLon = formatLatLon(geoPoint);
        // The coordinate string is URL-encoded, so its comma is sent as %2C. replace() is
        // case-sensitive, so lower-case names such as latlon and zoom are untouched.
        return strBuf.toString().replace("STRLATLON", MapUtils.urlEncode(strLatLon)).replace("ZOOM", "" + zoom).replace("DETAIL", "1").replace("ROAD", "1");
    }//end method


    /**
     * 地址编码
     *
     * @param orgiStr
     * @return
     */
    public static String urlEncode(String orgiStr) {
        String encodeStr = orgiStr;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the input would come back unencoded. A null input throws
            // NullPointerException from URLEncoder.
            encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 构建获取城市热点信息的URL
     *
     * @return
     */
    public static String buildCityHotUrl(String cityName, int pageNo) {
        String url = "http://www.mapservice.example/getCityHotInfo" + "?city_name=CITYNAME&pageNo=PAGENO&keySearch=";
        // keySearch stays empty.
        url = url.replace("CITYNAME", urlEncode(cityName)).replace("PAGENO", pageNo + "");
        return url;
    }

    /**
     * 构建按关键字获取城市热点信息的URL
     *
     * @return
     */
    public static String buildCityHotUrlWithKeyword(String cityName, int pageNo, String keyWord) {
        String url = "http://www.mapservice.example/getCityHotInfo" + "?city_name=CITYNAME&pageNo=PAGENO&keySearch=KEYSEARCH";
        // A null keyword or cityName throws NullPointerException from urlEncode, since that catch
        // handles only the encoding exception.
        url = url.replace("CITYNAME", urlEncode(cityName)).replace("PAGENO", pageNo + "").replace("KEYSEARCH", urlEncode(keyWord));
        return url;
    }

    /**
     * 构建根据关键字查询线路名称的URL
     *
     * @param city
     * @param keyword
     * @return
     */
    public static String buildRouteNamesUrl(String city, String keyword) {
        String url = null;
        try {
            // replace() is case-sensitive, so the parameter names city= and keyword= survive and
            // only the upper-case placeholders are substituted.
            url = ("http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getRouteNamesByKeyword" + "&city=CITY&keyword=KEYWORD"
                    + "&all=1&opposite=true&encode=utf-8&merge=false&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02")
                    .replace("CITY", URLEncoder.encode(city, "UTF-8"))
                    .replace("KEYWORD", URLEncoder.encode(keyword, "UTF-8"));
        } catch (Exception e) {
        }
        // The catch takes every Exception. A null city or keyword throws inside the try, leaving
        // url null, and that null is returned.
        return url;
    }//end method

    /**
     * 根据关键字检索POI
     *
     * @param city
     * @param keyword
     * @param currentPage
     * @return
     */
    public static String buildPoiByKeywordUrl(String city, String keyword, int currentPage) {
        String url = null;
        try {
            // Page size is fixed at 10. Only UnsupportedEncodingException is caught, so a null
            // city or keyword escapes as NullPointerException instead of returning null.
            url = ("http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getPoiByKeyword" + "&keyword=KEYWORD&city=CITY&type=&pageSize=10&currentPage=PAGE_NO&width=500&" +
                    "height=400&customer=2&encode=utf-8&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02")
                    .replace("CITY", URLEncoder.encode(city, "UTF-8"))
                    .replace("PAGE_NO", currentPage + "")
                    .replace("KEYWORD", URLEncoder.encode(keyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 根据起终点信息进行驾车路径规划
     *
     * @param start 起点
     * @param end   终点
     * @return
     */
    public static String buildDriveUrl(String start, String end, String style) {
        String uri = "http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getDriveByLatLon" + "&orig=ORIG&showcross=true&dest=DEST&width=500&height=400&" +
                "customer=2&style=STYLE&encode=UTF-8&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02";
        try {
            // All three values are encoded before any placeholder is replaced, so a failed
            // encoding would return the untouched template. "UTF8" is an accepted alias of UTF-8,
            // and null arguments throw out of the method.
            start = URLEncoder.encode(start, "UTF8");
            end = URLEncoder.encode(end, "UTF8");
            style = URLEncoder.encode(style, "UTF8");
            uri = uri.replace("ORIG", start);
            uri = uri.replace("DEST", end);
            uri = uri.replace("STYLE", style);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uri;
    }//end method

    /**
     * 大城市之间公交换乘路径搜索
     *
     * @param city  城市，为空时使用默认城市
     * @param start 起点
     * @param end   终点
     * @param sort  换乘优先方式
     * @return
     */
    public static String buildBusUrl(String city, String start, String end, String sort) {
        String uri = "http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getBusBigCity" + "&city=CITY&orig=ORIG&dest=DEST&width=500&height=400&all=1&" +
                "customer=2&sort=SORT&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02" + "&busdetail=1";
        // Only null falls back to the default city; an empty string is encoded and sent as it is.
        if (city == null) city = AppState.defaultCityName;
        try {
            city = URLEncoder.encode(city, "UTF8");
            start = URLEncoder.encode(start, "UTF8");
            end = URLEncoder.encode(end, "UTF8");
            sort = URLEncoder.encode(sort, "UTF8");
            // The method name getBusBigCity is mixed case, so replacing CITY leaves it intact.
            uri = uri.replace("CITY", city);
            uri = uri.replace("ORIG", start);
            uri = uri.replace("DEST", end);
            uri = uri.replace("SORT", sort);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * 获取周边搜索的链接
     *
     * @param latLon   经纬度
     * @param city
     * @param range     范围
     * @param poitype   搜索类型
     * @param keytype   关键字
     * @param page      分页页码
     * @return
     */
    public static String buildNearbyPoiUrl(String latLon, String city, String range, String poitype, String keytype, int page) {
        String url = null;
        try {
            // latLon goes in unencoded and must already be URL-safe; the others are encoded.
            url = ("http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getNearPoiByLatLon02" + "&city=CITY&strlatlon=STRLATLON&range=" +
                    "1000&poitype=POITYPE&currentPage=PAGE_NO&keytype=KEYTYPE&pageSize=10&currentPage=1&" +
                    "width=500&height=400&customer=2&encode=utf-8&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02")
                    .replace("CITY", URLEncoder.encode(city, "UTF8"))
                    .replace("STRLATLON", latLon)
                    .replace("RANGE", range)
                    .replace("POITYPE", URLEncoder.encode(poitype, "UTF8"))
                    .replace("KEYTYPE", URLEncoder.encode(keytype, "UTF8"))
                    .replace("PAGE_NO", page + "");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }//end method

    /**
     * 调试日志
     *
     * @param context
     * @param msg
     */
    public static final void debugLog(final Context context, String msg) {
        if (!CityLetters.debug)
            return;
    }

    /**
     * 系统错误
     *
     * @param ex
     */
    public static void logException(Exception ex) {
        boolean debug = CityLetters.debug;
    }


    /**
     * 获取兴趣点中心点
     *
     * @param pois
     * @return
     */
    public static double[] centerOfPois(List<PoiPoint> pois) {
        // Index 0 gets a longitude and index 1 a latitude, each chosen separately as the midpoint
        // of the pair farthest apart on that axis, which is the midpoint of that axis's minimum
        // and maximum. Example: longitudes 116, 117 and 118.5 give 117.25. With fewer than two
        // points, or when no pair differs on an axis, that axis stays 0.0.
        double[] latLon = new double[2];
        double mcx = 0;
        double mcy = 0;
        int len = pois.size();
        PoiPoint p1;
        for (int i = 0; i < len; i++) {
            p1 = pois.get(i);
            for (int j = i + 1; j < len; j++) {
                double bcx = Math.abs(p1.getLongitude() - pois.get(j).getLongitude());
                double bcy = Math.abs(p1.getLatitude() - pois.get(j).getLatitude());
                if (bcx > mcx) {
                    mcx = bcx;
                    latLon[0] = (p1.getLongitude() + pois.get(j).getLongitude()) / 2;
                }
                if (bcy > mcy) {
                    mcy = bcy;
                    latLon[1] = (p1.getLatitude() + pois.get(j).getLatitude()) / 2;
                }
            }//end for
        }//end for
        return latLon;
    }//end method

    /**
     * 判断点是否靠近当前位置
     *
     * @param cx
     * @param cy
     * @return
     */
    public static boolean isNearCurrentLocation(double cx, double cy) {
        // cx is compared with longitude and cy with latitude, and both differences must be
        // strictly under 0.0001 degrees. A null AppState.currentLocation makes this throw
        // NullPointerException.
        if (Math.abs(cx - AppState.currentLocation.getLongitude()) < 0.0001 && Math.abs(cy - AppState.currentLocation.getLatitude()) < 0.0001) {
            return true;
        } else
            return false;
    }

    /**
     * 是否为空字符串
     *
     * @param text
     * @return
     */
    public static boolean isEmptyText(CharSequence text) {
        // Also treats the literal text "null" in any letter case, such as "NULL", as empty. A null
        // or zero-length argument returns true before toString is reached.
        return TextUtils.isEmpty(text) || TextUtils.equals(text.toString().toLowerCase(), "null");
    }

    /**
     * 根据距离宽泛计算地图层级
     *
     * @param dist 距离
     * @return
     */
    public static int zoomLevelForDistanceLoose(int dist) {
        int maxLevel = 13;// 缩放的最大级别
        // Widens the distance by 1.3 and steps back one level. Example: 1000000 becomes 1300000,
        // first passes index 6 (798330) and returns 5, where zoomLevelForDistance returns 4.
        int dDelta = (int) (dist * 1.3f);
        for (int i = 0; i <= maxLevel; i++) {
            if (AppState.zoomDistances[i] < dDelta) {
                return i - 1 >= 0 ? i - 1 : 0;
            }
        }//end for
        return maxLevel;
    }//end method

    public static String getModel() {
        return Build.MODEL.toLowerCase();
    }//end method

    /**
     * 时间转换
     *
     * @param duration 单位秒
     * @return
     */
    public static String formatDurationSeconds(String duration) {
        // The int cast drops any fraction, and the leftover seconds under a minute are discarded.
        // Example: "3725.6" becomes 3725, which is hour 1 and minute 2, giving "1小时2分钟"; "59"
        // gives "0分钟". A null or non-numeric string throws from Float.parseFloat.
        int time = (int) Float.parseFloat(duration);
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        return hour == 0 ? minute + "分钟" : hour + "小时" + minute + "分钟";
    }

    /**
     * 构建根据线路名称查询线路的URL
     *
     * @param city
     * @param keyword
     * @return
     */
    public static String buildNewRouteUrl(String city, String keyword) {
        String url = null;
        try {
            url = ("http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getNewRouteByRouteName" + "&city=CITY&keyword=KEYWORD"
                    + "&width=600&height=400&customer=2&encode=utf-8&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02")
                    .replace("CITY", URLEncoder.encode(city, "UTF-8"))
                    .replace("KEYWORD", URLEncoder.encode(keyword, "UTF-8"));
        } catch (Exception e) {
        }
        // Any exception, including one from a null city or keyword, is caught and leaves url null.
        return url;
    }//end method

    /**
     * 判断WIFI网络是否连接
     *
     * @return
     */
    public static boolean isWifiConnected(Context ctx) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    // Stops at the first network whose type name is exactly "WIFI" and that is
                    // connected. A missing service or network array yields false.
                    if (infos[i].getTypeName().equals("WIFI") && infos[i].isConnected()) {
                        isConnected = true;
                        break;
                    }//end if
                }//end for
            }//end if 
        }//end if
        return isConnected;
    }//end method

    /**
     * 计算调整地图中心点
     *
     * @return
     */
    public static double[] centerOfRoute(List<RoutePoint> points) {
        // Applies the same per-axis midpoint rule as centerOfPois to route points, returning
        // {longitude, latitude}. The result stays {0,0} for fewer than two points.
        double[] latLon = new double[2];
        double mcx = 0;
        double mcy = 0;
        int len = points.size();
        RoutePoint p1;
        for (int i = 0; i < len; i++) {
            p1 = points.get(i);
            for (int j = i + 1; j < len; j++) {
                double acx = Math.abs(p1.getLongitude() - points.get(j).getLongitude());
                double acy = Math.abs(p1.getLatitude() - points.get(j).getLatitude());
                if (acx > mcx) {
                    mcx = acx;
                    latLon[0] = (p1.getLongitude() + points.get(j).getLongitude()) / 2;
                }
                if (acy > mcy) {
                    mcy = acy;
                    latLon[1] = (p1.getLatitude() + points.get(j).getLatitude()) / 2;
                }
            }//end for
        }//end for
        return latLon;
    }//end method

    public static int zoomLevelForDistanceWide(int dist) {
        int maxLevel = 13;// 缩放的最大级别
        // Widens the distance by 1.7 and steps back one level. Example: 1000000 becomes 1700000,
        // first passes index 5 (1596660) and returns 4. The float product saturates at
        // Integer.MAX_VALUE when cast.
        int dDelta = (int) (dist * 1.7f);
        for (int i = 0; i <= maxLevel; i++) {
            if (AppState.zoomDistances[i] < dDelta) {
                return i - 1 >= 0 ? i - 1 : 0;
            }
        }//end for
        return maxLevel;
    }

    /**
     * 时间转换
     *
     * @param duration 单位分钟
     * @return
     */
    public static String formatMinutes(String duration) {
        int time = (int) Float.parseFloat(duration);
        // Example: "135" is 2 hours and 15 minutes, giving "2小时15分钟"; "45.9" truncates to "45分钟".
        int hour = time / 60;
        int minute = time % 60;
        return hour == 0 ? minute + "分钟" : hour + "小时" + minute + "分钟";
    }


    /**
     * 构建根据站点名称查询线路的URL
     *
     * @param city
     * @param keyword
     * @return
     */
    public static String buildRouteByStationUrl(String city, String keyword) {
        String url = null;
        try {
            url = ("http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getRouteByStationName" + "&city=CITY&keyword=KEYWORD"
                    + "&merge=true&customer=2&encode=utf-8&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02")
                    .replace("CITY", URLEncoder.encode(city, "UTF-8"))
                    .replace("KEYWORD", URLEncoder.encode(keyword, "UTF-8"));
        } catch (Exception e) {
        }
        // A null city or keyword is swallowed by the catch-all, so null is returned.
        return url;
    }//end method

    /**
     * 获取实景城市信息的URL
     * @return
     */
    public static String getTrueCityInfoUrl() {
            return  "http://www.mapservice.example/getTrueCityInfo";
    }//end method

    /**
     * 根据关键字检索POI名称
     *
     * @param city
     * @param keyword
     * @return
     */
    public static String buildPoiNameUrl(String city, String keyword) {
        String url = null;
        try {
            // Values are encoded as UTF-8 before substitution. Only UnsupportedEncodingException
            // is caught, so a null argument throws rather than returning null.
            url = ("http://serv.mapservice.example/mapbar/PoiService.jsp?requestMethod=getPoiNameByKeyword" + "&keyword=KEYWORD&city=CITY"
                    + "&customer=2&encode=GBK&key=" + "YOUR_API_KEY" + "&inGb=02&outGb=02")
                    .replace("CITY", URLEncoder.encode(city, "UTF-8"))
                    .replace("KEYWORD", URLEncoder.encode(keyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }//end method
}
