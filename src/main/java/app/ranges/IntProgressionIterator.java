/*
 * Yields the ints from first to last inclusive in steps of step, upward for a positive step and
 * downward otherwise; the constructor settles emptiness once, and nextInt stops when next lands
 * exactly on end.
 */
package app.ranges;

import java.util.NoSuchElementException;

import collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int end;
    private boolean hasMore;
    private final int step;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean nonEmpty = true;
        if (step <= 0 ? first < last : first > last) {
            nonEmpty = false;
        }
        this.hasMore = nonEmpty;
        // An empty progression starts at its end, so nextInt throws right away
        if (!nonEmpty) {
            first = this.end;
        }
        this.next = first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // E.g. first 1, last 5, step 2 returns 1, then 3, then 5, at which point hasMore turns
        // false.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }
}
