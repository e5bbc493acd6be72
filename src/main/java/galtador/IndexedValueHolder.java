package galtador;

/**
 * Holds a value with an int tag; version is passed through to VersionedState.
 */
public final class IndexedValueHolder extends VersionedState {
   public final Object value;
   public final int tag;

   public IndexedValueHolder(Object value, int tag, int version) {
      super(version);
      this.value = value;
      this.tag = tag;
   }
}
