package app.base.task;

/**
 * A unit of background work: doWork, then onFailure when it throws, and onFinish always.
 */
public abstract class Task implements Runnable {

    public abstract void doWork();

    public abstract void onFailure(Throwable t);

    public abstract void onFinish();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable t) {
            onFailure(t);
        } finally {
            onFinish();
        }
    }
}
