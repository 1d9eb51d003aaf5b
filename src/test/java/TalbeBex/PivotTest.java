/*
 * remove(r, c) returns a new Pivot without row r and column c, with larger indices shifted down by
 * one and the original left intact. getNext returns the first index of the longer list and -1 on
 * the other side, or -1 for both when both lists are empty.
 */
package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PivotTest {

	@Test
	void removeShiftsLaterIndicesAndGetNextPicksTheLongerList() {
		Pivot pivot = new Pivot(List.of(1, 3, 5), List.of(2));
		Pivot removed = pivot.remove(3, 2);
		assertEquals(List.of(1, 4), removed.getRows());
		assertEquals(List.of(), removed.getColumns());
		assertEquals(List.of(0, 2, 4), pivot.remove(0, -1).getRows());
		assertEquals(List.of(1, 2, 4), pivot.remove(2, -1).getRows());
		assertEquals(List.of(1, 3, 5), pivot.getRows());

		assertArrayEquals(new int[] { 1, -1 }, pivot.getNext());
		assertArrayEquals(new int[] { -1, 0 }, new Pivot(List.of(), List.of(0, 3)).getNext());
		assertArrayEquals(new int[] { -1, -1 }, new Pivot(List.of(), List.of()).getNext());
	}
}
