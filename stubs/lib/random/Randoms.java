// Stand-in for renamed kotlin-stdlib code: called members only, handing on to kotlin-stdlib.
package random;

import kotlin.random.PlatformRandomKt;
import kotlin.random.Random;

public final class Randoms {
    public static final Randoms DEFAULT = new Randoms(Random.Default);
    private final Random random;

    private Randoms(Random random) {
        this.random = random;
    }

    public java.util.Random javaRandom() {
        return PlatformRandomKt.asJavaRandom(random);
    }
}
