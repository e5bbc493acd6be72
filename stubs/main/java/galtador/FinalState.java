// Stand-in for a kotlinx.coroutines final state marker (galtador.FinalState), used only in an instanceof test.
package galtador;

public final class FinalState {
}
