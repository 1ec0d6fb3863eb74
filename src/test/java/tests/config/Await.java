package tests.config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.common.callback.Callback;

/** Runs a call that answers one Callback on a background thread and waits for the answer. */
final class Await {

    static <T> T value(Consumer<Callback<T>> call) throws Exception {
        CompletableFuture<T> answer = new CompletableFuture<>();
        call.accept(answer::complete);
        return answer.get(20, TimeUnit.SECONDS);
    }
}
