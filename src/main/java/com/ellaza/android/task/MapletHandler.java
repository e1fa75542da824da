/*
 * Calls MapletTask callbacks on the handler's looper thread by message code: 1 finish with
 * params[0], 2 progress with all params, 3 onCancelled. Any other code is ignored.
 */
package com.ellaza.android.task;

import android.os.Handler;
import android.os.Message;

class MapletHandler extends Handler {

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		MapletMessage message = (MapletMessage) msg.obj;

		switch (msg.what) {
		case 1: // 完成
			message.task.finish(message.params[0]);
			break;
		case 2: // 进度
			message.task.onProgressUpdate(message.params);
			break;
		case 3: // 取消
			message.task.onCancelled();
			break;
		}
	}

}
