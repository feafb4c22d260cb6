// Stand-in for renamed kotlin-stdlib code (Function2).
package M1;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
