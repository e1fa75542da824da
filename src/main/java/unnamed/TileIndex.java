/*
 * Mutable row and column of one tile; it has no equals, so callers compare the fields.
 */
package unnamed;

public class TileIndex {
	public TileIndex(int row, int column){
		this.row=row;
		this.column=column;
	}
	
	public int row;
	public int column;
}
