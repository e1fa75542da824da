/*
 * Fetches tile images over HTTP and station records from MongoDB for the server mode held in
 * currentMode. fetchTile builds a JPEG URL from the static server and the mode's naming scheme,
 * then downloadBitmap opens a connection with 7-second timeouts and decodes the whole body,
 * routing failures to ApiException helpers. The station lookups get a client from openSession,
 * which also points server at the mode's TileSettings entry, query TrueMapStation, fill neighbours
 * through linkAdjacentSegments and close the client. fetchTile reads server, which only
 * openSession assigns, so a session must first be opened for the current mode.
 */
package unnamed;

import com.mongodb.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.qualelin.TV.error.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TileLoader {
  public static int modeB;
  public static int modeC;
  public static int modeD;
  /**
   * Compared with modeB, modeC and modeD (2, 3, 5); any other value makes fetchTile build an empty
   * URL and openSession keep the previous server.
   */
  public static int currentMode;
  public static TileInfo server;

  static {
    modeB = 2;
    modeC = 3;
    modeD = 5;
    currentMode = modeB;
    server = null;
  }

  /**
   * Synchronized on the class, so only one tile body is read at a time. Each failure calls an
   * ApiException helper and yields null if that call returns; the finally block disconnects in
   * every case.
   */
  private static synchronized Bitmap readBitmap(HttpURLConnection connection) throws ApiException {
    Bitmap bitmap = null;
    try {
      bitmap = null;
      try {
        InputStream inputStream = connection.getInputStream();
        byte[] bytes = readAllBytes(inputStream);
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        inputStream.close();
        connection.disconnect();
      } catch (SocketTimeoutException e1) {
        ApiException.throwNotFound();
        return bitmap;
      } catch (SocketException e2) {
        if (e2.getMessage().equals("Socket closed")) {
          ApiException.throwPermissionDenied();
          return bitmap;
        } else {
          ApiException.throwNetworkError();
          return bitmap;
        }
      } catch (IOException e3) {
        if (connection.getConnectTimeout() == 1 || connection.getReadTimeout() == 1) {
          ApiException.throwPermissionDenied();
          return bitmap;
        }
        ApiException.throwNetworkError();
        return bitmap;
      }
    } finally {
      connection.disconnect();
    }
    return bitmap;
  }
  
  // Maps a tile row/column to its running tile number for the current mode.
  public static int tileIndex(int level, int variant) {
    int tileNo;
    // In modeC, variants 0-1 give level*2+variant for levels 0-2 (level 2, variant 1 → 5) and 10
    // more for levels 3-5 (level 3, variant 0 → 16); variants 2-3 give level*2+6+variant for
    // levels 0-2 (level 0, variant 2 → 8) and level*2+variant+16 for levels 3-5 (level 3, variant
    // 2 → 24). modeB gives level*4+variant; everything else gives 0.
    if (currentMode == modeC) {
      if (variant == 0 || variant == 1) {
        tileNo = (level == 0 || level == 1 || level == 2) ? (level * 2 + variant) : ((level == 3 || level == 4 || level == 5) ? (level * 2 + variant + 10) : 0);
      } else if (variant == 2 || variant == 3) {
        tileNo = ((level == 0 || level == 1 || level == 2) ? (level * 2 + 6 + variant) : 0);
        if (level == 3 || level == 4 || level == 5) {
          tileNo = level * 2 + variant + 16;
        }
      } else {
        tileNo = 0;
      }
    } else if (currentMode == modeB) {
      tileNo = level * 4 + variant;
    } else {
      tileNo = 0;
    }
    return tileNo;
  }

  public static Bitmap fetchTile(String imageId, int level, int row, int column) throws ApiException {
    Log.v("GetImageTile", "ImageID"+" row-col:" + row + "-" + column);
    tileIndex(row, column);
    String url;
    if (currentMode == modeD) {
      if (level == 0) {
        url = "http://" + server.getName() + ":" + server.getCount() + "/" + server.getPrefix() + "/" + imageId + "-" + "D" + "-2-" + level + "-" + String.valueOf(row) + "-" + String.valueOf(column) + ".jpg";
      } else {
        // Above level 0, imageId must have at least three dash-separated parts, or indexing throws
        // ArrayIndexOutOfBoundsException; the middle part is replaced by row + 1.
        String[] imageItems = imageId.split("-");
        String filename = imageItems[0] + "-" + String.valueOf(row + 1) + "-" + imageItems[2];
        int s, e;
        // Columns 0-3 map to the pairs 0-0, 0-1, 1-0 and 1-1, any other column to 0-0, and the
        // level in the name is always 3: imageId A-X-B, row 0, column 2 gives A-1-B-D-2-3-1-0.jpg.
        if (column == 0) {
          s = 0;
          e = 0;
        } else if (column == 1) {
          s = 0;
          e = 1;
        } else if (column == 2) {
          s = 1;
          e = 0;
        } else if (column == 3) {
          s = 1;
          e = 1;
        } else {
          s = 0;
          e = 0;
        }
        url = "http://" + server.getName() + ":" + server.getCount() + "/" + server.getPrefix() + "/" + filename + "-" + "D" + "-2-" + "3-" + String.valueOf(s) + "-" + String.valueOf(e) + ".jpg";
      }
    }else if (currentMode == modeC) {
      // Same naming as modeD, with the letter C.
      if (level == 0) {
        url = "http://" + server.getName() + ":" + server.getCount() + "/" + server.getPrefix() + "/" + imageId + "-" + "C" + "-2-" + level + "-" + String.valueOf(row) + "-" + String.valueOf(column) + ".jpg";
      } else {
        String[] imageItems = imageId.split("-");
        String filename = imageItems[0] + "-" + String.valueOf(row + 1) + "-" + imageItems[2];
        int s, e;
        if (column == 0) {
          s = 0;
          e = 0;
        } else if (column == 1) {
          s = 0;
          e = 1;
        } else if (column == 2) {
          s = 1;
          e = 0;
        } else if (column == 3) {
          s = 1;
          e = 1;
        } else {
          s = 0;
          e = 0;
        }
        url = "http://" + server.getName() + ":" + server.getCount() + "/" + server.getPrefix() + "/" + filename + "-" + "C" + "-2-" + "3-" + String.valueOf(s) + "-" + String.valueOf(e) + ".jpg";
      }
    } else if (currentMode == modeB) {
      // modeB uses level, row and column directly, e.g. imageId-B-2-1-0-3.jpg for level 1, row 0,
      // column 3.
      url = "http://" + server.getName() + ":" + server.getCount() + "/" + server.getPrefix() + "/" + imageId
        + "-" + "B" + "-2-" + level + "-"
        + String.valueOf(row) + "-"
        + String.valueOf(column) + ".jpg";
    } else {
      url = "";
    }
    return downloadBitmap(url);
  }

  public static StationInfo findNearestSegment(double lon, double lat, double dist, int mode) throws ApiException {
    Mongo session;
    session = openSession();
    if (session == null)
      ApiException.throwNetworkError();
    DB database = session.getDB(server.getExtension());

    StationInfo station = new StationInfo();
    int iFound = 0;
    try {
      DBCollection collection = database.getCollection("TrueMapStation");

      // The query point is ordered latitude first, as LonLatShape stores X = latitude.
      double[] pos = new double[] {
          lat, lon
      };

      // Both operators go into one subdocument, giving {LonLatShape: {$near: [lat, lon],
      // $maxDistance: r}}.
      DBObject query = new BasicDBObject();
      query.putAll((DBObject) new BasicDBObject("$near", pos));

      // The distance is divided by 100000 before use as $maxDistance, so 500 becomes 0.005.
      Double r = dist / 100000;
      query.putAll((DBObject) new BasicDBObject("$maxDistance", r));


      BasicDBObject shape = new BasicDBObject("LonLatShape",
          query);

      // limit(1) returns at most the nearest document; with none, station stays the empty
      // StationInfo created above.
      DBCursor cursor = collection.find(shape).limit(1);
      while (cursor.hasNext()) {
        station = StationParser.parseStationShape(cursor.next().toString());
        iFound += 1;
      }
    } catch (Exception p) {
      closeSession(session);
      ApiException.throwNotFound();
    }
    // The neighbour lookup runs while the session is still open, and finally closes it even when
    // that lookup fails.
    try {
      station = linkAdjacentSegments(station, session, database);
    } finally {
      closeSession(session);
    }

    return station;
  }
  
  public static StationInfo findSegmentByGuid(String segmentGuid) throws ApiException {
    System.currentTimeMillis();
    Mongo session;
    session = openSession();
    if (session == null)
      ApiException.throwNetworkError();
    DB database = session.getDB(server.getExtension());
    // Stays null when no document has this Guid; linkAdjacentSegments then fails reading it and
    // its catch calls ApiException.throwNotFound.
    StationInfo station = null;
    try {
      DBCollection collection = database.getCollection("TrueMapStation");
      DBObject query = new BasicDBObject();
      query.put("Guid", segmentGuid);
      DBCursor cursor = collection.find(query).limit(1);
      while (cursor.hasNext()) {
        station = StationParser.parseStationShape(cursor.next().toString());
      }
    } catch (Exception p) {
      closeSession(session);
      ApiException.throwNotFound();
    }
    try {
      station = linkAdjacentSegments(station, session, database);
    } finally {
      closeSession(session);
    }

    return station;
  }

  public static StationInfo linkAdjacentSegments(
			StationInfo segmentInfo, Mongo session, DB database) throws ApiException {
		// Looks up records in the same segment whose SortIDX is one below or one above: sortIdx 5
		// queries 4 and 6, setting prevGuid from 4 and nextGuid from 6. A missing neighbour leaves
		// its field unchanged, and the same object is returned.
		try {
			String segmentGuid = segmentInfo.getSegmentGuid();
			int iSortIDX = segmentInfo.getSortIdx();
			DBCollection pColSeg = database.getCollection("TrueMapStation");
			DBObject queryObj = new BasicDBObject();
			queryObj.put("SegmentGuid", segmentGuid);
			BasicDBList vCond = new BasicDBList();
			vCond.add(iSortIDX - 1);
			vCond.add(iSortIDX + 1);
			BasicDBObject vCondDoc = new BasicDBObject("$in", vCond);
			queryObj.put("SortIDX", vCondDoc);
			DBCursor pCsr = pColSeg.find(queryObj);
			while (pCsr.hasNext()) {
				StationInfo rcd = StationParser.parseStationShape(pCsr.next().toString());
				String guid = rcd.getGuid();
				int sortID = rcd.getSortIdx();
				if (sortID == iSortIDX - 1) {
					segmentInfo.setPrevGuid(guid);
				} else if (sortID == iSortIDX + 1) {
					segmentInfo.setNextGuid(guid);
				}
			}
		} catch (Exception p) {
			ApiException.throwNotFound();
		}
		return segmentInfo;
	}

  public static Mongo openSession() {
    Mongo dbClient;
    try {
      // Sets the shared server before connecting: modeB uses mmsTiles, modeC seqPanoTiles and
      // modeD singlePanoTiles; the client connects to server.getDirectory() as host and
      // server.getIndex() as port, and null is returned on UnknownHostException or MongoException.
      if (currentMode == modeB)
        server = TileSettings.mmsTiles;
      else if (currentMode == modeC)
        server = TileSettings.seqPanoTiles;
      else if (currentMode == modeD)
        server = TileSettings.singlePanoTiles;
      dbClient = new Mongo(server.getDirectory(), server.getIndex());
    } catch (UnknownHostException e) {
      e.printStackTrace();
      dbClient = null;
    } catch (MongoException e) {
      e.printStackTrace();
      dbClient = null;
    }
    return dbClient;
  }

  public static void closeSession(Mongo dbClient) {
    dbClient.close();
  }

  private static byte[] readAllBytes(InputStream source) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] buffer = new byte[65536];
    int n;
    while ((n = source.read(buffer, 0, 65536)) != -1) {
      output.write(buffer, 0, n);
      output.flush();
    }
    return output.toByteArray();
  }

  private static Bitmap downloadBitmap(String url) throws ApiException {
    HttpURLConnection connection = openHttpConnection(url);
    Bitmap bitmap = readBitmap(connection);
    return bitmap;
  }

  public static ArrayList listCameras() {
    Mongo session;
    session = openSession();
    if (session == null)
      return new ArrayList();
    DB database = session.getDB(server.getExtension());

    ArrayList imageList = new ArrayList();
    try {
      DBCollection cameraColl = database.getCollection("TrueMapCamera");
      BasicDBObject query = new BasicDBObject();
      DBCursor iTr = cameraColl.find(query);
      // Every TrueMapCamera document is parsed; since the catch sits outside the loop, a failure
      // stops reading but keeps the records already added.
      while (iTr.hasNext()) {
        String json = iTr.next().toString();
        @SuppressWarnings("unused") CameraRecord record = new CameraRecord();
        record = StationParser.parseImageInfo(json);
        imageList.add(record);
      }
		} catch (Exception p) {
			p.printStackTrace();
		}
    closeSession(session);
    return imageList;
  }

  private static HttpURLConnection openHttpConnection( String urlString ) throws ApiException {
    HttpURLConnection connection = null;
    try {
			URL url = null;
			try {
				url = new URL(urlString);
			} catch (MalformedURLException ignored) {
			}
      connection = (HttpURLConnection) url.openConnection();
      // 7000 ms for both connect and read; connect() runs here, so connection failures surface
      // before readBitmap touches the body.
      connection.setConnectTimeout(7000);
      connection.setReadTimeout(7000);
      connection.setDoInput(true);
      connection.connect();
    } catch (SocketTimeoutException e1) {
      ApiException.throwNotFound();
    } catch (SocketException e2) {
      // A Socket closed message raises nothing and the connection is returned as it is; other
      // socket errors go to the network-error helper.
      if (e2.getMessage().equals("Socket closed"))
        ;
      else {
        ApiException.throwNetworkError();
      }
    } catch (IOException e3) {
      if (connection.getConnectTimeout() == 1 || connection.getReadTimeout() == 1) ;
      else {
        ApiException.throwServerError();
      }
    }
    return connection;
  }

}
