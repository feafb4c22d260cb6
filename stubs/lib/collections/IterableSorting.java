// Stand-in for renamed kotlin-stdlib code: called members only, handing on to kotlin-stdlib.
package collections;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class IterableSorting {
    private IterableSorting() {
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }
}
