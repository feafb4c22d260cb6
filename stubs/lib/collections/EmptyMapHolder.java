// Stand-in for renamed kotlin-stdlib code: called members only, handing on to kotlin-stdlib.
package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class EmptyMapHolder {
    public static final Map INSTANCE = MapsKt.emptyMap();

    private EmptyMapHolder() {
    }
}
