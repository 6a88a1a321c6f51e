/*
 * Collects the four lists of a StatsPayload, then builds it. Each setter copies its list, so later
 * changes to the caller's list do not reach the payload. A list that is never set stays an empty
 * immutable list. build hands over the builder's own lists, so payloads built from one builder
 * share them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatsPayloadBuilder {
    private List<Long> presentBits = Collections.emptyList();
    private List<Long> valueBits = Collections.emptyList();
    private List<EventCount> eventCounts = Collections.emptyList();
    private List<EventBucket> eventBuckets = Collections.emptyList();

    public StatsPayloadBuilder setPresentBits(List<Long> presentBits) {
        // A null argument throws NullPointerException from the ArrayList copy.
        this.presentBits = new ArrayList<>(presentBits);
        return this;
    }

    public StatsPayloadBuilder setValueBits(List<Long> valueBits) {
        this.valueBits = new ArrayList<>(valueBits);
        return this;
    }

    public StatsPayloadBuilder setEventCounts(List<EventCount> eventCounts) {
        this.eventCounts = new ArrayList<>(eventCounts);
        return this;
    }

    public StatsPayloadBuilder setEventBuckets(List<EventBucket> eventBuckets) {
        this.eventBuckets = new ArrayList<>(eventBuckets);
        return this;
    }

    public StatsPayload build() {
        return new StatsPayload(presentBits, valueBits, eventCounts, eventBuckets);
    }
}
