package unnamed;

/** Owner of a CombinedStringIterator; the iterator keeps nothing of it. */
public final class IteratorHolder {
}
