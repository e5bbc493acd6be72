package galtador;

/**
 * 版本号为 -1 的单例状态。
 */
public final class ClosedState extends BleFrameBase {
   /**
    * Shared instance whose capacity field holds -1.
    */
   public static final ClosedState INSTANCE = new ClosedState(-1);

   public ClosedState(int capacity) {
      super(capacity);
   }
}
