/*
 * Adapts an AdRequestTask to a plain Runnable by calling the task's own run.
 */
package app.ads.loader.request;

/**
 * Runs one AdRequestTask.
 */
public class AdRequestRunnable implements Runnable {

    public final AdRequestTask task;

    public AdRequestRunnable(AdRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
