package unnamed;

/** The usage stats of one client, keyed, with its enabled state and saved payload. */
public final class ClientEvent {
    public final int key;
    public final boolean enabled;
    public final StatsPayload config;
    public final StatsPayload stats;

    ClientEvent(int key, boolean enabled, StatsPayload config, StatsPayload stats) {
        this.key = key;
        this.enabled = enabled;
        this.config = config;
        this.stats = stats;
    }

    public static ClientEventBuilder newBuilder() {
        return new ClientEventBuilder();
    }
}
