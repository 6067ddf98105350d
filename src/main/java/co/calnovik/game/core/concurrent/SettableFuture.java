/*
 * A one-shot result that a producer fills with set or ends with cancel, while other threads block
 * in get until it is done. One count-down latch is the only completion signal for both paths. set
 * and cancel share the object's lock, so the first of them wins and each later call returns false.
 * get returns the value, or throws CancellationException if cancel came first.
 */
package co.calnovik.game.core.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future that its producer completes by set or cancel; only the first of them counts.
 */
public class SettableFuture<T> implements Future<T> {

    /**
     * Counted down exactly once, by whichever of set or cancel runs first; a count of zero is what
     * isDone reports.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private T value;
    private boolean cancelled;

    public synchronized boolean set(T value) {
        if (isDone()) {
            return false;
        }
        // The value is stored before the latch opens, so a thread woken in get always sees it.
        this.value = value;
        done.countDown();
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        done.countDown();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    /**
     * Blocks with no time limit; a future that is never set or cancelled keeps its caller waiting
     * forever.
     */
    @Override
    public T get() throws InterruptedException, ExecutionException {
        done.await();
        return result();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // await returns false when the time runs out before completion, and that becomes a
        // TimeoutException.
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    /**
     * Synchronized on the same lock as set and cancel, so the cancelled flag and the value are
     * read as those calls left them.
     */
    private synchronized T result() {
        if (cancelled) {
            throw new CancellationException();
        }
        return value;
    }
}
