/*
 * Builds an EventCount from chained setters; a key or timestamp never set stays 0, and build can
 * be called again.
 */
package unnamed;

public final class EventCountBuilder {
    private int key;
    private long timestamp;

    public EventCountBuilder setKey(int key) {
        this.key = key;
        return this;
    }

    public EventCountBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public EventCount build() {
        return new EventCount(key, timestamp);
    }
}
