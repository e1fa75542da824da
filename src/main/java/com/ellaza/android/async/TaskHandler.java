package com.ellaza.android.async;

import android.os.Handler;
import android.os.Message;

/**
 * message.obj must be a TaskMessage. Code 1 finishes the task with the first data element; 2 hands
 * the data to the task's progress hook and 3 cancels it. Other codes are ignored.
 */
final class TaskHandler extends Handler {
    public final void handleMessage(Message message) {
        TaskMessage taskMessage = (TaskMessage) message.obj;
        switch (message.what) {
            case 1:
                taskMessage.task.finish(taskMessage.data[0]);
                return;
            case 2:
                taskMessage.task.onProgressUpdate(taskMessage.data);
                return;
            case 3:
                taskMessage.task.onCancelled();
                return;
        }
    }

}
