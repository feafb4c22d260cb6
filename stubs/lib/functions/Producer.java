// Stand-in for renamed kotlin-stdlib code: a raw Function0, so its Object-returning invoke fits
// kotlin's lazy.
package functions;

public interface Producer extends kotlin.jvm.functions.Function0 {
}
