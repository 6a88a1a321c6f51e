package unnamed;

/**
 * One usage event for a code: optional bit values, an optional latest timestamp and an optional
 * timestamp for the code's list (both in ms), and whether it resets that list.
 */
public final class MetricEvent {
    private final int code;
    public Boolean valueBit;
    public Boolean presentBit;
    public Long timestamp;
    public Long listTimestamp;
    private final boolean resetList;
    private final boolean resetListWithFlag;

    public MetricEvent(int code, boolean resetList, boolean resetListWithFlag) {
        this.code = code;
        this.resetList = resetList;
        this.resetListWithFlag = resetListWithFlag;
    }

    public int getCode() {
        return code;
    }

    public boolean resetsList() {
        return resetList;
    }

    /** Resets the list only where DEDUPE_TIMESTAMPS is on. */
    public boolean resetsListWithFlag() {
        return resetListWithFlag;
    }
}
