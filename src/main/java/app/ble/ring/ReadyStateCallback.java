package app.ble.ring;

import android.os.Handler;

import kotlin.Unit;

import app.lang.FunctionBase;
import app.function.UnaryFunction;

public final class ReadyStateCallback extends FunctionBase implements UnaryFunction {

   public final OtaSession gatt;

   public ReadyStateCallback(OtaSession session) {
      super(1);
      this.gatt = session;
   }

   @Override
   public final Object invoke(Object value) {
      boolean ready = ((Boolean)value).booleanValue();
      if (OtaManager.currentOta == this.gatt) {
         if (!ready) {
            RingGattManager manager = RingGattManager.INSTANCE;
            int errorCode;
            if (RingGattManager.connected) {
               errorCode = 8450;
            } else {
               errorCode = 8456;
            }
            OtaManager.failOta(this.gatt, errorCode);
         } else {
            Handler mainHandler = RingGattManager.mainHandler;
            TimeoutRunnable task = new TimeoutRunnable(5);
            mainHandler.post(task);
         }
      }
      return Unit.INSTANCE;
   }
}
