package galtador;

public final class ChannelBufferCont extends x2.c_2 {
   public Object lastInput;
   public int stateBits;
   public final Coordinator owner;
   public Object result;
   public u3.b_2 bufferState;

   public ChannelBufferCont(Coordinator owner, x2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      // Stores the resumed value and sets the sign bit of stateBits, then re-enters buffer with
      // null.
      stateBits |= Integer.MIN_VALUE;
      return owner.buffer(null, this);
   }
}
