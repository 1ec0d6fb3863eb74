package app.core.callback;

/**
 * Receives a pair of values; add delivers them to onResult at once.
 */
public abstract class CallbackQueue<A, B> {

    public abstract void onResult(A a, B b);

    public void add(A a, B b) {
        onResult(a, b);
    }
}
