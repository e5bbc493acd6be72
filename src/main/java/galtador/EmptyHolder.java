/*
 * A stateless ContextKey singleton, shared through INSTANCE.
 */
package galtador;

import app.context.ContextKey;

public final class EmptyHolder implements ContextKey {
   public static final EmptyHolder INSTANCE = new EmptyHolder();
}
