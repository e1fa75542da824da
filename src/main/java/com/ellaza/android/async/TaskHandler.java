package com.ellaza.android.async;

import android.os.Handler;
import android.os.Message;

/**
 * message.obj must be a TaskMessage. Code 1 finishes the task with the first data element; 2 and 3
 * call static TaskExecutor hooks without passing the task or data. Other codes are ignored.
 */
final class TaskHandler extends Handler {
    public final void handleMessage(Message message) {
        TaskMessage taskMessage = (TaskMessage) message.obj;
        switch (message.what) {
            case 1:
                taskMessage.task.finish(taskMessage.data[0]);
                return;
            case 2: {
                TaskExecutor executor = taskMessage.task;
                Object[] data = taskMessage.data;
                TaskExecutor.onProgressUpdate();
                return;
            }
            case 3: {
                TaskExecutor executor = taskMessage.task;
                TaskExecutor.onCancelled();
                return;
            }
        }
    }

}
