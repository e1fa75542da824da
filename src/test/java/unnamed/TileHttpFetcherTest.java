/*
 * Calls TileHttpFetcher.notifyObservers from three threads at once, 20000 times each. Every call
 * must reach the observer: 3 × 20000 = 60000 counts, so any lost notification lowers the total.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class TileHttpFetcherTest {

	@Test
	public void downloadsFinishingTogetherEachReachTheObservers() throws Exception {
		TileHttpFetcher fetcher = new TileHttpFetcher();
		AtomicInteger received = new AtomicInteger();
		// The counter is an AtomicInteger, so it cannot lose increments itself and any shortfall
		// comes from the fetcher.
		fetcher.addObserver((observable, data) -> received.incrementAndGet());
		// the pool's download threads report at the same time
		Thread[] threads = new Thread[3];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(() -> {
				// Each thread sends 20000 notifications, each with a new FrameData.
				for (int j = 0; j < 20000; j++)
					fetcher.notifyObservers(new FrameData());
			});
			threads[i].start();
		}
		for (Thread thread : threads)
			thread.join();
		// The joins above ensure all three threads have finished before the total is read.
		assertEquals(60000, received.get());
	}
}
