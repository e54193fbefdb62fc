package app.ranges;

import java.util.Iterator;

/**
 * first, first+step, ... up to last, where last is the last value that first reaches by step
 * without passing the end it was given: IntProgressionIterator stops only on last exactly.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion INSTANCE = new Companion();

    private final int first;
    private final int last;
    private final int step;

    IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    private static int lastElement(int start, int end, int step) {
        // Math.floorMod keeps the distance positive even where end - start overflows an int.
        if (step > 0) {
            // Example: 0 to 10 by 4 gives 10 - floorMod(10 % 4 - 0 % 4, 4) = 10 - 2 = 8, so the
            // values are 0, 4, 8.
            return start >= end ? end : end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step);
        }
        // Example: 10 down to 2 by -3 gives 2 + floorMod(10 % 3 - 2 % 3, 3) = 2 + floorMod(-1, 3)
        // = 4, so the values are 10, 7, 4.
        return start <= end ? end : end + Math.floorMod(Math.floorMod(start, -step) - Math.floorMod(end, -step), -step);
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    public static final class Companion {
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
