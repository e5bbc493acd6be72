/*
 * Receives the ready flag for an OTA session and acts only while that session is
 * OtaManager.currentOta. If the device is not ready, the OTA fails with 8450 when RingGattManager
 * reports a connection and with 8456 when it does not. If the device is ready, a
 * TimeoutRunnable(5) is posted to the main handler.
 */
package app.ble.ring;

import android.os.Handler;

import kotlin.Unit;

import app.lang.FunctionBase;
import app.function.UnaryFunction;

public final class ReadyStateCallback extends FunctionBase implements UnaryFunction {

   public final OtaSession session;

   public ReadyStateCallback(OtaSession session) {
      super(1);
      this.session = session;
   }

   @Override
   public final Object invoke(Object value) {
      // The value must be a non-null Boolean, because unboxing null throws.
      boolean ready = ((Boolean)value).booleanValue();
      if (OtaManager.currentOta == this.session) {
         if (!ready) {
            int errorCode;
            if (RingGattManager.connected) {
               errorCode = 8450;
            } else {
               errorCode = 8456;
            }
            OtaManager.failOta(this.session, errorCode);
         } else {
            Handler mainHandler = RingGattManager.mainHandler;
            TimeoutRunnable task = new TimeoutRunnable(5);
            mainHandler.post(task);
         }
      }
      // Always returns Unit, including when the session is stale.
      return Unit.INSTANCE;
   }
}
