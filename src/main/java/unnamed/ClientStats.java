/*
 * Holds one client's event state and serializes it into a ClientEvent. The state is two bit sets
 * keyed by event code, the latest timestamp for each code, and a list of timestamps for each code.
 * applyEvent folds each MetricEvent into these fields, and toProto reads the same fields back into
 * a StatsPayload made of bit lists, event counts and sorted buckets. The longer constructor adopts
 * the given bit sets and maps and starts disabled. The shorter one starts empty and enabled.
 * applyEvent reads configuration through owner, calling ThreadChecker.check before each read.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ClientStats {
    public final AppComponent owner;
    public String name;
    public boolean enabled;
    public StatsPayload config;
    public BitSet presentBits;
    public BitSet valueBits;
    public Map timestamps;
    public Map timestampLists;

    @NonNull
    public final ClientEvent toProto(int key) {
        List eventCounts = null;
        ClientEventBuilder clientBuilder = ClientEvent.newBuilder();
        clientBuilder.setKey(key);
        clientBuilder.setEnabled(this.enabled);
        StatsPayload payload = this.config;
        if (payload != null) {
            clientBuilder.setConfig(payload);
        }

        StatsPayloadBuilder statsBuilder = StatsPayload.newBuilder();
        statsBuilder.setPresentBits(BitSetUtils.toLongList(this.presentBits));
        statsBuilder.setValueBits(BitSetUtils.toLongList(this.valueBits));
        Map latestTimestamps = this.timestamps;
        if (latestTimestamps != null) {
            // eventCounts stays null when the timestamps map is null, so setEventCounts is skipped
            // entirely rather than given an empty list.
            List counts = new ArrayList(latestTimestamps.size());
            Iterator iterator = this.timestamps.keySet().iterator();

            while (iterator.hasNext()) {
                int code = (Integer)iterator.next();
                Long time = (Long) this.timestamps.get(code);
                // A code mapped to null produces no EventCount.
                if (time != null) {
                    EventCountBuilder countBuilder = EventCount.newBuilder();
                    countBuilder.setKey(code);
                    countBuilder.setTimestamp(time);
                    counts.add(countBuilder.build());
                }
            }

            eventCounts = counts;
        }

        if (eventCounts != null) {
            statsBuilder.setEventCounts(eventCounts);
        }

        List buckets;
        Map timestampLists = this.timestampLists;
        // Unlike event counts, buckets are always set, with an empty list when the map is null.
        if (timestampLists == null) {
            buckets = Collections.emptyList();
        } else {
            buckets = new ArrayList(timestampLists.size());
            Iterator iterator = this.timestampLists.keySet().iterator();

            while (iterator.hasNext()) {
                int code = (Integer)iterator.next();
                EventBucketBuilder bucketBuilder = EventBucket.newBuilder();
                bucketBuilder.setKey(code);
                List bucketTimestamps = (List) this.timestampLists.get(code);
                // A code mapped to null still yields a bucket that holds only its key.
                if (bucketTimestamps != null) {
                    // Sorts the stored list in place, so serializing also leaves this object's
                    // lists in ascending order.
                    Collections.sort(bucketTimestamps);
                    bucketBuilder.setTimestamps(bucketTimestamps);
                }

                buckets.add(bucketBuilder.build());
            }
        }

        statsBuilder.setEventBuckets(buckets);
        clientBuilder.setStats(statsBuilder);
        return clientBuilder.build();
    }

    /**
     * Each part of the event is optional, and a null part leaves the matching state untouched.
     */
    public final void applyEvent(@NonNull MetricEvent event) {
        int eventCode = event.getCode();
        Boolean value = event.valueBit;
        if (value != null) {
            // Writes true or false at the code's bit; BitSet grows as needed, and a negative code
            // throws IndexOutOfBoundsException.
            this.valueBits.set(eventCode, value);
        }

        value = event.presentBit;
        if (value != null) {
            this.presentBits.set(eventCode, value);
        }

        if (event.timestamp != null) {
            Map map = this.timestamps;
            Integer code = eventCode;
            Long lasttimestamp = (Long)map.get(code);
            // Integer division truncates, e.g. 1,234,567 becomes 1234.
            long timestamp = event.timestamp / 1000L;
            // Keeps only the largest value; an equal or older one is ignored, e.g. stored 1234 and
            // incoming 1,234,999 (which divides to 1234) leaves the entry unchanged.
            if (lasttimestamp == null || timestamp > lasttimestamp) {
                this.timestamps.put(code, timestamp);
            }
        }

        if (event.listTimestamp != null) {
            Map map = this.timestampLists;
            Integer code = eventCode;
            List lastList = (List)map.get(code);
            // The list is created and put in the map before any clear, so a code that is reset
            // still keeps an empty list.
            if (lastList == null) {
                lastList = new ArrayList();
                this.timestampLists.put(code, lastList);
            }

            // resetsList always clears, while resetsListWithFlag below clears only when
            // DEDUPE_TIMESTAMPS is enabled for this client's name.
            if (event.resetsList()) {
                lastList.clear();
            }

            ThreadChecker.check();
            if (this.owner.app.getConfig().isEnabled(this.name, ConfigFlags.DEDUPE_TIMESTAMPS) && event.resetsListWithFlag()) {
                lastList.clear();
            }

            ThreadChecker.check();
            // With the flag on, duplicates are judged after dividing, e.g. 5000 and 5999 both
            // become 5 and only one is stored. Without it, every value is appended.
            if (this.owner.app.getConfig().isEnabled(this.name, ConfigFlags.DEDUPE_TIMESTAMPS)) {
                Long timestamp = event.listTimestamp / 1000L;
                if (!lastList.contains(timestamp)) {
                    lastList.add(timestamp);
                }
            } else {
                lastList.add(event.listTimestamp / 1000L);
            }
        }

    }

    /**
     * Each saved timestamp is a single Long, wrapped into a one-element list so timestampLists has
     * the same shape that applyEvent produces.
     */
    public ClientStats(AppComponent owner, String name, StatsPayload payload, BitSet presentBits, BitSet valueBits, Map timestamps, Map timestampList, ConfigOptions config) {
        this.owner = owner;
        this.name = name;
        this.presentBits = presentBits;
        this.valueBits = valueBits;
        this.timestamps = timestamps;
        this.timestampLists = new ArrayMap();
        Iterator iterator = timestampList.keySet().iterator();

        while(iterator.hasNext()) {
            Integer key = (Integer)iterator.next();
            List list = new ArrayList();
            list.add((Long) (timestampList.get(key)));
            this.timestampLists.put(key, list);
        }

        this.enabled = false;
        this.config = payload;
    }
    /**
     * Starts from empty state and enabled; config stays null, so toProto omits it.
     */
    public ClientStats(AppComponent owner, String name, ConfigOptions config) {
        this.owner = owner;
        this.name = name;
        this.enabled = true;
        this.presentBits = new BitSet();
        this.valueBits = new BitSet();
        this.timestamps = new ArrayMap();
        this.timestampLists = new ArrayMap();
    }


    /**
     * Static accessor for the present bit set.
     */
    public static BitSet getPresentBits(ClientStats stats) {
        return stats.presentBits;
    }
}
