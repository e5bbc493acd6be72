// Stand-in for a kotlinx.coroutines flow/channel owner (galtador.Coordinator) whose suspend frames galtador holds.
package galtador;

public interface Coordinator {
    Object buffer(Object value, x2.c_2 continuation);

    Object tryReceive(Object value, x2.c_2 continuation);
}
