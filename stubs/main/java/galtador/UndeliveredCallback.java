// Stand-in for a kotlinx.coroutines onUndeliveredElement handler (galtador.UndeliveredCallback): e = invoke(element, cause).
package galtador;

public interface UndeliveredCallback {
    void e(Object element, Throwable cause);
}
