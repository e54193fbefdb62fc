/*
 * Tests the int progression helpers in RangesKt and IntProgression by collecting each progression
 * into a list and comparing it with the expected values. It also checks clampInt, minOf and maxOf
 * on plain numbers.
 */
package app.ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangesKtTest {
    /**
     * forEach runs the progression's own iterator to its end, so the list holds exactly what a
     * loop would see.
     */
    private static List<Integer> values(Iterable<Integer> progression) {
        List<Integer> values = new ArrayList<>();
        progression.forEach(values::add);
        return values;
    }

    @Test
    public void progressionDownToWalksDownToItsEnd() {
        assertEquals(Arrays.asList(5, 4, 3, 2), values(RangesKt.progressionDownTo(5, 2)));
        assertEquals(Arrays.asList(7), values(RangesKt.progressionDownTo(7, 7)));
    }

    @Test
    public void progressionDownToAnEndAboveStartIsEmpty() {
        Iterator<Integer> empty = RangesKt.progressionDownTo(2, 5).iterator();
        assertFalse(empty.hasNext());
        // Checks next() on the exhausted iterator too, not only hasNext.
        assertThrows(NoSuchElementException.class, empty::next);
    }

    @Test
    public void rangeUntilLeavesOutItsEnd() {
        assertEquals(Arrays.asList(0, 1, 2), values(RangesKt.rangeUntil(0, 3)));
        assertEquals(Arrays.asList(), values(RangesKt.rangeUntil(3, 3)));
        // An end of Integer.MIN_VALUE leaves no int below it, so the range must be empty.
        assertEquals(Arrays.asList(), values(RangesKt.rangeUntil(0, Integer.MIN_VALUE)));
        assertEquals(Arrays.asList(Integer.MAX_VALUE - 1), values(RangesKt.rangeUntil(Integer.MAX_VALUE - 1, Integer.MAX_VALUE)));
    }

    @Test
    public void progressionStopsOnTheLastValueItsStepReaches() {
        // lastElement(10, 2, -3) is 2 + floorMod(1 - 2, 3) = 4, so the values are 10, 7, 4 and
        // never 2.
        assertEquals(Arrays.asList(10, 7, 4), values(IntProgression.INSTANCE.fromClosedRange(10, 2, -3)));
        // lastElement(0, 10, 4) is 10 - floorMod(2 - 0, 4) = 8, so 10 itself is never reached.
        assertEquals(Arrays.asList(0, 4, 8), values(IntProgression.INSTANCE.fromClosedRange(0, 10, 4)));
    }

    @Test
    public void clampIntKeepsTheValueInsideTheRange() {
        assertEquals(5, RangesKt.clampInt(5, 0, 10));
        assertEquals(0, RangesKt.clampInt(-3, 0, 10));
        assertEquals(10, RangesKt.clampInt(42, 0, 10));
        // A one-value range clamps to that value, and a minimum above the maximum throws.
        assertEquals(4, RangesKt.clampInt(9, 4, 4));
        assertThrows(IllegalArgumentException.class, () -> RangesKt.clampInt(1, 10, 0));
    }

    @Test
    public void minOfAndMaxOf() {
        assertEquals(2, RangesKt.minOf(2, 9));
        assertEquals(-4L, RangesKt.minOf(3L, -4L));
        assertEquals(9, RangesKt.maxOf(2, 9));
    }
}
