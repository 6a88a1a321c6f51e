/*
 * Builds an EventBucket; a key left unset is 0 and the list defaults to the immutable empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBucketBuilder {
    private int key;
    private List<Long> timestamps = Collections.emptyList();

    public EventBucketBuilder setKey(int key) {
        this.key = key;
        return this;
    }

    public EventBucketBuilder setTimestamps(List<Long> timestamps) {
        // A copy, so the caller's list can change afterwards without touching the bucket.
        this.timestamps = new ArrayList<>(timestamps);
        return this;
    }

    public EventBucket build() {
        return new EventBucket(key, timestamps);
    }
}
