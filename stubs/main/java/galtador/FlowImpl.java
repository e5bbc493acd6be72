// Stand-in for a kotlinx.coroutines flow owner (galtador.FlowImpl): queue is its channel (an o3.c_2).
package galtador;

public abstract class FlowImpl {
    public Object queue;

    public abstract Object collect(x2.c_2 continuation);
}
