/*
 * Converts view angles into tile grid positions, with longitudes from 0 to 360 and latitudes from
 * 0 to 180. tilesCovering maps an angle area to fixed tiles through 45-degree sectors and
 * 30-degree bands. tilesInBoundsForLevel searches the level grid that levelGridInfo and tileBounds
 * derive from MAP_PIXELS and TILE_PIXELS. tileBoundsCurrentLevel takes its level from
 * TileFileReader.mode, so that mode steers every findRangeIndex lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TileMath {

	/**
	 * Integer division truncates toward zero: 100 gives 2, 359.9 gives 7, 360 gives 8 and -10
	 * gives 0.
	 */
	public static int angleToSector45(float lon){
		int sector=0;
		
		sector= (int)lon / 45;
		
		return sector;
	}
	
	/**
	 * For type 0, returns the first column whose bounds times 360 contain angle. Otherwise returns
	 * the first row whose bounds times 180 contain 180 minus angle. Gives -1 when none matches;
	 * tileCounts only limits the loops.
	 */
	public static int findRangeIndex(int[] tileCounts, float angle, int type){
		int row = tileCounts[1];
		int col = tileCounts[0];
		int target = -1;
		
		if (type == 0) {
			for (int c=0; c<col; c++) {
				float[] array= tileBoundsCurrentLevel(0, c);
				float start = array[0]*360;
				float end = array[1]*360;
				if (angle>=start && angle<=end) {
					target = c;
					break;
				}
			}
		}
		else {
			for (int r=0; r<row; r++) {
				float[] array= tileBoundsCurrentLevel(r, 0);
				float start = array[2]*180;
				float end = array[3]*180;
				if (180-angle>=start && 180-angle<=end) {
					target = r;
					break;
				}
			}
		}
		
		return target;
	}
	
	/**
	 * Bands 0-1 map to row 5 and bands 4-5 to row 4, with band and sector picking column 0 to 3
	 * from the listed sets; bands 2-3 use row sector/2. Unlisted pairs fall back to column 0, and
	 * a band of 6 or more gives null. Example: band 3, sector 5 gives row 2, column 1.
	 */
	public static TileIndex tileIndexAt(int band, int sector){
		TileIndex info= null;
		int r=-1, c=-1;
		int r1 = band/2;
		int c1 = sector/2;
		
		if (r1 == 0) {
			if (band==0 && (sector==2 || sector==0 || sector==7)) {
				r = 5;
				c = 0;
			}
			else if (band==0 && (sector==3 || sector==5 || sector==6)) {
				r = 5;
				c = 1;
			}
			else if (band==1 && (sector==2 || sector==1 || sector==7)) {
				r = 5;
				c = 2;
			}
			else if (band==1 && (sector==3 || sector==4 || sector==6)) {
				r = 5;
				c = 3;
			}
			else {
				r = 5;
				c = 0;
			}
		}
		else if (r1 == 1){
			r= c1;
			if (band==3) {
				if (sector==0 || sector==2 || sector==4 || sector==6) {
					c = 0;
				}
				else if (sector==1 || sector==3 || sector==5 || sector==7) {
					c = 1;
				}
				else{
					c = 0;
				}
			}
			else if (band==2){
				if (sector==0 || sector==2 || sector==4 || sector==6) {
					c = 2;
				}
				else if (sector==1 || sector==3 || sector==5 || sector==7) {
					c = 3;
				}
				else{
					c = 0;
				}
			}
			else{
				c = 0;
			}
		}
		else if (r1 == 2){
			r = 4;
			if (band==4 && (sector==2 || sector==0 || sector==7)) {
				c = 0;
			}
			else if (band==4 && (sector==3 || sector==5 || sector==6)) {
				c = 1;
			}
			else if (band==5 && (sector==2 || sector==1 || sector==7)) {
				c = 2;
			}
			else if (band==5 && (sector==3 || sector==4 || sector==6)) {
				c = 3;
			}
			else{
				c = 0;
			}
		}
		else {
			return null;
		}
		
		info = new TileIndex(r, c);
		
		return info;
	}
	
	/**
	 * Maps a latitude in [0, 180] to one of six 30-degree bands: 95 gives 3, and values outside
	 * the range give 0.
	 */
	public static int angleToBand(float lat){
		int sector=0;
		
		if (lat>=0 && lat<30) {
			sector=0;
		}
		else if (lat>=30 && lat<60){
			sector=1;
		}
		else if (lat>=60 && lat<90){
			sector=2;
		}
		else if (lat>=90 && lat<120){
			sector=3;
		}
		else if (lat>=120 && lat<150){
			sector=4;
		}
		else if (lat>=150 && lat<=180){
			sector=5;
		}
		
		return sector;
	}
	
	public  static float[] tileBoundsCurrentLevel(int row, int col){
		return tileBounds(row, col, TileFileReader.getMode());
	}
	
	/**
	 * Returns {left, right, top, bottom} as map fractions. At level 2 the map is 640 by 320
	 * pixels, and dRow 64 and dCol 128 make both deltas 0.2. So row 0 spans -0.2 to 0.6 and row 1,
	 * the last, spans 0.6 to 1, while column 0 spans -0.2 to 0.2. The last edge is always forced
	 * to 1.
	 */
	public static float[] tileBounds(int row, int col, int level){
		int lodscale = (int)Math.pow(2, 5-level);
		int tilewidth= MAP_PIXELS[0]/lodscale;
		int tileheight= MAP_PIXELS[1]/lodscale;

		int[] info= levelGridInfo(level);
		int numtileRow = info[1];
		int numtileCol = info[0];
		int dRow = info[2];
		int dCol = info[3];

		float left=0;
		float right=0;
		float top=0;
		float bottom=0;
		
		float delta1 = (float)dRow/tileheight;
		float delta2 = (float)dCol/tilewidth;

		top   = TILE_PIXELS[1]*row/(float) tileheight - delta1;
		bottom= TILE_PIXELS[1]*(row+1)/(float) tileheight - delta1;
		bottom= row==numtileRow-1? 1: bottom;

		left= TILE_PIXELS[0]*col/(float) tilewidth - delta2;
		right= TILE_PIXELS[0]*(col+1)/(float) tilewidth - delta2;
		right= col==numtileCol-1? 1: right;
		return new float[]{left, right, top, bottom};
	}

	/**
	 * Square count of 2^level by 2^level; level 2 gives {4, 4}.
	 */
	public static int[] tileCountForLevel(int level){
		int scaler = (int) Math.pow(2, level);
		int[] counts= new int[]{scaler, scaler};
		return counts;
	}

	public static float columnToFraction(int col){
		return (float) col/TILE_PIXELS[0];
	}
	
	public static float rowToFraction(int row){
		return (float) row/TILE_PIXELS[1];
	}

	/**
	 * area is {lonStart, lonEnd, latStart, latEnd}. A range over the 0/360 seam is split, so {-30,
	 * 20} becomes 330-360 and 0-20. Many sector and band pairs share a tile, so the result can
	 * repeat a TileIndex.
	 */
	public static List tilesCovering(float[] area){
		List index= new ArrayList();	
		List bounds= new ArrayList();
		
		if (area[0]<0){
			bounds.add(new float[]{area[0]+360, 360, area[2], area[3]});
			bounds.add(new float[]{0, area[1], area[2], area[3]});
		}
		else if (area[0]>=0 && area[1]<=360) {
			bounds.add(new float[]{area[0], area[1], area[2], area[3]});
		}
		else if (area[1]>360) {
			bounds.add(new float[]{0, area[1]-360, area[2], area[3]});
			bounds.add(new float[]{area[0], 360, area[2], area[3]});
		}
		
		for (int i=0; i<bounds.size(); i++) {
			 int sector1 = TileMath.angleToSector45(((float[])bounds.get(i))[0]);
			 int sector2 = TileMath.angleToSector45(((float[])bounds.get(i))[1]);
			 int band1 = TileMath.angleToBand(((float[])bounds.get(i))[2]);
			 int band2 = TileMath.angleToBand(((float[])bounds.get(i))[3]);

			 for (int s=sector1; s<=sector2; s++) {
				for (int b=band1; b<=band2; b++) {
					TileIndex info = TileMath.tileIndexAt(b, s);
					if (info != null) {
						index.add(info);
					}
				}
			}
		}
		
		return index;
	}
	
	public static List tilesInBoundsForLevel(int[] tileCounts, float[] bounds ){
		List index= new ArrayList();	
		List areas= new ArrayList();
		
		if (bounds[0]<0){
			areas.add(new float[]{bounds[0]+360, 360, bounds[2], bounds[3]});
			areas.add(new float[]{0, bounds[1], bounds[2], bounds[3]});
		}
		else if (bounds[0]>=0 && bounds[1]<=360) {
			areas.add(new float[]{bounds[0], bounds[1], bounds[2], bounds[3]});
		}
		else if (bounds[1]>360) {
			areas.add(new float[]{0, bounds[1]-360, bounds[2], bounds[3]});
			areas.add(new float[]{bounds[0], 360, bounds[2], bounds[3]});
		}
		
		for (int i=0; i<areas.size(); i++) {
			 int col1 = findRangeIndex(tileCounts, ((float[])areas.get(i))[0], 0);
			 int col2 = findRangeIndex(tileCounts, ((float[])areas.get(i))[1], 0);
			 // The row search flips latitude through 180 minus angle, so the upper latitude
			 // bounds[3] gives the first row.
			 int row1 = findRangeIndex(tileCounts, ((float[])areas.get(i))[3], 1);
			 int row2 = findRangeIndex(tileCounts, ((float[])areas.get(i))[2], 1);
			 
			for (int c=col1; c<=col2; c++) {
				for (int r=row1; r<=row2; r++) {
					TileIndex info = new TileIndex(r, c);
					index.add(info);
				}
			}
		}
		
		return index;
	}
	
	/**
	 * level must be 0 to 5, because above 5 lodscale truncates to 0 and the division throws. Level
	 * 2 gives {3, 2, 64, 128}, and level 5 gives {20, 10, 0, 0}.
	 */
	public static int[] levelGridInfo(int level){
		//00 col count
		//01 row count
		//02 dRow
		//03 dCol 
		
		int info[] = new int[4];
		int lodscale = (int)Math.pow(2, 5-level);
		info[0] = MAP_PIXELS[0]/(TILE_PIXELS[0]*lodscale);
		int dCol = (MAP_PIXELS[0]/lodscale)%TILE_PIXELS[0];
		info[0] = dCol > 0 ? 1+info[0]:info[0];
		info[1] = MAP_PIXELS[1]/(TILE_PIXELS[1]*lodscale);
		int dRow = (MAP_PIXELS[1]/lodscale)%TILE_PIXELS[1];	
		info[1] = dRow > 0 ? 1+info[1]:info[1];
		info[2] = dRow;
		info[3] = dCol;
		return info;
	}
	
	/**
	 * Full map size in pixels at level 5, where lodscale is 1.
	 */
	public final static int[] MAP_PIXELS = new int[]{5120, 2560};
	public final static int[] TILE_PIXELS = new int[]{256, 256};
	public final static int[] SUB_TILE_PIXELS = new int[]{128, 128};
}
