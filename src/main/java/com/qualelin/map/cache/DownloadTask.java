/*
 * Fetches one tile over HTTP on a loader pool thread and stores it in the loader's cache. On
 * success it notifies the loader's observers with the tile URI.
 */
package com.qualelin.map.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class DownloadTask implements Callable {
	final TileLoader loader;
	
	DownloadTask(TileLoader loader, TileRequest request) {
		this.loader = loader;
		this.request = request;
	}
	
	private final TileRequest request;

	public TileRequest download() {
		try {
			HttpGet request;
			request = new HttpGet(this.request.uri.toString());
			request.addHeader("Accept-Encoding", "gzip");
			HttpResponse response = loader.httpClient.execute(request);
			InputStream stream = TileLoader.openDecodedStream(response.getEntity());
			try {
				int status = response.getStatusLine().getStatusCode();
				// A non-2xx status is thrown to the catch below, so nothing is stored and no
				// notification goes out.
				if (status < 200 || status >= 300) {
					throw new IOException("HTTP status " + status + " for " + this.request.uri);
				}
				if (this.request.size > 0) {
					loader.cache.saveThumbnail(this.request.key, stream, this.request.size);
				} else {
					loader.cache.save(this.request.key, stream);
				}
			} finally {
				stream.close();
			}
			loader.notifyObservers(this.request.uri);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally{
			// The HttpGet local is out of scope here, so this removes the TileRequest field, which
			// lets the same tile be queued again.
			loader.pending.remove(request);
		}
		return request;
	}
	
	@Override
	public Object call() {
		return download();
	}
}
