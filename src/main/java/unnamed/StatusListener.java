/*
 * Callback contract reporting completion, a text message or an error.
 */
package unnamed;

public interface StatusListener {
    void onFinish();

    void onMessage(String message);

    void onError();
}
