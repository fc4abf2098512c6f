package core;

/**
 * Stand-in for the analytics library's tracker used while analytics is off: counts go nowhere.
 */
public class NoopTracker {
    public void track(String event, int count) {
    }
}
