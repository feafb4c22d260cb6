// Stand-in for renamed kotlin-stdlib code (SuspendLambda): handing on to kotlin-stdlib's.
package F1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h_2 extends SuspendLambda implements D1.d_2 {
    public h_2(int arity, D1.d_2 completion) {
        super(arity, completion);
    }

    public abstract D1.d_2 create(Object value, D1.d_2 completion);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(value, (D1.d_2) completion);
    }

    @Override
    public abstract Object invokeSuspend(Object result);
}
