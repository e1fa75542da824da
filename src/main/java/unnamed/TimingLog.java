package unnamed;

/**
 * Named time marks around parsing and queries; nothing reads them, so they are not kept.
 */
public class TimingLog {
	public static void mark(String name) {
	}

	public static void log(String name) {
	}
}
