package galtador;

/**
 * version is fixed at construction and cannot change afterwards.
 */
public abstract class VersionedState {
   public final int version;

   public VersionedState(int version) {
      this.version = version;
   }
}
