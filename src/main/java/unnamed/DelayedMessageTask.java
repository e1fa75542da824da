/*
 * Runnable that waits on its own thread until another thread sets the ready flag. It then sends
 * one Message built from its what and payload fields to the TrueVision handler and ends.
 */
package unnamed;

import android.os.Message;

import com.qualelin.TV.TrueVision.TrueVision;

public class DelayedMessageTask
        implements Runnable {
    private int what;
    private String payload;
    /**
     * Volatile so the polling loop sees a write made by another thread.
     */
    public volatile boolean ready;

    final TrueVision vision;

    private DelayedMessageTask(TrueVision vision) {
        this.vision = vision;
        this.what = 0;
        this.ready = false;
    }

    public DelayedMessageTask(TrueVision vision, DelayedMessageTask ignored) {
        this(vision);
    }

    public void run() {
        // Poll until ready is set, then post the message.
        while (true) {
            if (this.ready) {
                Message message = new Message();
                message.what = this.what;
                message.obj = this.payload;
                TrueVision.getHandler(this.vision).sendMessage(message);
                return;
            }
            try {
                // Checks are 100 ms apart, so the message goes out up to about 100 ms after ready
                // is set; an interrupt is printed and polling goes on.
                Thread.sleep(100L);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
    }
}
