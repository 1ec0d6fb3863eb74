/*
 * One-method receiver of a single result; AdRequestTask's use shows data may be null.
 */
package app.common.callback;

public interface Callback<T> {
    void onResult(T data);
}
