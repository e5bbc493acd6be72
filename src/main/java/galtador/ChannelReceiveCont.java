package galtador;

public final class ChannelReceiveCont extends x2.c_2 {
   public Object lastInput;
   public int stateBits;
   public final ChannelImpl owner;
   public int index;

   public ChannelReceiveCont(ChannelImpl owner, x2.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      // Stores the resumed value and sets the sign bit of stateBits, then re-enters receive with
      // this object.
      stateBits |= Integer.MIN_VALUE;
      return ChannelImpl.receive(owner, this);
   }
}
