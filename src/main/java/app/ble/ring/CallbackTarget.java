/*
 * Contract for a delivery target that names its type ids and receives results, status answers and
 * failures from the device.
 */
package app.ble.ring;

import com.example.blesdk.blering.BaseDataCallback;

public interface CallbackTarget {
   int[] getTypeIds();

   BaseDataCallback getCallback();

   void dispatchResult(Object result);

   void dispatchAnswer(byte status, int msgId);

   void onFail(int typeId, int code);
}
