package galtador;

/**
 * capacity is fixed at construction and cannot change afterwards.
 */
public abstract class BleFrameBase {
   public final int capacity;

   public BleFrameBase(int capacity) {
      this.capacity = capacity;
   }
}
