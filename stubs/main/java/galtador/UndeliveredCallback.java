// Stand-in for a kotlinx.coroutines onUndeliveredElement handler (galtador.UndeliveredCallback).
package galtador;

public interface UndeliveredCallback {
    void invoke(Object element, Throwable cause);
}
