package app.base.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's one background executor: runs work now or after a delay.
 */
public final class Scheduler {

    public static final Scheduler executor = new Scheduler();

    public final ScheduledExecutorService service = Executors.newScheduledThreadPool(4);

    public void execute(Runnable runnable) {
        service.execute(runnable);
    }

    /**
     * An Executor that runs each task it is given after the delay.
     */
    public Executor schedule(final long delay, final TimeUnit unit) {
        return new Executor() {
            @Override
            public void execute(Runnable runnable) {
                service.schedule(runnable, delay, unit);
            }
        };
    }
}
