/*
 * Looks up one station by exact StationID on a background thread and sets its detail flag and page
 * number. It posts the station to the handler as what 1. Any exception posts what 2 with no object
 * instead, and the client is closed in every case.
 */
package unnamed;

import com.mongodb.*;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;

class StationDetailThread extends Thread {
    private final String stationId;
    private final int page;
    private final boolean enabled;
    private final Handler handler;
    final StationService owner;

    /**
     * The argument order differs from the field order: flag is stored as enabled and nextPage as
     * page.
     */
    StationDetailThread(StationService service, String id, boolean flag, int nextPage, Handler handler) {
        owner = service;
        stationId = id;
        enabled = flag;
        page = nextPage;
        this.handler = handler;
    }

    @Override
    public void run() {
        Mongo client = null;
        Message message = Message.obtain();

        try {
            client = owner.createClient();
            // Reads serverConfig only after createClient has set it for this query.
            DB database = client.getDB(StationService.serverConfig.getExtension());
            DBCollection collection = database.getCollection("TrueMapStation");
            DBObject query = new BasicDBObject();
            query.put("StationID", stationId);
            StationInfo station = null;
            DBObject document = collection.findOne(query);
            if (document != null) {
                station = new StationParser().parse(document.toString());
            }

            station.setDetailed(enabled);
            station.setPage(page);
            message.what = 1;
            message.obj = station;
            handler.sendMessage(message);
        } catch (Exception ex) {
            try {
                message.what = 2;
                handler.sendMessage(message);
                // Any ApiException raised here is caught just below and only printed.
                ApiException.throwNotFound();
            } catch (ApiException e2) {
                e2.printStackTrace();
            }
        } finally {
            owner.closeClient(client);
        }
    }
}
