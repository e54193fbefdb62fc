/*
 * Public entry point whose methods all forward unchanged to RangeHelpers, a class with no public
 * modifier that cannot be named outside app.ranges; these static methods hide the inherited ones
 * with the same signatures.
 */
package app.ranges;

public abstract class RangesKt extends RangeHelpers {
    public static int minOf(int a, int b) {
        return RangeHelpers.minOf(a, b);
    }

    public static long minOf(long a, long b) {
        return RangeHelpers.minOf(a, b);
    }

    public static int maxOf(int a, int b) {
        return RangeHelpers.maxOf(a, b);
    }

    public static int clampInt(int value, int minimumValue, int maximumValue) {
        return RangeHelpers.clampInt(value, minimumValue, maximumValue);
    }

    public static IntProgression progressionDownTo(int start, int end) {
        return RangeHelpers.progressionDownTo(start, end);
    }

    public static IntRange rangeUntil(int start, int end) {
        return RangeHelpers.rangeUntil(start, end);
    }
}
