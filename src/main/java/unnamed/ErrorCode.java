/*
 * Lists the error codes 1 to 12, each placed directly above its message string where one exists.
 */
package unnamed;

/**
 * Codes and messages of ApiException.
 */
public class ErrorCode {
	public static final int NETWORK_ERROR = 1;
	public static final String NETWORK_ERROR_MSG = "Network error";
	public static final int TIMEOUT = 2;
	public static final String TIMEOUT_MSG = "Request timed out";
	public static final int INVALID_KEY = 3;
	public static final String INVALID_KEY_MSG = "Invalid key";
	public static final int SERVER_ERROR = 4;
	public static final String SERVER_ERROR_MSG = "Server error";
	public static final int PARSE_ERROR = 5;
	public static final String PARSE_ERROR_MSG = "Unreadable reply";
	public static final int QUOTA_EXCEEDED = 6;
	public static final String QUOTA_EXCEEDED_MSG = "Quota exceeded";
	public static final int INVALID_ARGUMENT = 7;
	public static final String INVALID_ARGUMENT_MSG = "Invalid argument";
	public static final int NOT_FOUND = 8;
	public static final String NOT_FOUND_MSG = "此处没街景";
	public static final int PERMISSION_DENIED = 9;
	public static final String PERMISSION_DENIED_MSG = "Permission denied";
	/**
	 * This message constant ends in _MESSAGE, unlike the _MSG suffix used by the others.
	 */
	public static final int NO_DATA = 10;
	public static final String NO_DATA_MESSAGE = "No data";
	/**
	 * CANCELLED and IGNORED have no message constant.
	 */
	public static final int CANCELLED = 11;
	public static final int IGNORED = 12;
}
