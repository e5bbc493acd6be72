package app.lang;

/**
 * Base of the function classes; arity is the number of arguments invoke takes.
 */
public abstract class FunctionBase {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }
}
