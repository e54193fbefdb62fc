package collections;

import java.util.Iterator;

/**
 * An Iterator of Integer whose values come unboxed from nextInt().
 */
public abstract class IntIterator implements Iterator<Integer> {
    /**
     * Final, so subclasses supply values only through nextInt(). Each call boxes the int.
     */
    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
