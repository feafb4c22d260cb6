// Stand-in for renamed kotlin-stdlib code (the array-backed collection of listOf and friends):
// called members only, handing on to the JDK.
package collections;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ArrayCollection<T> extends AbstractCollection<T> {
    private final List<T> values;

    public ArrayCollection(T[] values, boolean isVarargs) {
        this.values = Arrays.asList(values);
    }

    @Override
    public Iterator<T> iterator() {
        return values.iterator();
    }

    @Override
    public int size() {
        return values.size();
    }
}
