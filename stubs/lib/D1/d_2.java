// Stand-in for renamed kotlin-stdlib code (Continuation).
package D1;

public interface d_2 extends kotlin.coroutines.Continuation<Object> {
}
