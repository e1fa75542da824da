/*
 * Downloads tiles over HTTP on a three-thread pool and reports finished work to Observers. fetch
 * wraps its arguments in a FetchRequest, builds a DownloadTask holding this fetcher, and submits
 * it only when no equal request is already a key in futures. openDecodedStream hands tasks a
 * response body, unwrapped from gzip when the Content-Encoding header names it.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TileHttpFetcher extends Observable {
	private byte[] lock= new byte[0];
	HttpClient client;
	ExecutorService executor;
	/**
	 * Maps each submitted FetchRequest to its Future; duplicate detection relies on FetchRequest's
	 * equals and hashCode.
	 */
	ConcurrentHashMap futures;
	
	public TileHttpFetcher() {
		futures = new ConcurrentHashMap();
		client = this.createClient();
		executor =  Executors.newFixedThreadPool(3);
	}

    /**
     * Returns null when the entity has no content, and the raw stream for any encoding not
     * containing gzip. Checked exceptions from getContent escape undeclared through SneakyThrows.
     */
    @SneakyThrows
    public static InputStream openDecodedStream(HttpEntity ent) {
        InputStream in = ent.getContent();
        if (in == null)
            return null;

        Header header = ent.getContentEncoding();
        if (header == null)
            return in;

        String contentEncoding = header.getValue();
        if (contentEncoding == null ||
            !contentEncoding.contains("gzip"))
            return in;

        return new GZIPInputStream(in);
    }

	Callable createCallable(FetchRequest request){
		return new DownloadTask(this, request);
	}

	public Future fetch(Uri uri, String directory, String path, int x , int y, int z, String referer){
		FetchRequest request = new FetchRequest(this, uri, directory, path, x, y, z, referer);

		// The lock makes the check and the submit one step, so equal requests from two threads are
		// submitted once. A duplicate returns null; its DownloadTask is built but never run.
		synchronized(futures){
			Future future = null;
			Callable callable = createCallable(request);

			if (!futures.containsKey(request)) {
				future = executor.submit(callable);
				futures.putIfAbsent(request, future);
			}

			return future;
		}
	}

	/**
	 * Cancels with interruption but leaves every entry in futures, so later equal fetches still
	 * count as duplicates.
	 */
	public void cancelAll(){
		int count = futures.size();
		if(count > 0){
			Iterator iter= futures.entrySet().iterator();

			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry)iter.next();
				Future future = (Future)entry.getValue();
				future.cancel(true);
			}
		}
	}

	/**
	 * Allows plain http on port 80 only, with 10-second connect and read timeouts and no
	 * stale-connection check. The thread-safe manager lets the pool's threads share one client.
	 */
	public DefaultHttpClient createClient(){
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", socketFactory, 80));
		ThreadSafeClientConnManager m = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(m, httpParams);
		return httpClient;
	}

	/**
	 * Observable sends nothing unless setChanged was called first. Synchronized, so that downloads
	 * finishing together do not clear each other's change mark.
	 */
	@Override
	public synchronized void notifyObservers(Object obj){
		this.setChanged();
		super.notifyObservers(obj);
	}
}
