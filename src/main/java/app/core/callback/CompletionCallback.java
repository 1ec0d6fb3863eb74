/*
 * A single method with no arguments and no result, run whenever its holder chooses.
 */
package app.core.callback;

public interface CompletionCallback {
    void run();
}
