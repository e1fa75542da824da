package stubserver;

import java.net.BindException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The one JUnit helper that starts the stand-in servers, once per JVM: tests call
 * {@link #start()} (e.g. in a {@code @BeforeClass}). Each server is one entry of SERVERS.
 */
public final class StubServers {
	/** Set once the servers run; a system property, so every Robolectric sandbox sees it. */
	private static final String STARTED = "stubserver.started";

	private static final List<Callable<?>> SERVERS = Arrays.<Callable<?>>asList(
			() -> MapService.start(80),
			() -> StationDatabase.start(StationDatabase.PORT));

	private StubServers() {
	}

	public static synchronized void start() throws Exception {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		for (Callable<?> server : SERVERS) {
			// another build on this machine may hold the port for a while
			for (int tries = 1;; tries++) {
				try {
					server.call();
					break;
				} catch (BindException e) {
					if (tries == 600) {
						throw e;
					}
					Thread.sleep(1000);
				}
			}
		}
		System.setProperty(STARTED, "true");
	}
}
