package app.core.callback;

public interface Callback2 {
    void run();
}
