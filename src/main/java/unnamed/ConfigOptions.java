/*
 * Answers flag lookups from one set of enabled options.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/** The options switched on for the usage-stats clients. */
public final class ConfigOptions {
    private final Set<ConfigFlags> enabledFlags;

    public ConfigOptions(Set<ConfigFlags> enabledFlags) {
        this.enabledFlags = Collections.unmodifiableSet(enabledFlags);
    }

    /**
     * The client name is ignored; a flag in the set is on for every client.
     */
    public boolean isEnabled(String clientName, ConfigFlags flag) {
        return enabledFlags.contains(flag);
    }
}
