// Stand-in for renamed kotlin-stdlib code: called members only, handing on to kotlin-stdlib.
package C0;

public final class b_2 {
    private b_2() {
    }

    /** throwOnFailure: rethrows the exception of a failed kotlin.Result. */
    public static void n(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
