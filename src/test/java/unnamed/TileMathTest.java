/*
 * Checks TileMath's grid arithmetic: the grid counts for a level, including a remainder tile; tile
 * bounds as fractions, which must end at exactly 1 on the last column and row; and the split of an
 * area that crosses zero into tiles from both ends.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class TileMathTest {

	@Test
	public void gridOfALevelCountsTheRemainderTile() {
		// Level 1 has nonzero last two values, 160 and 64, while level 5's are both 0.
		assertArrayEquals(new int[]{2, 1, 160, 64}, TileMath.levelGridInfo(1));
		assertArrayEquals(new int[]{20, 10, 0, 0}, TileMath.levelGridInfo(5));
	}

	@Test
	public void boundsEndAtOneOnTheLastColumnAndRow() {
		float[] b = TileMath.tileBounds(0, 3, 5);
		// 0.15 and 0.2 are 3/20 and 4/20, one twentieth apart, matching the 20 in level 5's grid.
		assertEquals(0.15f, b[0], 1e-6);
		assertEquals(0.2f, b[1], 1e-6);
		float[] last = TileMath.tileBounds(0, 1, 1);
		// A tolerance of zero: the last tile must end at exactly 1, not a rounded value near it.
		assertEquals(1f, last[1], 0f);
		assertEquals(1f, last[3], 0f);
	}

	@Test
	public void areaAcrossZeroIsSplitIntoBothEnds() {
		// The area runs from -10 to 10, so it crosses zero. The first tile listed is expected at
		// row 3, column 1 and the last at row 0, column 0.
		List<?> tiles = TileMath.tilesCovering(new float[]{-10, 10, 95, 95});
		TileIndex east = (TileIndex) tiles.get(0), west = (TileIndex) tiles.get(tiles.size() - 1);
		assertEquals(3, east.row);
		assertEquals(1, east.column);
		assertEquals(0, west.row);
		assertEquals(0, west.column);
		// tileIndexAt(6, 0) must return null.
		assertNull(TileMath.tileIndexAt(6, 0));
	}
}
