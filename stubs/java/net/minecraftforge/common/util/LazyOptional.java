// Stand-in for Forge's LazyOptional (Forge can't be had here): a value that may be absent.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) {
        this.value = value;
    }

    /** Empty when the value is null. */
    public static <T> LazyOptional<T> of(T value) {
        return new LazyOptional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exception) throws X {
        if (value == null) throw exception.get();
        return value;
    }
}
