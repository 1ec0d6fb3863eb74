/*
 * Holds CompletionCallback tasks for ConfigManager as a list plus a cursor, under one lock. add
 * inserts at the cursor, moveBack steps the cursor back, and poll returns the element after the
 * cursor. Every method locks the same object.
 */
package app.ads.core;

import java.util.ArrayList;
import java.util.ListIterator;

import app.core.callback.CompletionCallback;

public class PendingTaskQueue {

    /**
     * add inserts at the cursor and poll advances it; polled tasks stay in the list behind the
     * cursor.
     */
    public ListIterator<CompletionCallback> iterator = new ArrayList<CompletionCallback>().listIterator();

    public final Object lock = new Object();

    public static volatile PendingTaskQueue instance;

    public static PendingTaskQueue getInstance() {
        if (instance == null) {
            synchronized (PendingTaskQueue.class) {
                if (instance == null) {
                    instance = new PendingTaskQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Null callbacks are ignored.
     */
    public void add(CompletionCallback callback) {
        if (callback != null) {
            synchronized (this.lock) {
                this.iterator.add(callback);
            }
        }
    }

    /**
     * Returns null when the cursor is at the end of the list, which ConfigManager reads as the
     * queue being drained.
     */
    public CompletionCallback poll() {
        synchronized (this.lock) {
            if (this.iterator.hasNext()) {
                return this.iterator.next();
            }
            return null;
        }
    }

    // steps the cursor back so the task just added is returned by the next poll
    public void moveBack() {
        // Example: add(a) then moveBack gives [a] with cursor 0; add(b) then moveBack gives [b, a]
        // with cursor 0, so b is polled before a.
        synchronized (this.lock) {
            if (this.iterator.hasPrevious()) {
                this.iterator.previous();
            }
        }
    }
}
