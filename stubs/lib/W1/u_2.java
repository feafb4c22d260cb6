// Stand-in for renamed kotlinx-coroutines code (CoroutineScope).
package W1;

public interface u_2 extends kotlinx.coroutines.CoroutineScope {
}
