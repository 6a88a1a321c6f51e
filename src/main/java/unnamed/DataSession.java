package unnamed;

/** The session a TaskCallback supplies. */
public final class DataSession {
}
