/*
 * Holds the IronSource interstitials waiting for a load result, shared through a lazily created
 * singleton. ListIterator.add inserts just before the cursor, so callers pair enqueue with back.
 * For example, adding A then B, each followed by back, yields [B, A] with the cursor at the front,
 * and dequeue then returns B, then A, then null.
 */
package ads.ironsource;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Process-wide list of AdItems read through one ListIterator. Each entry is removed when dequeue
 * returns it. All access goes through lock.
 */
public class AdQueue {
    public static volatile AdQueue instance = null;
    public final Object lock = new Object();
    public ListIterator<AdItem> queue;

    public AdQueue() {
        queue = new ArrayList<AdItem>().listIterator();
    }

    public static AdQueue getInstance() {
        if (instance == null) {
            synchronized (AdQueue.class) {
                if (instance == null) {
                    instance = new AdQueue();
                }
            }
        }
        return instance;
    }

    public void enqueue(AdItem adItem) {
        if (adItem == null) {
            return;
        }

        synchronized (lock) {
            queue.add(adItem);
        }
    }

    public AdItem dequeue() {
        AdItem lastViewedElement = null;

        synchronized (lock) {
            if (queue.hasNext()) {
                lastViewedElement = queue.next();
                // Removing through the iterator itself keeps the cursor valid; the list is touched
                // only through this iterator.
                queue.remove();
            }
        }

        return lastViewedElement;
    }

    public void back() {
        synchronized (lock) {
            if (queue.hasPrevious()) {
                queue.previous();
            }
        }
    }
}
