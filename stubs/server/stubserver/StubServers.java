package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.qualelin.map.db.AppState;
import com.qualelin.map.location.AppUpdater;
import com.qualelin.map.thread.ThreadPoolManager;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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

	/**
	 * For a test's {@code @After}: the app's requests are refused while an equal one is in flight,
	 * its update helper keeps the first context it gets, and its place and city are process-wide,
	 * so each test's requests finish and reach it, and the app's state is as at a first start,
	 * before the next test begins.
	 */
	public static void settle() throws Exception {
		ThreadPoolManager.getInstance().getExecutor().submit(() -> null).get(60, TimeUnit.SECONDS);
		// the search manager's street-view lookups run on threads of their own
		for (Thread lookup : Thread.getAllStackTraces().keySet()) {
			if (lookup.getClass().getName().endsWith("TvTask")) {
				lookup.join(60000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		Field updater = AppUpdater.class.getDeclaredField("instance");
		updater.setAccessible(true);
		updater.set(null, null);
		AppState.currentLocation = null;
		AppState.currentCity = null;
		AppState.defaultCityName = "北京市";
	}
}
