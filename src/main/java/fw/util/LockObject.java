/*
 * Implements a reentrant lock held by an owner object rather than by a thread. The same owner can
 * take the lock again, which raises a count, and must release it as many times before another
 * owner can get it. getLock either fails at once or waits in 10-second rounds, retrying after each
 * notify or timeout until the owner gets the lock. All state changes run under the object's
 * monitor, and releaseLock wakes every waiter. A null owner is logged and replaced by one shared
 * owner object.
 */
package fw.util;

import fw.util.logging.LogLevel;

/**
 * Utility class for performing of locking of some functions
 * in a concurrent environment.
 */
public class LockObject {

    private static final int WAIT_TIMEOUT = 10000; // milliseconds
    /**
     * One shared object replaces every null owner, so all callers that pass null act as a single
     * owner and can re-enter each other's lock.
     */
    private static final NullOwner NULL_OWNER = new NullOwner();

    private Object owner = null;
    private int lockCount = 0;

    private static class NullOwner {
        private NullOwner() {
        }
    }

    public synchronized boolean getLock(boolean wait, Object lockOwner)
    {
        String logMessage = "[" + Thread.currentThread().getName() + "] LockObject.getLock(): ";

        if (lockOwner == null) {
            Logger.throwing(LogLevel.WARNING, new IllegalStateException(logMessage + "lockOwner is null!"));
            Logger.warning(logMessage + "WARNING! potential deadlock: lockOwner is null, using NULL_OWNER as a lock owner.");
            lockOwner = NULL_OWNER;
        }

        Logger.finest(logMessage + "trying to get lock for owner " + lockOwner + "...");

        boolean success = increaseLock(lockOwner);
        // The loop checks again after each wake-up, because notifyAll wakes every waiter and only
        // one owner can win. Interrupts are ignored, so a caller keeps waiting until it gets the
        // lock.
        while(!success && wait)
        {
            try {
                Logger.finest(logMessage + "wating...");
                wait(WAIT_TIMEOUT);
            } catch(InterruptedException ie) {
                // ignore
            }
            success = increaseLock(lockOwner);
        }
        if(success) {
            Logger.finest(logMessage + "lock obtained: owner " + lockOwner + ", count " + this.lockCount);
        } else {
            Logger.finest(logMessage + "lock refused for owner " + lockOwner);
        }
        return success;
    }

    private boolean increaseLock(Object lockOwner)
    {
        // When the same owner re-enters, the count rises; for example, two getLock calls leave the
        // count at 2, which needs two releases.
        if( isLocked() && !isLockedBy(lockOwner) )
        {
            return false;
        } else {
            this.owner = lockOwner;
            this.lockCount++;
            return true;
        }
    }

    private void decreaseLock()
    {
        if(this.lockCount > 0)
        {
            this.lockCount--;
        }
        if(this.lockCount == 0) {
            this.owner = null;
        }
    }

    public boolean tryLock(Object lockOwner)
    {
        return getLock(false, lockOwner);
    }

    public boolean getLock(Object lockOwner)
    {
        return getLock(true, lockOwner);
    }

    public synchronized boolean releaseLock(Object lockOwner)
    {
        boolean result = false;

        String logMessage = "[" + Thread.currentThread().getName() + "] LockObject.releaseLock(): ";

        if(!isLocked())
        {
            Logger.severe(logMessage + "the object in not locked!!");
        } else {

            if (lockOwner == null) {
                Logger.throwing(LogLevel.WARNING, new IllegalStateException(logMessage + "lockOwner is null!"));
                Logger.warning(logMessage + "WARNING! potential deadlock: lockOwner is null, using NULL_OWNER as a lock owner.");
                lockOwner = NULL_OWNER;
            }

            // A release by a non-owner is only logged and returns false, and the count stays the
            // same.
            if(!isLockedBy(lockOwner))
            {
                Logger.severe(logMessage + "unable to release the lock: the owner is " + this.owner + ", not " + lockOwner);
            }
            else
            {
                decreaseLock();
                Logger.finest(logMessage + "lock released: owner " + lockOwner + ", count " + this.lockCount);
                notifyAll();
                result = true;
            }
        }

        return result;
    }

    public synchronized boolean isLocked()
    {
        return lockCount > 0;
    }

    public synchronized boolean isLockedBy(Object lockOwner)
    {
        // Ownership is checked with equals, so two distinct owner objects that are equal share the
        // lock.
        return lockCount > 0 &&
               lockOwner != null &&
               (lockOwner).equals(owner);
    }
}
