/*
 * Runs one tile request on the fetcher's executor and reads the whole response body into memory.
 * It publishes the body to the fetcher's observers as a FrameData that carries the request's URL,
 * type, key, level, row and column, then removes the request from the fetcher's futures. On an
 * IOException, a request whose level is not -1 is removed and its URI is published instead of
 * data. Observers can tell success from failure by the type of the object they receive.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class DownloadTask implements Callable {
    private final FetchRequest request;
    final TileHttpFetcher loader;

    DownloadTask(TileHttpFetcher fetcher, FetchRequest fetchRequest) {

        this.loader = fetcher;
        this.request = fetchRequest;
    }

    public FetchRequest download() throws IOException {
        int size = 0;
        InputStream input = null;
        try {
            HttpGet get = new HttpGet(request.uri.toString());
            get.addHeader("Accept-Encoding", "gzip");
            HttpResponse response = this.loader.client.execute(get);

            // The body is read through openDecodedStream, which is paired with the gzip
            // Accept-Encoding header set on the request above.
            input = TileHttpFetcher.openDecodedStream(response.getEntity());

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            // Copies the body in chunks of up to 1024 bytes until read returns -1; size keeps the
            // running byte count.
            while (true) {
                int bytes = input.read(temp);
                if (bytes == -1) {
                    break;
                }
                buffer.write(temp, 0, bytes);
                size += bytes;
            }

            input.close();
            byte[] bytes = buffer.toByteArray();
            FrameData frameData = new FrameData();

            frameData.setData(bytes);
            frameData.setUrl(request.uri.toString());
            frameData.setType(request.type);
            frameData.setKey(request.key);
            frameData.setLevel(request.level);
            frameData.setRow(request.row);
            frameData.setColumn(request.column);

            buffer.flush();
            buffer.close();
            loader.notifyObservers(frameData);
            loader.futures.remove(request);
        } catch (IOException e) {
            // requests without a level are retried up to two more times
            if(request.level == -1){
                // The futures lock is held while retries is checked and incremented and the
                // request is either resubmitted as a new Callable or removed.
                synchronized (loader.futures) {
                    if(request.retries < 2) {
                        request.retries++;
                        Callable task = loader.createCallable(request);
                        loader.executor.submit(task);
                    } else {
                        loader.futures.remove(request);
                    }
                }
            } else {
                this.loader.futures.remove(request);
                loader.notifyObservers(request.uri);
            }

            e.printStackTrace();
        } finally {
            if (input != null) {
                // If an exception is thrown before the close in the try block, this is where the
                // stream gets closed.
                input.close();
            }
        }
        // The same request object is returned whether the download succeeded, was resubmitted or
        // failed.
        return request;
    }

    public Object call() throws IOException {
        return download();
    }
}
