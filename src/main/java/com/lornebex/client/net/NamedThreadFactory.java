package com.lornebex.client.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the request pool's threads "RequestManager #1", "RequestManager #2" and so on.
 */
class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "RequestManager #" + count.getAndIncrement());
    }
}
