package unnamed;

/** Latest timestamp (s) of one event code. */
public final class EventCount {
    public final int key;
    public final long timestamp;

    EventCount(int key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    public static EventCountBuilder newBuilder() {
        return new EventCountBuilder();
    }
}
