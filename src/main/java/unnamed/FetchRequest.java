package unnamed;

import android.net.Uri;

/**
 * One image request of TileHttpFetcher. Requests for the same encoded URL are equal, so a URL is
 * fetched once at a time.
 */
class FetchRequest {
	final TileHttpFetcher fetcher;
	final Uri uri;
	final String directory;
	final String key;
	final int level;
	final int row;
	final int column;
	final String type;
	int retries;

	FetchRequest(TileHttpFetcher fetcher, Uri uri, String directory, String path, int x, int y, int z, String referer) {
		this.fetcher = fetcher;
		this.uri = uri;
		this.directory = directory;
		this.key = path;
		this.level = x;
		this.row = y;
		this.column = z;
		this.type = referer;
	}

	public boolean equals(Object o) {
		return o instanceof FetchRequest && directory.equals(((FetchRequest) o).directory);
	}

	public int hashCode() {
		return directory.hashCode();
	}
}
