package unnamed;

/** Per-client options of the usage stats. */
public enum ConfigFlags {
    /** Equal list timestamps are stored once, and a flag-gated reset clears the list. */
    DEDUPE_TIMESTAMPS
}
