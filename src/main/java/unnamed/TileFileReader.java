/*
 * Reads one tile bitmap from a packed tile file under cacheDirectory. loadTileBitmap builds the
 * path and the ratios for partial edge tiles. readTileFromFile looks up the tile's 12-byte index
 * entry, then reads and decodes the image bytes. scaleBitmap cuts the decoded image down when a
 * ratio is not 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TileFileReader {
	public static String cacheDirectory= "/sdcard/hdf";
	public static int mode= 0;


	public static int getMode(){
		return mode;
	}
	
	/**
	 * Reads the bytes as a big-endian int, first byte highest: {0, 0, 1, 2} gives 258.
	 */
	public static int bytesToInt(byte[] bytes){
		int val= 0;
		for (int i=0; i< bytes.length; i++) {
			val += ((bytes[i]& 0x000000ff) << (8*(3-i)));
		}
		return val;
	}
	
	public static Bitmap scaleBitmap(Bitmap bmp, float widthRatio, float heightRatio){
		Bitmap result= null;
		
		if (bmp != null) {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
	      
			int newWidth= (int) (width * widthRatio);
			int newHeight= (int) (height * heightRatio);

			result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		  
			Canvas canvas = new Canvas(result);
	 
			// Source and destination are the same top-left rectangle, so the image is cropped at
			// 1:1, not resampled. bmp is recycled and must not be used afterwards; a null bmp
			// gives null.
			Rect src = new Rect(0, 0, newWidth, newHeight);
			Rect dst = new Rect(0, 0, newWidth, newHeight);
	      
			canvas.drawBitmap(bmp, src, dst, null);
	      
			final int saveFlags =
				Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG;
	 
			canvas.save(saveFlags);
			canvas.restore();
			bmp.recycle();
		}
		
		return result;
	}
	
	public static Bitmap loadTileBitmap(TileInfo2 tileInfo, int r, int c, int level){					
		String filepath= cacheDirectory+"/";
		filepath= filepath+ tileInfo.getPath();

		int lodfactor= tileInfo.getLevel();
		float dx=1, dy=1;
		if (level == 0) {
			dx = 0.5f;
		}
		else {
			int info[] = TileMath.levelGridInfo(level);
			int row = info[1];
			int col = info[0];
			
			// Only the last row and the last column are partial. At level 2, levelGridInfo gives
			// {3, 2, 64, 128}, so r=1 gets dx=64/256=0.25 and c=2 gets dy=128/256=0.5, while other
			// tiles keep 1.
			if (r < row-1) {
				dx = 1f;
			}
			else {
				dx = info[2] > 0? TileMath.columnToFraction(info[2]):1f;
			}

			if (c < col-1) {
				dy = 1f;
			}
			else {
				dy = info[3] > 0? TileMath.rowToFraction(info[3]):1f;
			}
		}
		
		return readTileFromFile(filepath, lodfactor, r, c, dx, dy, level);
	}

	protected static Bitmap readTileFromFile(String filepath, int lodfactor, int rowindex, int colindex, float widthRatio, float heightRatio, int level){
		DataInputStream ds;
		int[] t= TileMath.tileCountForLevel(level);
		int offset=0;
		int imgsize=0;
		
		try {
			ds= new DataInputStream(
				new BufferedInputStream(
					new FileInputStream(filepath)));
				
			// The file starts with lodfactor bytes and then 4 more bytes. After that comes a
			// row-major index of 12-byte entries, 2^level per row; at level 2, row 1, column 3,
			// the entry starts 84 bytes past that header.
			ds.skipBytes(lodfactor);
			ds.skipBytes(4);			
			ds.skipBytes( t[0]*rowindex*12 +colindex*12);
			byte[] b= new byte[8];
			byte[] s= new byte[4];
			ds.read(b);
			ds.read(s);
			ds.close();
			
			// stored little-endian, reverse the byte order
			byte[] reversedOffset = new byte[b.length];
			byte[] reversedSize = new byte[s.length];
			for (int i=0; i< b.length; i++) {
				reversedOffset[i]=b[b.length-1-i];
			}
			for (int i=0; i< s.length; i++) {
				reversedSize[i]=s[s.length-1-i];
			}
			
			offset = TileFileReader.bytesToInt(reversedOffset);
			// Each entry holds an 8-byte offset and then a 4-byte size. The offset is shifted by
			// lodfactor unless TileSettings.reserved is 1.
			offset += TileSettings.reserved==1? 0:lodfactor;
			imgsize = TileFileReader.bytesToInt(reversedSize);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap bitmap= null;
		try {
			// If the index read failed, offset and imgsize stay 0 and this pass reads an empty
			// array.
			byte[] bytes= new byte[imgsize];
			ds= new DataInputStream(
				new BufferedInputStream(
				new FileInputStream(filepath)));
			
			ds.skipBytes(offset);
			ds.read(bytes);
			ds.close();
			
			if (widthRatio == 1 && heightRatio==1) {
				bitmap= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);	
			}
			else {
				Bitmap org= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				bitmap = scaleBitmap(org, heightRatio, widthRatio);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
}
