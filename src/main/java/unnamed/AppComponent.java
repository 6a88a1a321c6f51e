package unnamed;

/** Owner of the usage-stats clients; reaches the options through app.getConfig(). */
public final class AppComponent {
    public final App app;

    public AppComponent(App app) {
        this.app = app;
    }

    public static final class App {
        private final ConfigOptions config;

        public App(ConfigOptions config) {
            this.config = config;
        }

        public ConfigOptions getConfig() {
            return config;
        }
    }
}
