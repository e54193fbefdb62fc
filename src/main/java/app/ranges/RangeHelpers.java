/*
 * Static int and long helpers for taking the smaller or larger value, clamping into a closed
 * range, and building a descending progression or a half-open range; RangesKt forwards to each of
 * them.
 */
package app.ranges;

abstract class RangeHelpers extends RangeBase {
    public static int maxOf(int a, int b) {
        // On a tie both maxOf and minOf return a.
        return a < b ? b : a;
    }

    public static int minOf(int a, int b) {
        return a > b ? b : a;
    }

    public static long minOf(long a, long b) {
        return a > b ? b : a;
    }

    /**
     * clampInt(15, 0, 10) gives 10 and clampInt(-3, 0, 10) gives 0; an inverted range throws
     * before any comparison is made.
     */
    public static int clampInt(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    public static IntProgression progressionDownTo(int start, int end) {
        return IntProgression.INSTANCE.fromClosedRange(start, end, -1);
    }

    public static IntRange rangeUntil(int start, int end) {
        // Nothing lies below Integer.MIN_VALUE, so that end gives an empty range
        if (end > Integer.MIN_VALUE) {
            // rangeUntil(0, 5) gives the closed range 0 to 4.
            return new IntRange(start, end - 1);
        }
        return IntRange.INSTANCE.getEMPTY();
    }
}
