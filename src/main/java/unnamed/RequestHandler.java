package unnamed;

import com.qualelin.TV.error.ApiException;

/**
 * Sends the request that follows a load.
 */
public interface RequestHandler {
	void dispatch() throws ApiException;
}
