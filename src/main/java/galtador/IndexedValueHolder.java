package galtador;

/**
 * Holds a value with an int tag; capacity is passed through to BleFrameBase.
 */
public final class IndexedValueHolder extends BleFrameBase {
   public final Object value;
   public final int tag;

   public IndexedValueHolder(Object value, int tag, int capacity) {
      super(capacity);
      this.value = value;
      this.tag = tag;
   }
}
