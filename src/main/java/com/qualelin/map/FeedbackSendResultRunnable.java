/*
 * Delivers the outcome of sending feedback on the UI thread: it shows the thread's message as a
 * toast and closes the feedback screen only when sending succeeded.
 */
package com.qualelin.map;

import android.widget.Toast;

class FeedbackSendResultRunnable implements Runnable {

    final FeedbackSendThread worker;

    FeedbackSendResultRunnable(FeedbackSendThread thread) {
        worker = thread;
    }

    @Override
    public void run() {
        Toast.makeText(worker.feedbackActivity.getApplicationContext(), worker.resultMessage, Toast.LENGTH_SHORT).show();
        if (worker.success) {
            worker.feedbackActivity.finish();
        }
    }
}
