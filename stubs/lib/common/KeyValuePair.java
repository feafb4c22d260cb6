// Stand-in for renamed kotlin-stdlib code (Pair): called members only.
package common;

public final class KeyValuePair {
    public final Object label;
    public final Object key;

    public KeyValuePair(Object label, Object key) {
        this.label = label;
        this.key = key;
    }
}
