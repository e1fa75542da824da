/*
 * Static record of tiles already requested. registerNewTiles returns only pairs not yet recorded
 * and records them at once, so repeats inside one input come back once; clearRequested starts
 * over.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TileRequestRegistry {
	public static List requested= new ArrayList();

	
	public static void clearRequested(){
		requested.clear();
	}
	
	public static void addRequested(List index){
		requested.addAll(index);
	}
	
	/**
	 * Compares by row and column with a linear scan, since TileIndex has no equals.
	 */
	public static List registerNewTiles(List index){
		List idxlist = new ArrayList(); 
		for (int i= 0; i< index.size(); i++) {
			boolean found = false;
			int r1= ((TileIndex)index.get(i)).row;
			int c1= ((TileIndex)index.get(i)).column;
			for (int j= 0; j< requested.size(); j++) {
				int r2 = ((TileIndex)requested.get(j)).row;
				int c2 = ((TileIndex)requested.get(j)).column;
				if (r1== r2 && c1==c2) {
					found = true;
					break;
				}
			}
			
			if (found == false) {
				requested.add(new TileIndex(r1, c1));
				idxlist.add(new TileIndex(r1, c1));
			}
		}
		return idxlist;
	}
}
