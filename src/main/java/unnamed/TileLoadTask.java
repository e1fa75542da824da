/*
 * Loads a batch of tiles through TileBitmapLoader and posts each bitmap to the handler as
 * MSG_TILE, with row in arg1, column in arg2 and the bitmap as obj. The setters and addTiles must
 * run before run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class TileLoadTask implements Runnable {
	public List pending=new ArrayList();
	public TileInfo2 tileInfo;
	public int finishWhenDone;
	public Handler handler;
	public int row=0;
	public int column=0;
	public int zoom=0;
	
	public static int MSG_TILE=0;
	public static int MSG_ERROR=1;
	public static int MSG_DONE=2;
	
	public void setZoom(int zoom){
		this.zoom=zoom;
	}
		
	public void setHandler(Handler handler){
		this.handler=handler;
	}

	public void setTileInfo(TileInfo2 tileInfo){
		this.tileInfo=tileInfo;
	}

	/**
	 * Appends, so repeated calls add up; the last finishWhenDone value wins.
	 */
	public void addTiles(List coords, int finishWhenDone){
		this.finishWhenDone=finishWhenDone;
		pending.addAll(coords);
	}
	
	@Override
	public void run(){
		try {
			for (int i=0; i<pending.size(); i++) {
				Bitmap bitmap= null;
				int row= ((TileIndex)pending.get(i)).row;
				int column= ((TileIndex)pending.get(i)).column;
				int what = MSG_TILE;
				
				// A failing tile is skipped silently and a null bitmap sends nothing, so the rest
				// of the batch still loads.
				try {
					bitmap = TileBitmapLoader.loadBitmap(this.tileInfo, row, column, this.zoom);
					if (bitmap != null) {
						Message msg = Message.obtain(null, what, row, column, bitmap);
						handler.sendMessage(msg);
					}
				}
				catch(java.lang.Exception e){
				}
			}
			
			pending.clear();

			// Only a value of 1 sends MSG_DONE after the batch.
			if (finishWhenDone == 1) {
				Message msg = new Message();
				msg.what =MSG_DONE;
				handler.sendMessage(msg);
			}
		}
		catch(java.lang.Exception e){
		}
	}
}
