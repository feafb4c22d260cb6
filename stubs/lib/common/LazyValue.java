// Stand-in for renamed kotlin-stdlib code: called members only, handing on to kotlin-stdlib.
package common;

import functions.Producer;
import kotlin.Lazy;
import kotlin.LazyKt;

/** A value made once, on the first getValue(), by its Producer. */
public final class LazyValue {
    private final Lazy<?> lazy;

    public LazyValue(Producer initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
