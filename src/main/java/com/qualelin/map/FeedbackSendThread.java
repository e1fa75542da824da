/*
 * Sends the feedback text off the UI thread through FeedbackService and records success and a
 * message. It then posts FeedbackSendResultRunnable to the UI thread to report the result.
 */
package com.qualelin.map;

import com.qualelin.map.request.FeedbackService;

class FeedbackSendThread extends Thread {

    final UserFeedbackActivity feedbackActivity;
    /**
     * Both resultMessage and success are written before runOnUiThread, which posts the runnable
     * that reads them.
     */
    String resultMessage = "";
    boolean success = false;
    private final String content;

    FeedbackSendThread(UserFeedbackActivity activity, String text) {
        feedbackActivity = activity;
        content = text;
    }

    @Override
    public void run() {
        try {
            // get returns null when the server answers other than 200; that and any exception
            // leave success false.
            success = FeedbackService.getInstance().get(content) != null;
            resultMessage = success ? "\u53d1\u9001\u7528\u6237\u53cd\u9988\u6210\u529f\u3002" : "\u53d1\u9001\u7528\u6237\u53cd\u9988\u5931\u8d25\u3002";
        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = "\u53d1\u9001\u7528\u6237\u53cd\u9988\u5931\u8d25\u3002";
        }
        // This line is reached after either the success path or the exception path, so failures
        // are reported too.
        feedbackActivity.runOnUiThread(new FeedbackSendResultRunnable(this));
    }
}
