package unnamed;

/** Scheduling of tasks reported to a TaskCallback. */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }
}
