/*
 * Gives access to the station database. createClient picks the tile server settings from the
 * static stationType, stores them in the shared static serverConfig and opens a Mongo client with
 * them. Each of the three async methods starts one thread that queries and replies through a
 * Handler. findNearestStation and updateMarkers query on the calling thread. Every query method
 * gets its client from createClient, reads serverConfig only after that call, and closes the
 * client in a finally block.
 */
package unnamed;

import com.mongodb.*;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.geometry.MapPoint;
import com.qualelin.truevision.GeoPoint;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

public class StationService {
    /**
     * Station type codes that createClient compares against stationType; stationType starts as
     * type A.
     */
    public static int stationTypeA = 2;
    public static int stationTypeB = 3;
    public static int stationTypeC = 5;
    public static int stationTypeD = 6;
    public static int stationTypeE = 7;
    public static int stationType = stationTypeA;
    /**
     * Shared by all threads and rewritten on every createClient call, so a change of stationType
     * takes effect with the next client.
     */
    public static TileInfo serverConfig = null;

    private Vector pendingItems = new Vector();

    /**
     * Accepts null, so finally blocks can call it even when no client was created.
     */
    public void closeClient(Mongo client) {
        if (client != null) {
            client.close();
        }
    }

    /**
     * Returns null if connecting fails with one of the three caught errors. A stationType matching
     * none of the five codes leaves the previous serverConfig in place.
     */
    public Mongo createClient() {
        Mongo client = null;

        try {
            if (stationType == stationTypeA) {
                serverConfig = TileSettings.mmsTiles;
            } else if (stationType == stationTypeB) {
                serverConfig = TileSettings.seqPanoTiles;
            } else if (stationType == stationTypeC) {
                serverConfig = TileSettings.singlePanoTiles;
            } else if (stationType == stationTypeD) {
                serverConfig = TileSettings.seqPanoETiles;
            } else if (stationType == stationTypeE) {
                serverConfig = TileSettings.seqPanoFTiles;
            }

            // The directory and index from the settings are passed as the host and port arguments
            // of the Mongo constructor.
            client = new Mongo(serverConfig.getDirectory(), serverConfig.getIndex());
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        } catch (MongoException ex) {
            ex.printStackTrace();
        } catch (ExceptionInInitializerError ex) {
            ex.printStackTrace();
        }

        return client;
    }

    void queryStationAsync(String stationName, Handler callbackHandler) {
        StationLookupThread lookupThread = new StationLookupThread(this, stationName, callbackHandler);
        lookupThread.start();
    }

    void queryStationDetailAsync(String stationName, Handler callbackHandler, int page, boolean modeFlag) {
        StationDetailThread detailThread = new StationDetailThread(this, stationName, modeFlag, page, callbackHandler);
        detailThread.start();
    }

    void queryNearbyAsync(double latitude, double longitude, double radius, Handler callbackHandler, boolean modeFlag) {
        NearbyQueryThread nearbyThread = new NearbyQueryThread(this, latitude, longitude, radius, modeFlag, callbackHandler);
        nearbyThread.start();
    }

    /**
     * Returns the nearest station within radius as a MapPoint whose level is the station type.
     * Returns null when nothing matches or any exception occurs, in which case the exception is
     * only printed.
     */
    MapPoint findNearestStation(double latitude, double longitude, double radius) {
        MapPoint result = null;
        Mongo client = null;

        try {
            client = createClient();
            DB database = client.getDB(serverConfig.getExtension());
            DBCollection collection = database.getCollection("TrueMapStation");
            double[] coordinates = new double[]{latitude, longitude};
            DBObject geoFilter = new BasicDBObject();
            geoFilter.putAll((DBObject) new BasicDBObject("$near", coordinates));
            geoFilter.putAll((DBObject) new BasicDBObject("$maxDistance", radius));
            BasicDBObject searchCondition = new BasicDBObject("LonLatShape", geoFilter);
            DBObject document = collection.findOne(searchCondition);
            StationInfo station = null;

            if (document != null) {
                station = new StationParser().parse(document.toString());
            }

            if (station != null) {
                result = new MapPoint();
                result.setLatitude(station.getLatitude());
                result.setLongitude(station.getLongitude());
                result.setLevel(station.getType());
            }
        } catch (Exception ex) {
            try {
                ApiException.throwNotFound();
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
            return null;
        } finally {
            closeClient(client);
        }

        return result;
    }

    /**
     * Updates each GeoPoint in place with the type, image URL and id of the station found at its
     * position.
     */
    void updateMarkers(List markers) throws ApiException {
        Message msg = Message.obtain();
        Mongo client = null;

        try {
            client = createClient();
            DB database = client.getDB(serverConfig.getExtension());
            int count = markers.size();
            StationInfo station = new StationInfo();
            for (int i = 0; i < count; ++i) {
                GeoPoint point = (GeoPoint) markers.get(i);
                DBCollection collection = database.getCollection("TrueMapStation");
                double[] coordinates = {point.getLatitude(), point.getLongitude()};
                DBObject geoFilter = new BasicDBObject();
                geoFilter.putAll((DBObject) new BasicDBObject("$near", coordinates));
                // Fixed search radius of 0.0005 around each marker; a marker with no station
                // inside it is left unchanged.
                geoFilter.putAll((DBObject) new BasicDBObject("$maxDistance", 0.0005D));
                BasicDBObject searchCondition = new BasicDBObject("LonLatShape", geoFilter);
                DBObject document = collection.findOne(searchCondition);

                if (document != null) {
                    StationParser handler = new StationParser();
                    station = handler.parse(document.toString());
                    point.setType(station.getType());
                    // The URL builder is chosen by station type: 2, 3, 4 and 5 each use their own
                    // builder, and any other type gets null. Type 2 reads the camera at position
                    // 2, so such stations need three cameras.
                    point.setImageUrl(station.getType() == 2 ? handler.buildTypeBUrl(station.getStationId(), 2, -1, -1, 0, station.getMode(), ((CameraInfo) station.getCameras().get(2)).getCode()) :
                            (station.getType() == 3 ? handler.buildTypeCUrl(station.getStationId(), 0, 0, 0, station.getMode(), true) :
                                    (station.getType() == 4 ? handler.buildTypeDUrl(station.getStationId(), 0, 0, 0, true, station.getMode()) :
                                            (station.getType() == 5 ? handler.buildTypeEUrl(station.getStationId(), 0, 0, 0, station.getMode(), true) : null))));
                    point.setName(station.getStationId());
                }
            }
        } catch (Exception ex) {
            // Unlike the other query methods, a failure here reaches the caller through
            // throwNotFound, and markers after the failing one are not processed.
            ApiException.throwNotFound();
            return;
        } finally {
            closeClient(client);
        }
    }
}
