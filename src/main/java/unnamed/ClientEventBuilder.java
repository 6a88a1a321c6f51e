/*
 * Gathers a ClientEvent's fields through chained setters for build; a field never set stays 0,
 * false or null.
 */
package unnamed;

public final class ClientEventBuilder {
    private int key;
    private boolean enabled;
    private StatsPayload config;
    private StatsPayload stats;

    public ClientEventBuilder setKey(int key) {
        this.key = key;
        return this;
    }

    public ClientEventBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ClientEventBuilder setConfig(StatsPayload config) {
        this.config = config;
        return this;
    }

    /**
     * Builds the given payload builder at this call, unlike setConfig, which takes a finished
     * payload.
     */
    public ClientEventBuilder setStats(StatsPayloadBuilder stats) {
        this.stats = stats.build();
        return this;
    }

    public ClientEvent build() {
        return new ClientEvent(key, enabled, config, stats);
    }
}
