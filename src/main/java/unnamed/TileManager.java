/*
 * Builds panorama tile URLs and hands them to a TileHttpFetcher; the fetcher's notifications are
 * re-published to this object's observers through a ChangeForwarder. Each load method splits its
 * dash-separated key, replaces the middle part, picks the numbers for the file name, builds the
 * URL with its matching buildUrl method and fetches it. The fetcher also receives the original
 * key, id, row, column and map type. loadUrl fetches a ready-made URL, and cancel asks the fetcher
 * to cancel everything.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.qualelin.map.cache.InternalCache;

import java.util.Observable;

public class TileManager extends Observable{
	/**
	 * It is registered on the fetcher in the constructor and turns every fetcher notification into
	 * a notification from this object.
	 */
	private ChangeForwarder forwarder=new ChangeForwarder(this);
	private TileHttpFetcher loader =new TileHttpFetcher();
	private InternalCache cache;
	private Context context;
	public TileManager(Context context){
		loader.addObserver(forwarder);
		cache=new InternalCache(context, "ldcache");
		this.context=context;
	}

	// widened so ChangeForwarder can mark this observable as changed
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	String buildUrlSecondary(String region,String key,int face,int rotate,int scale,boolean noCache,String mapType){
		TileInfo info=TileSettings.seqPanoTiles;
		StringBuilder url = new StringBuilder("http://");
		url.append(info.getName()).append(":").append(info.getCount()).append("/").append(info.getPrefix()).append(mapType)
		.append("/").append(key).append("-").append(region).append("-2")
		.append("-").append(3).append("-").append(face).append("-").append(rotate).append(".jpg");
		return url.toString();
	}
	
	public void cancel() {
		if (this.loader != null) {
			this.loader.cancelAll();
		}
	}
	
	/**
	 * The key must split into at least three parts on "-", or keys[2] throws; keys[1] is replaced
	 * by region. buildUrlPrimary receives row as id, col as scale and scale as count. Example: key
	 * a-b-c, region r, row 1, col 2 and scale 3 give a-r-c-B-2-3-1-2.jpg, and row -1 gives
	 * a-r-c-B-2-0-0-0.jpg.
	 */
	public void loadPrimary(String key, int id, int row, int col, int scale,String mapType, String region) {
		String[] keys = key.split("-");
		StringBuilder regionSb = new StringBuilder(keys[0]).append("-").append(region).append("-").append(keys[2]);
		Uri uri = Uri.parse(buildUrlPrimary("B", regionSb.toString(), row, col, scale, mapType));
		if (this.loader != null) {
			this.loader.fetch(uri, Uri.encode(uri.toString()), key, id, row, col, mapType);
		}
	}

    public void loadSecondary(String key,int id, int row, int col, String mapType) {
    	int row1=1;
    	int col1=1;
    	String[] keys = key.split("-");
		StringBuilder regionSb = new StringBuilder(keys[0]).append("-").append(id).append("-").append(keys[2]);
    	// Here keys[1] is replaced by id. Column maps to (face, rotate) as 0 to (0,0), 1 to (0,1),
    	// 2 to (1,0), 3 to (1,1), and anything else to (0,0). row affects only the fetcher
    	// arguments, not the file name.
    	if (col == 0) {
			col1 = 0;
			row1 = 0;
		} else if (col == 1) {
			col1 = 0;
		} else if (col == 2) {
			col1 = 1;
			row1 = 0;
		} else if (col == 3) {
			col1 = 1;
		} else {
			col1 = 0;
			row1 = 0;
		}
		Uri uri = Uri.parse(buildUrlSecondary("C", regionSb.toString(), col1, row1, 3, false, mapType));
		if (this.loader != null) {
			this.loader.fetch(uri, Uri.encode(uri.toString()), key, id, row, col, mapType);
		}
	}
    
    /**
     * No URL is built here: the string is parsed as is and fetched with the same bookkeeping
     * arguments as the other load methods.
     */
    public void loadUrl(String url,String key, int id, int row, int col, String mapType) {
    	Uri uri = Uri.parse(url);
		if (this.loader != null) {
			this.loader.fetch(uri, Uri.encode(uri.toString()), key, id, row, col, mapType);
		}
	}

	/**
	 * Uses TileSettings.mmsTiles. An id of -1 forces count, id and the last number to 0; any other
	 * id gives key-region-2-count-id-scale.jpg.
	 */
	String buildUrlPrimary(String region, String key, int id, int scale, int count,String mapType) {
		TileInfo tile=TileSettings.mmsTiles;
		
		StringBuilder url = new StringBuilder("http://");
		int l = 0;
		if(id==-1){
			count=id=0;
		}else{
			l = scale;
		}
		url.append(tile.getName()).append(":").append(tile.getCount()).append("/").append(tile.getPrefix()).append(mapType)
		.append("/").append(key).append("-").append(region).append("-2")
		.append("-").append(count).append("-").append(id).append("-").append(l).append(".jpg");
		return url.toString();
	}

	/**
	 * Uses TileSettings.singlePanoTiles with 1 after the region, giving key-region-1-3-id-row.jpg;
	 * col and paramBoolean are not used.
	 */
	String buildUrlTertiary(String region, String key, int id, int row, int col, boolean paramBoolean, String mapType) {
		TileInfo tile=TileSettings.singlePanoTiles;
		StringBuilder url = new StringBuilder("http://");
		url.append(tile.getName()).append(":").append(tile.getCount()).append("/").append(tile.getPrefix()).append(mapType)
		.append("/").append(key).append("-").append(region).append("-1")
		.append("-").append(3).append("-").append(id).append("-").append(row).append(".jpg");
		return url.toString();
	}
	
	/**
	 * Same key rule and column mapping as loadSecondary; col1 becomes id and row1 becomes row, so
	 * col 3 ends in -D-1-3-1-1.jpg.
	 */
	public void loadTertiary(String key,int id, int row, int col, String mapType) {
    	int row1=1;
    	int col1=1;
    	String[] keys = key.split("-");
		StringBuilder regionSb = new StringBuilder(keys[0]).append("-").append(id).append("-").append(keys[2]);
    	if (col == 0) {
			col1 = 0;
			row1 = 0;
		} else if (col == 1) {
			col1 = 0;
		} else if (col == 2) {
			col1 = 1;
			row1 = 0;
		} else if (col == 3) {
			col1 = 1;
		} else {
			col1 = 0;
			row1 = 0;
		}
		Uri uri = Uri.parse(buildUrlTertiary("D", regionSb.toString(), col1, row1, 3, false, mapType));
		if (this.loader != null) {
			this.loader.fetch(uri, Uri.encode(uri.toString()), key, id, row, col, mapType);
		}
	}
    
	/**
	 * Uses TileSettings.seqPanoETiles to give key-region-2-3-id-scale.jpg; count and front are
	 * ignored.
	 */
	String buildUrlQuaternary(String region, String key, int id, int scale, int count, boolean front, String mapType) {
		TileInfo info=TileSettings.seqPanoETiles;
		StringBuilder url = new StringBuilder("http://");
		url.append(info.getName()).append(":").append(info.getCount()).append("/").append(info.getPrefix()).append(mapType)
		.append("/").append(key).append("-").append(region).append("-2")
		.append("-").append(3).append("-").append(id).append("-").append(scale).append(".jpg");
		return url.toString();
	}
	
	/**
	 * Same key rule and column mapping as loadSecondary, with region E, col1 as id and row1 as
	 * scale.
	 */
	public void loadQuaternary(String key,int id,int row, int col, String mapType) {
    	int row1=1;
    	int col1=1;
    	String[] keys = key.split("-");
		StringBuilder regionSb = new StringBuilder(keys[0]).append("-").append(id).append("-").append(keys[2]);
    	if (col == 0) {
			col1 = 0;
			row1 = 0;
		} else if (col == 1) {
			col1 = 0;
		} else if (col == 2) {
			col1 = 1;
			row1 = 0;
		} else if (col == 3) {
			col1 = 1;
		} else {
			col1 = 0;
			row1 = 0;
		}
		Uri uri = Uri.parse(buildUrlQuaternary("E", regionSb.toString(), col1, row1, 3, false, mapType));
		if (this.loader != null) {
			this.loader.fetch(uri, Uri.encode(uri.toString()), key, id, row, col, mapType);
		}
	}
	/**
	 * Same layout as buildUrlQuaternary, but taken from TileSettings.seqPanoFTiles.
	 */
	String buildUrlQuinary(String region, String key, int id, int scale, int count, boolean front, String mapType) {
		TileInfo info=TileSettings.seqPanoFTiles;
		StringBuilder url = new StringBuilder("http://");
		url.append(info.getName()).append(":").append(info.getCount()).append("/").append(info.getPrefix()).append(mapType)
		.append("/").append(key).append("-").append(region).append("-2")
		.append("-").append(3).append("-").append(id).append("-").append(scale).append(".jpg");
		return url.toString();
	}
	
	/**
	 * Same key rule and column mapping as loadSecondary, with region F, col1 as id and row1 as
	 * scale.
	 */
	public void loadQuinary(String key,int id,int row, int col, String mapType) {
		int row1=1;
    	int col1=1;
    	String[] keys = key.split("-");
		StringBuilder regionSb = new StringBuilder(keys[0]).append("-").append(id).append("-").append(keys[2]);
		if (col == 0) {
			col1 = 0;
			row1 = 0;
		} else if (col == 1) {
			col1 = 0;
		} else if (col == 2) {
			col1 = 1;
			row1 = 0;
		} else if (col == 3) {
			col1 = 1;
		} else {
			col1 = 0;
			row1 = 0;
		}
		Uri uri = Uri.parse(buildUrlQuinary("F", regionSb.toString(), col1, row1, 3, false, mapType));
		if (this.loader != null) {
			this.loader.fetch(uri, Uri.encode(uri.toString()), key, id, row, col, mapType);
		}
	}
}
