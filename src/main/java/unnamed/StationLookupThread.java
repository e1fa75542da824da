/*
 * Looks up one station by exact StationID on a background thread. It posts the parsed station to
 * the handler as what 1, or what 2 with no object when any exception occurs. The client is closed
 * in every case.
 */
package unnamed;

import com.mongodb.*;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;

class StationLookupThread extends Thread {
    private final String stationId;
    private final Handler handler;
    final StationService owner;

    StationLookupThread(StationService service, String id, Handler handler) {
        owner = service;
        stationId = id;
        this.handler = handler;
    }

    @Override
    public void run() {
        Mongo client = null;
        Message message = Message.obtain();

        try {
            client = owner.createClient();
            DB database = client.getDB(StationService.serverConfig.getExtension());
            DBCollection collection = database.getCollection("TrueMapStation");
            DBObject query = new BasicDBObject();
            query.put("StationID", stationId);
            StationInfo station = null;
            DBObject document = collection.findOne(query);
            if (document != null) {
                station = new StationParser().parse(document.toString());
            }

            // When no document matches, station stays null and is sent as a success with a null
            // object, so handlers must check obj.
            message.what = 1;
            message.obj = station;
            handler.sendMessage(message);
        } catch (Exception e1) {
            try {
                message.what = 2;
                handler.sendMessage(message);
                ApiException.throwNotFound();
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
        } finally {
            owner.closeClient(client);
        }
    }
}
