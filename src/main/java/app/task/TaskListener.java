package app.task;

/**
 * Callback of a background task; the only task taking one is always given null.
 */
public interface TaskListener {
}
