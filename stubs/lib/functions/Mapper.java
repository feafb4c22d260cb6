// Stand-in for renamed kotlin-stdlib code: a raw Function1, so its Object-returning invoke fits
// KeyboardApiClient's (Result<T>) -> Unit parameters.
package functions;

public interface Mapper extends kotlin.jvm.functions.Function1 {
}
