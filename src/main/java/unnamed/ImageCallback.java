package unnamed;

import com.qualelin.TV.error.ApiException;

/**
 * Steps of loading a station's photos into DMIOnline: the station found (onLoaded), its photo in
 * place (onRefreshed), tiles done (onUpdate), all done (onComplete).
 */
public interface ImageCallback {
	void onLoaded(boolean success, String url, ApiException e);

	void onRefreshed(boolean success, String url, ApiException e);

	void onUpdate(boolean success, String url, ApiException e);

	void onComplete(boolean success, ApiException e);
}
