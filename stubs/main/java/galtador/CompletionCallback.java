// Stand-in for a kotlinx.coroutines completion handler (galtador.CompletionCallback).
package galtador;

public interface CompletionCallback {
    void invoke(Throwable cause);
}
