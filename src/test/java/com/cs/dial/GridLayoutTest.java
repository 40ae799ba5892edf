/*
 * Checks the boxes GridLayout gives its layers, probing DialLayer.contains just inside and just
 * outside each edge. Layers are keyed by column*10+row, and layoutLayer is called per key after
 * setLayout has fixed the size and orientation.
 */
package com.cs.dial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridLayoutTest {

	private static DialLayer layer(GridLayout grid, int column, int row) {
		DialLayer layer = new DialLayer(null);
		layer.setColumn(column);
		layer.setRow(row);
		// Key 81 stands for column 8, row 1; keys stay unique only while the row is below 10.
		grid.putLayer(column * 10 + row, layer);
		return layer;
	}

	/** Bounds are exclusive: the box is (left, top) to (right, bottom). */
	private static void assertBox(DialLayer layer, int left, int top, int right, int bottom) {
		// Each box is checked to within one pixel on every side: one point just inside two
		// opposite corners and one point just past each of the four edges.
		assertTrue(layer.contains(left + 1, top + 1));
		assertTrue(layer.contains(right - 1, bottom - 1));
		assertFalse(layer.contains(left - 1, top + 1));
		assertFalse(layer.contains(right + 1, bottom - 1));
		assertFalse(layer.contains(left + 1, top - 1));
		assertFalse(layer.contains(right - 1, bottom + 1));
	}

	@Test
	public void landscapeCellsGiveSquareBoxesAndTheTurboFrameSitsInItsCell() {
		GridLayout grid = new GridLayout(3, 1);
		DialLayer first = layer(grid, 0, 0), middle = layer(grid, 1, 0), last = layer(grid, 2, 0);
		// Three columns across 900x200 give 300-wide cells, but boxes stay 200x200: the first is
		// flush left, the middle is centred (350..550), and the last is flush right (700..900).
		grid.setLayout(900, 200, true);
		for (Integer key : grid.getLayerIds())
			grid.layoutLayer(key, 0, 0);
		assertBox(first, 0, 0, 200, 200);
		assertBox(middle, 350, 0, 550, 200);
		assertBox(last, 700, 0, 900, 200);

		GridLayout screen = new GridLayout(9, 9);
		DialLayer turbo = layer(screen, 8, 1);
		screen.setLayout(800, 480, true);
		screen.layoutLayer(81, 0, 0);
		// On 800x480 a 9x9 cell is about 88.9 wide and 53.3 tall; row 1 spans 53..106, matching
		// the box height, and the box is 54 wide at 738..792.
		assertBox(turbo, 738, 53, 792, 106);
		screen.setLayout(480, 800, true);
		screen.layoutLayer(81, 0, 0);
		// Laying out the same key again after setLayout picks up the swapped 480x800 size, giving
		// a new box of 424..477 by 105..159.
		assertBox(turbo, 424, 105, 477, 159);
	}
}
