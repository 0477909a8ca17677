package com.ixromex.zendeskmodel.util;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A value that may be missing.
 */
public final class Opt<T> {

    private final T value;

    private Opt(T value) {
        this.value = value;
    }

    public static <T> Opt<T> of(T value) {
        return new Opt<>(value);
    }

    public <R> Opt<R> map(Function<? super T, ? extends R> mapper) {
        return new Opt<>(value == null ? null : mapper.apply(value));
    }

    public void ifPresent(Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
