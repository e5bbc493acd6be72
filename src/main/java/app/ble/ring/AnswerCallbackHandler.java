/*
 * Carries a device answer or failure from the caller to a status callback. Both dispatchAnswer and
 * onFail pack the status into Message.what and the message id into Message.obj, then pass the
 * message to a CallbackHandler built around this object. onMessage reads messages of that shape
 * and compares the status with the converted zero byte to choose success or failure. A
 * CommonStatusCallback hears about every message id. A CustomStatusCallback hears only about the
 * id that equals expectedCode.
 */
package app.ble.ring;

import android.os.Message;

import com.example.blesdk.blering.BaseAnswerCallback;
import com.example.blesdk.blering.BaseDataCallback;
import com.example.blesdk.callback.status.CommonStatusCallback;
import com.example.blesdk.callback.status.CustomStatusCallback;
import com.example.blesdk.rwbaselibrary.HandlerCallback;
import com.example.blesdk.utils.ByteConvertUtil;

import app.util.AppLogger;

public final class AnswerCallbackHandler implements CallbackTarget, HandlerCallback {

   public final BaseAnswerCallback callback;
   public final CallbackHandler handler;
   /**
    * Holds -1 when built for a CommonStatusCallback. It is compared only on the
    * CustomStatusCallback branches.
    */
   public final int expectedCode;

   public AnswerCallbackHandler(CommonStatusCallback statusCallback) {
      this.expectedCode = -1;
      this.callback = statusCallback;
      this.handler = new CallbackHandler(this);
   }

   /**
    * Returns an empty array, so this target declares no type ids.
    */
   public final int[] getTypeIds() {
      return new int[]{};
   }

   public final BaseDataCallback getCallback() {
      return this.callback;
   }

   /**
    * Does nothing, so results that arrive this way are dropped.
    */
   public final void dispatchResult(Object result) {
   }

   public final void dispatchAnswer(byte b, int msgId) {
      StringBuilder builder = new StringBuilder();
      Object[] logArgs = new Object[]{"DeviceAnswerCallback", "onAnswer", builder.append(Thread.currentThread().getName()).append(" msgid ").append(msgId).toString()};
      AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
      Message msg = Message.obtain();
      // The status byte goes through the same Byte2Int conversion that onMessage applies to the
      // zero byte, so the two values compare on equal terms.
      msg.what = ByteConvertUtil.Byte2Int(b);
      msg.obj = msgId;
      this.handler.sendMessage(msg);
   }

   public final void onFail(int msgId, int code) {
      Message msg = Message.obtain();
      // The failure code is stored as the status itself, so onMessage judges it with the same
      // success-code test as a device answer.
      msg.what = code;
      msg.obj = msgId;
      this.handler.sendMessage(msg);
   }

   public final void onMessage(Message message) {
      StringBuilder builder = new StringBuilder();
      Object[] logArgs = new Object[]{"DeviceAnswerCallback", "onMessage", builder.append(Thread.currentThread().getName()).append(" ").append(message.obj).toString()};
      AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
      // The cast only works because both senders box an int message id into obj.
      int msgId = ((Integer) message.obj).intValue();
      int what = message.what;
      int successCode = ByteConvertUtil.Byte2Int((byte) 0);
      int expected = this.expectedCode;
      BaseAnswerCallback callback = this.callback;
      // For example, a CustomStatusCallback with expectedCode 5 that receives msgId 3 is not
      // called at all, whether the status shows success or failure.
      if (what == successCode) {
         if (callback instanceof CommonStatusCallback) {
            ((CommonStatusCallback) callback).onSuccess(msgId);
         } else if (msgId == expected) {
            ((CustomStatusCallback) callback).onSuccess();
         }
      } else if (callback instanceof CommonStatusCallback) {
         ((CommonStatusCallback) callback).onFail(msgId, message.what);
      } else if (msgId == expected) {
         ((CustomStatusCallback) callback).onFail(message.what);
      }
   }

   /**
    * Binds a CustomStatusCallback, which is notified only for the message id equal to
    * expectedCode.
    */
   public AnswerCallbackHandler(int expectedCode, CustomStatusCallback statusCallback) {
      this.expectedCode = expectedCode;
      this.callback = statusCallback;
      this.handler = new CallbackHandler(this);
   }
}
