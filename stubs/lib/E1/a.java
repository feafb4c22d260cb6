// Stand-in for renamed kotlin-stdlib code (CoroutineSingletons): called members only.
package E1;

public enum a {
    COROUTINE_SUSPENDED
}
