package unnamed;

import java.util.List;

/** Usage stats of one client: bit words, latest timestamps and timestamp lists per code. */
public final class StatsPayload {
    public final List<Long> presentBits;
    public final List<Long> valueBits;
    public final List<EventCount> eventCounts;
    public final List<EventBucket> eventBuckets;

    StatsPayload(List<Long> presentBits, List<Long> valueBits, List<EventCount> eventCounts, List<EventBucket> eventBuckets) {
        this.presentBits = presentBits;
        this.valueBits = valueBits;
        this.eventCounts = eventCounts;
        this.eventBuckets = eventBuckets;
    }

    public static StatsPayloadBuilder newBuilder() {
        return new StatsPayloadBuilder();
    }
}
