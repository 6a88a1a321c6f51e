/*
 * Iterates the Integers of the first iterator and then the Strings of the second, wrapping each
 * element as a StringWrapper, with Integers converted through toString.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CombinedStringIterator implements Iterator {
    public final Iterator firstIterator;
    public final Iterator secondIterator;

    @Override
    public final boolean hasNext() {
        // True while either iterator still has elements.
        return this.firstIterator.hasNext() ? true : this.secondIterator.hasNext();
    }

    @Override
    public final Object next() {
        // The first iterator is drained before the second is touched; an element of the wrong type
        // fails the cast with ClassCastException.
        if (this.firstIterator.hasNext()) {
            return new StringWrapper(((Integer) this.firstIterator.next()).toString());
        }
        if (this.secondIterator.hasNext()) {
            return new StringWrapper((String)this.secondIterator.next());
        }

        // Both iterators are exhausted, as the Iterator contract requires.
        throw new NoSuchElementException();
    }


    public CombinedStringIterator(IteratorHolder holder, Iterator first, Iterator second) {
        this.firstIterator = first;
        this.secondIterator = second;
    }
}
