package unnamed;

import com.qualelin.TV.error.ApiException;

/**
 * Results of loading a panorama: the load finished, the result, the image, the station record and
 * extra data.
 */
public interface ViewCallback {
	void onLoadComplete(String name);

	void onResult(boolean success, ApiException e);

	void onImageResult(boolean success, String name, ApiException e);

	void onInfoResult(boolean success, String name, ApiException e);

	void onExtraResult(boolean success, String name, ApiException e);
}
