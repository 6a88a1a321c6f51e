package unnamed;

import java.util.List;

/** The timestamps (s) listed for one event code. */
public final class EventBucket {
    public final int key;
    public final List<Long> timestamps;

    EventBucket(int key, List<Long> timestamps) {
        this.key = key;
        this.timestamps = timestamps;
    }

    public static EventBucketBuilder newBuilder() {
        return new EventBucketBuilder();
    }
}
