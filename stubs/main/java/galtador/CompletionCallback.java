// Stand-in for a kotlinx.coroutines completion handler (galtador.CompletionCallback): g = invoke(cause).
package galtador;

public interface CompletionCallback {
    void g(Throwable cause);
}
