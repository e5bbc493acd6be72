package app.function;

/**
 * A function of no arguments.
 */
public interface ValueProvider {
    Object invoke();
}
