package com.jb.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pools on which the http tasks run.
 */
public final class TaskExecutor {

    /** The pool the http requests use: one thread, so the callbacks run one after another; it ends after 30 s idle. */
    public static final Config DEFAULT_HTTP_CONFIG = new Config(1, 30);

    private static final Map<String, TaskExecutor> executors = new HashMap<String, TaskExecutor>();

    private final ThreadPoolExecutor pool;

    public static final class Config {
        private final int threads;
        private final long keepAliveSeconds;

        private Config(int threads, long keepAliveSeconds) {
            this.threads = threads;
            this.keepAliveSeconds = keepAliveSeconds;
        }
    }

    private TaskExecutor(final String name, Config config) {
        pool = new ThreadPoolExecutor(config.threads, config.threads, config.keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, name + "-" + count.incrementAndGet());
                    }
                });
        pool.allowCoreThreadTimeOut(true);
    }

    /**
     * Makes the pool called name, once; later calls with the same name keep the first pool.
     */
    public static synchronized void register(String name, Config config) {
        if (!executors.containsKey(name)) {
            executors.put(name, new TaskExecutor(name, config));
        }
    }

    public static synchronized TaskExecutor get(String name) {
        return executors.get(name);
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
