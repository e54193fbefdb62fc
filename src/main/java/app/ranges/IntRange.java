/*
 * Fixes the step of IntProgression at 1 for ranges from start to endInclusive.
 */
package app.ranges;

/**
 * start to endInclusive by 1.
 */
public class IntRange extends IntProgression {
    public static final Companion INSTANCE = new Companion();

    /**
     * lastElement(1, 0, 1) returns 0, so the last of EMPTY lies below its first.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
        public IntRange getEMPTY() {
            return EMPTY;
        }
    }
}
