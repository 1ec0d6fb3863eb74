/*
 * Holds callbacks in a lock-guarded list iterator shared through a singleton. enqueue inserts at
 * the cursor, next hands back the element after the cursor, and rewind steps back one place.
 */
package app.config.queue;

import com.calnorex.AdManager.BooleanCallback;

import java.util.ArrayList;
import java.util.ListIterator;

public class CallbackQueue {

    public final Object lock = new Object();
    public ListIterator<BooleanCallback> pending = new ArrayList<BooleanCallback>().listIterator();
    public static volatile CallbackQueue instance;

    public void enqueue(BooleanCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            // ListIterator.add inserts before the cursor, so next() does not return the new
            // element until rewind moves the cursor back.
            pending.add(callback);
        }
    }

    public BooleanCallback next() {
        synchronized (lock) {
            if (pending.hasNext()) {
                return pending.next();
            }
            return null;
        }
    }

    public void rewind() {
        synchronized (lock) {
            if (pending.hasPrevious()) {
                pending.previous();
            }
        }
    }

    public static CallbackQueue getInstance() {
        if (instance == null) {
            synchronized (CallbackQueue.class) {
                if (instance == null) {
                    instance = new CallbackQueue();
                }
            }
        }
        return instance;
    }

}
