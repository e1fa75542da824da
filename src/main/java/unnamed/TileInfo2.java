/*
 * Tile set data: TileDecoder2 reads name, and TileFileReader reads path and level.
 */
package unnamed;

public class TileInfo2 {
	String name;
	String path;
	int level;
	
	public String getPath(){
		return this.path; 
	}

	public int getLevel(){
		return this.level;
	}
}
