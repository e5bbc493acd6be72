package galtador;

/**
 * 版本号为 -1 的单例状态。
 */
public final class ClosedState extends VersionedState {
   /**
    * Shared instance whose version field holds -1.
    */
   public static final ClosedState INSTANCE = new ClosedState(-1);

   public ClosedState(int version) {
      super(version);
   }
}
