package threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.TaskScheduler;

public class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor(r -> TaskScheduler.daemon(r, "unity-callback"));

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    /** One thread, so the game receives callbacks in the order they were sent. */
    public ExecutorService getCallbackExecutor() {
        return callbackExecutor;
    }
}
