package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background work. post and schedule run one at a time, in order, on one thread; execute runs
 * at once on a pool.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final ScheduledExecutorService serial = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "task-serial"));
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(r, "task-pool"));

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void post(Runnable task) {
        serial.execute(task);
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        serial.schedule(task, delay, unit);
    }

    public static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
