/*
 * Base class that gives models one shared reentrant read-write lock through paired lock and unlock
 * methods.
 */
package com.midalor.hlswmobile.server;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/*
 * Base of the models that loader threads write while the views read them.
 */
public class ReadWriteLocked {

    // Reentrant, so a holder of the write lock may take the read lock back before releasing it.
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final void lockRead() {
        lock.readLock().lock();
    }

    public final void unlockRead() {
        lock.readLock().unlock();
    }

    /**
     * Exclusive: it blocks all readers and other writers, and each call must be matched by
     * unlockWrite.
     */
    public final void lockWrite() {
        lock.writeLock().lock();
    }

    public final void unlockWrite() {
        lock.writeLock().unlock();
    }
}
