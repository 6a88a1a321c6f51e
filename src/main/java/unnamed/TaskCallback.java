/*
 * Contract exposing a DataSession and receiving prioritized events and a completion signal.
 */
package unnamed;

public interface TaskCallback {
    DataSession getSession();
    void onEvent(long id, TaskScheduler.Priority priority, String title);
    void onComplete();
}
