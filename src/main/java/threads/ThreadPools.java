package threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "unity-callback");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    /** One thread, so the game receives callbacks in the order they were sent. */
    public ExecutorService getCallbackExecutor() {
        return callbackExecutor;
    }
}
