/*
 * Feeds tile batches to a three-thread pool. Each pass of run packs pendingTiles, tileInfo, zoom,
 * handler and finishWhenDone into a TileLoadTask, submits it, clears the list and waits on LOCK.
 * Producers must add tiles and call notify on LOCK while holding it. Any exception ends the loop
 * and posts MSG_ERROR.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TileDispatcher implements Runnable {
	public List pendingTiles;
	public ThreadPoolExecutor executor;
	public int zoom;
	public boolean running;
	public TileInfo2 tileInfo;
	public int finishWhenDone;
	public Handler handler;
	public int threadCount;
	public static byte[] LOCK=new byte[0]; 
	
	private TileDispatcher(){
		threadCount=3;
		running=true;
		tileInfo=null;
		zoom=4;
		pendingTiles= new ArrayList();
		executor= (ThreadPoolExecutor)Executors.newFixedThreadPool(threadCount);
	}

	@Override
	public void run(){
		try {
			while (running == true) {
				synchronized (LOCK) {
					TileLoadTask task = new TileLoadTask();
					task.setTileInfo(tileInfo);
					task.addTiles(pendingTiles, finishWhenDone);
					task.setZoom(zoom);
					task.setHandler(handler);
					pendingTiles.clear();
					// The Thread is never started; the pool calls its run, which runs the task.
					Thread thread = new Thread(task);
					executor.execute(thread);
					LOCK.wait();
				}
			}
		}
		catch(java.lang.Exception e){
			Message msg = Message.obtain(null, MSG_ERROR, null);
			handler.sendMessage(msg);
		}
	}

	public static int MSG_IDLE=0;
	public static int MSG_ERROR=1;
	public static int MSG_FINISHED=2;
}
