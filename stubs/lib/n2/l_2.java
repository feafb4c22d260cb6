// Stand-in for renamed kotlin-stdlib code: called members only, handing on to kotlin-stdlib.
package n2;

import kotlin.ranges.RangesKt;

public final class l_2 {
    private l_2() {
    }

    /** coerceAtMost: value, or maximum when value is larger. */
    public static int c(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }
}
