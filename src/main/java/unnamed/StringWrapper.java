package unnamed;

/** A text value handed out by CombinedStringIterator. */
public final class StringWrapper {
    public final String value;

    public StringWrapper(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
