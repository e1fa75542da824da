/*
 * Runs a geo query on a background thread. It opens a client through the owning service and finds
 * one TrueMapStation document near the given point, within the given distance. The result goes to
 * the handler: a success sends what 5 with a StationInfo, a failure sends what 6 with no object.
 * The client is closed in every case.
 */
package unnamed;

import com.mongodb.*;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;

class NearbyQueryThread extends Thread {
    private final double latitude;
    private final double longitude;
    private final double maxDistance;
    private final Handler handler;
    final StationService owner;
    private final boolean detailed;

    /**
     * The first two numbers are stored as latitude and longitude, in that order.
     */
    NearbyQueryThread(StationService service, double minLat, double maxLat, double maxDistance, boolean detailFlag, Handler handler) {
        owner = service;
        latitude = minLat;
        longitude = maxLat;
        this.maxDistance = maxDistance;
        detailed = detailFlag;
        this.handler = handler;
    }

    @Override
    public void run() {
        Mongo client = null;
        Message message = Message.obtain();

        try {
            client = owner.createClient();
            // Must follow createClient, which sets the static serverConfig read here; if
            // createClient returned null, this call throws and the failure branch runs.
            DB database = client.getDB(StationService.serverConfig.getExtension());
            StationInfo station = new StationInfo();
            DBCollection collection = database.getCollection("TrueMapStation");
            double[] coordinates = new double[]{latitude, longitude};
            DBObject geoFilter = new BasicDBObject();
            // $near orders matches by distance, so findOne yields the closest station within
            // maxDistance.
            geoFilter.putAll((DBObject) new BasicDBObject("$near", coordinates));
            geoFilter.putAll((DBObject) new BasicDBObject("$maxDistance", maxDistance));
            BasicDBObject searchCondition = new BasicDBObject("LonLatShape", geoFilter);
            DBObject document = collection.findOne(searchCondition);
            StationParser parser = new StationParser();
            // With no match, the empty StationInfo made above is still sent as a success.
            if (document != null) {
                station = parser.parse(document.toString());
            }

            station.setDetailed(detailed);
            message.what = 5;
            message.obj = station;
            handler.sendMessage(message);
        } catch (Exception ex) {
            try {
                message.what = 6;
                handler.sendMessage(message);
                ex.printStackTrace();
                // Any ApiException raised here is caught just below and only printed, so nothing
                // escapes the thread.
                ApiException.throwNotFound();
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
        } finally {
            owner.closeClient(client);
        }
    }
}
