package galtador;

public final class EmptyHolder implements v2.e_2 {
   /**
    * Holds no state; code uses this shared INSTANCE.
    */
   public static final EmptyHolder INSTANCE = new EmptyHolder();
}
