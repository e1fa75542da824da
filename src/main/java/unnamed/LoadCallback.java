/*
 * Callback for the three outcomes of a load: started, finished, failed.
 */
package unnamed;

public interface LoadCallback {

    void onLoadStart();

    void onLoadFinish();

    void onLoadError();
}
