/*
 * Wraps one DeviceDataCallback and delivers device replies to it through a message handler, not by
 * direct calls. getTypeIds maps the callback's interface to the numeric type ids it answers to.
 * dispatchResult, dispatchAnswer and onFail turn incoming replies into handler messages with what
 * codes 3, 1 and 2. onMessage later turns those codes into onResult, onSuccess or onFail on the
 * wrapped callback. Code 0 is not delivered directly: it posts a new code-2 failure with code 6,
 * so every callback call goes through onMessage.
 */
package app.ble.ring;

import android.os.Message;

import com.example.blesdk.blering.BaseDataCallback;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.data.AlarmCallback;
import com.example.blesdk.callback.data.AlarmVibrationDurationCallback;
import com.example.blesdk.callback.data.BindInfoCallback;
import com.example.blesdk.callback.data.BoReminderCallback;
import com.example.blesdk.callback.data.BrightCallback;
import com.example.blesdk.callback.data.BrightLedLevelCallback;
import com.example.blesdk.callback.data.BrightTimeCallback;
import com.example.blesdk.callback.data.BtNameCallback;
import com.example.blesdk.callback.data.CallRemindCallback;
import com.example.blesdk.callback.data.CountReminderIntervalCallback;
import com.example.blesdk.callback.data.DateFormatCallback;
import com.example.blesdk.callback.data.DeviceChallengeCallback;
import com.example.blesdk.callback.data.FactoryInCallback;
import com.example.blesdk.callback.data.FactoryTestCallback;
import com.example.blesdk.callback.data.FallDetectCallback;
import com.example.blesdk.callback.data.FirmwareCallback;
import com.example.blesdk.callback.data.HealthDataBroCallback;
import com.example.blesdk.callback.data.HrBoActualReminderCallback;
import com.example.blesdk.callback.data.HrReminderCallback;
import com.example.blesdk.callback.data.LogCallback;
import com.example.blesdk.callback.data.LoginDeviceCallback;
import com.example.blesdk.callback.data.MuslimAlarmWakeupCallback;
import com.example.blesdk.callback.data.MuslimCountResetModeCallback;
import com.example.blesdk.callback.data.MuslimCountSwitchCallback;
import com.example.blesdk.callback.data.MuslimFlashCountCallback;
import com.example.blesdk.callback.data.MuslimGoalCallback;
import com.example.blesdk.callback.data.MuslimTimeDisplayModeCallback;
import com.example.blesdk.callback.data.PowerCallback;
import com.example.blesdk.callback.data.RecordControlCallback;
import com.example.blesdk.callback.data.RecordFileDeleteCallback;
import com.example.blesdk.callback.data.RecordFileListCallback;
import com.example.blesdk.callback.data.RecordFileTransferCallback;
import com.example.blesdk.callback.data.RecordFormatCallback;
import com.example.blesdk.callback.data.RecordStatusCallback;
import com.example.blesdk.callback.data.ScreenStatusCallback;
import com.example.blesdk.callback.data.SensorHistoryRawCallback;
import com.example.blesdk.callback.data.SensorRawControlCallback;
import com.example.blesdk.callback.data.SensorRawDataCallback;
import com.example.blesdk.callback.data.Sport3ResultCallback;
import com.example.blesdk.callback.data.SportDataPushCallback;
import com.example.blesdk.callback.data.SportGetControlCallback;
import com.example.blesdk.callback.data.SupportCallback;
import com.example.blesdk.callback.data.SwitchStatusCallback;
import com.example.blesdk.callback.data.SyncBloodSugarCallback;
import com.example.blesdk.callback.data.SyncBoCallback;
import com.example.blesdk.callback.data.SyncBpCallback;
import com.example.blesdk.callback.data.SyncHeartRateCallback;
import com.example.blesdk.callback.data.SyncHrvCallback;
import com.example.blesdk.callback.data.SyncMuslimCountCallback;
import com.example.blesdk.callback.data.SyncPressureCallback;
import com.example.blesdk.callback.data.SyncSleepJLCallback;
import com.example.blesdk.callback.data.SyncStepJL2Callback;
import com.example.blesdk.callback.data.SyncStepJLCallback;
import com.example.blesdk.callback.data.SyncTempCallback;
import com.example.blesdk.callback.data.TakePhotoCallback;
import com.example.blesdk.callback.data.TimedBloodOxygenCallback;
import com.example.blesdk.callback.data.TimedBloodPressureCallback;
import com.example.blesdk.callback.data.TimedBloodSugarCallback;
import com.example.blesdk.callback.data.TimedBodyTemperatureCallback;
import com.example.blesdk.callback.data.TimedHeartRateCallback;
import com.example.blesdk.callback.data.TimedHrvCallback;
import com.example.blesdk.callback.data.TimedPPGCallback;
import com.example.blesdk.callback.data.TimedStressCallback;
import com.example.blesdk.callback.data.VibrationCountCallback;
import com.example.blesdk.callback.data.VibrationIntervalCallback;
import com.example.blesdk.callback.data.VideoHidCallback;
import com.example.blesdk.callback.data.WearHandCallback;
import com.example.blesdk.callback.status.DeviceControlCallback;
import com.example.blesdk.callback.status.FindDeviceControlCallback;
import com.example.blesdk.callback.status.HealthDataControlCallback;
import com.example.blesdk.callback.status.MsgPushSettingCallback;
import com.example.blesdk.callback.status.MusicPushSettingCallback;
import com.example.blesdk.callback.status.MuslimCountCleanCallback;
import com.example.blesdk.callback.status.MuslimCountControlCallback;
import com.example.blesdk.callback.status.MuslimCountDebugCallback;
import com.example.blesdk.callback.status.RemindCallControlCallback;
import com.example.blesdk.callback.status.SportControlCallback;
import com.example.blesdk.callback.status.UnitSettingCallback;
import com.example.blesdk.rwbaselibrary.HandlerCallback;
import com.example.blesdk.utils.ByteConvertUtil;

/**
 * Implements CallbackTarget for delivery and HandlerCallback for handling, so the posting and the
 * handling of what codes 0 to 3 sit in one object.
 */
public class DataCallbackHandler implements CallbackTarget, HandlerCallback {

   /**
    * Each wrapper creates its own handler and passes itself in; every what code this class sends
    * or removes goes through this one handler.
    */
   public final CallbackHandler handler = new CallbackHandler(this);
   /**
    * May be null: onMessage checks it before each call, and getTypeIds then matches no branch and
    * returns an empty array.
    */
   public final DeviceDataCallback callback;

   public DataCallbackHandler(DeviceDataCallback callback) {
      this.callback = callback;
   }

   /**
    * Tests the callback's interfaces in a fixed order and stops at the first match, so a callback
    * implementing several of them gets only the ids of the earliest one listed. Most types map to
    * one id; BrightTimeCallback maps to two, and HealthDataBroCallback and any unlisted type map
    * to none.
    */
   @Override
   public int[] getTypeIds() {
      // A OnceDataCallback carries its own id in key; this test comes first, so it wins over any
      // SDK interface the same object implements.
      if (callback instanceof OnceDataCallback) {
         return new int[]{((OnceDataCallback) callback).key};
      }
      if (callback instanceof BindInfoCallback) {
         return new int[]{769};
      }
      if (callback instanceof LoginDeviceCallback) {
         return new int[]{770};
      }
      if (callback instanceof SupportCallback) {
         return new int[]{611};
      }
      if (callback instanceof PowerCallback) {
         return new int[]{515};
      }
      if (callback instanceof RecordControlCallback) {
         return new int[]{2049};
      }
      if (callback instanceof RecordStatusCallback) {
         return new int[]{2050};
      }
      if (callback instanceof RecordFileListCallback) {
         return new int[]{2055};
      }
      if (callback instanceof RecordFileTransferCallback) {
         return new int[]{2056};
      }
      if (callback instanceof RecordFileDeleteCallback) {
         return new int[]{2057};
      }
      if (callback instanceof RecordFormatCallback) {
         return new int[]{2058};
      }
      if (callback instanceof FirmwareCallback) {
         return new int[]{516};
      }
      if (callback instanceof DeviceControlCallback) {
         return new int[]{546};
      }
      // Wrapping ActivityDaySyncCallback from this package returns {1306}. Because this test comes
      // before SyncStepJLCallback, an object implementing both interfaces gets 1306, not 1282.
      if (callback instanceof SyncStepJL2Callback) {
         return new int[]{1306};
      }
      if (callback instanceof SyncStepJLCallback) {
         return new int[]{1282};
      }
      if (callback instanceof SyncSleepJLCallback) {
         return new int[]{1285};
      }
      if (callback instanceof SyncHeartRateCallback) {
         return new int[]{1283};
      }
      if (callback instanceof SyncBpCallback) {
         return new int[]{1284};
      }
      // Wrapping BloodOxygenSyncCallback from this package returns {1289}.
      if (callback instanceof SyncBoCallback) {
         return new int[]{1289};
      }
      if (callback instanceof SyncTempCallback) {
         return new int[]{1288};
      }
      if (callback instanceof SyncHrvCallback) {
         return new int[]{1290};
      }
      if (callback instanceof SyncPressureCallback) {
         return new int[]{1293};
      }
      if (callback instanceof SyncBloodSugarCallback) {
         return new int[]{1296};
      }
      if (callback instanceof SyncMuslimCountCallback) {
         return new int[]{1303};
      }
      if (callback instanceof FindDeviceControlCallback) {
         return new int[]{564};
      }
      if (callback instanceof BrightLedLevelCallback) {
         return new int[]{614};
      }
      if (callback instanceof VideoHidCallback) {
         return new int[]{612};
      }
      if (callback instanceof WearHandCallback) {
         return new int[]{616};
      }
      if (callback instanceof MuslimCountSwitchCallback) {
         return new int[]{632};
      }
      if (callback instanceof MuslimCountResetModeCallback) {
         return new int[]{640};
      }
      if (callback instanceof TimedHeartRateCallback) {
         return new int[]{534};
      }
      if (callback instanceof TimedBloodOxygenCallback) {
         return new int[]{549};
      }
      if (callback instanceof TimedHrvCallback) {
         return new int[]{618};
      }
      if (callback instanceof TimedPPGCallback) {
         return new int[]{638};
      }
      if (callback instanceof TimedStressCallback) {
         return new int[]{619};
      }
      if (callback instanceof TimedBloodSugarCallback) {
         return new int[]{622};
      }
      if (callback instanceof TimedBloodPressureCallback) {
         return new int[]{636};
      }
      if (callback instanceof MuslimTimeDisplayModeCallback) {
         return new int[]{639};
      }
      if (callback instanceof FallDetectCallback) {
         return new int[]{637};
      }
      if (callback instanceof DeviceChallengeCallback) {
         return new int[]{773};
      }
      if (callback instanceof CountReminderIntervalCallback) {
         return new int[]{644};
      }
      // The only branch with two ids: a BrightTimeCallback answers to both 520 and 626.
      if (callback instanceof BrightTimeCallback) {
         return new int[]{520, 626};
      }
      if (callback instanceof HrReminderCallback) {
         return new int[]{633};
      }
      if (callback instanceof BoReminderCallback) {
         return new int[]{634};
      }
      if (callback instanceof SportDataPushCallback) {
         return new int[]{547};
      }
      if (callback instanceof Sport3ResultCallback) {
         return new int[]{1308};
      }
      if (callback instanceof LogCallback) {
         return new int[]{1291};
      }
      if (callback instanceof RemindCallControlCallback) {
         return new int[]{1034};
      }
      if (callback instanceof MuslimCountControlCallback) {
         return new int[]{1552};
      }
      if (callback instanceof HealthDataControlCallback) {
         return new int[]{1545};
      }
      // Tested before SportControlCallback, so an object implementing both gets 394241, not 1540.
      if (callback instanceof SportGetControlCallback) {
         return new int[]{394241};
      }
      if (callback instanceof SportControlCallback) {
         return new int[]{1540};
      }
      if (callback instanceof CallRemindCallback) {
         return new int[]{1539};
      }
      if (callback instanceof TakePhotoCallback) {
         return new int[]{1537};
      }
      if (callback instanceof MusicPushSettingCallback) {
         return new int[]{1026};
      }
      if (callback instanceof MsgPushSettingCallback) {
         return new int[]{1025};
      }
      if (callback instanceof SwitchStatusCallback) {
         return new int[]{532};
      }
      if (callback instanceof VibrationCountCallback) {
         return new int[]{523};
      }
      if (callback instanceof BtNameCallback) {
         return new int[]{613};
      }
      if (callback instanceof FactoryInCallback) {
         return new int[]{615};
      }
      if (callback instanceof BrightCallback) {
         return new int[]{524};
      }
      if (callback instanceof AlarmCallback) {
         return new int[]{528};
      }
      if (callback instanceof DateFormatCallback) {
         return new int[]{542};
      }
      if (callback instanceof MuslimFlashCountCallback) {
         return new int[]{627};
      }
      if (callback instanceof MuslimCountCleanCallback) {
         return new int[]{623};
      }
      if (callback instanceof MuslimGoalCallback) {
         return new int[]{608};
      }
      if (callback instanceof TimedBodyTemperatureCallback) {
         return new int[]{539};
      }
      // Explicitly empty, the same result as the fallback at the end.
      if (callback instanceof HealthDataBroCallback) {
         return new int[]{};
      }
      if (callback instanceof SensorRawDataCallback) {
         return new int[]{763};
      }
      if (callback instanceof SensorHistoryRawCallback) {
         return new int[]{1310};
      }
      if (callback instanceof SensorRawControlCallback) {
         return new int[]{762};
      }
      if (callback instanceof AlarmVibrationDurationCallback) {
         return new int[]{642};
      }
      if (callback instanceof VibrationIntervalCallback) {
         return new int[]{643};
      }
      if (callback instanceof ScreenStatusCallback) {
         return new int[]{645};
      }
      if (callback instanceof UnitSettingCallback) {
         return new int[]{529};
      }
      if (callback instanceof FactoryTestCallback) {
         return new int[]{2570};
      }
      if (callback instanceof HrBoActualReminderCallback) {
         return new int[]{635};
      }
      if (callback instanceof MuslimAlarmWakeupCallback) {
         return new int[]{629};
      }
      if (callback instanceof MuslimCountDebugCallback) {
         return new int[]{630};
      }
      // Reached for a null callback or for any type not listed above.
      return new int[0];
   }

   /**
    * Returns the wrapped callback as its base type; it may be null.
    */
   @Override
   public final BaseDataCallback getCallback() {
      return this.callback;
   }

   /**
    * Delivers a data result. Any pending code-0 message is dropped first, so a result that arrives
    * before that message is handled cancels the failure with code 6. The result then travels in
    * obj of a code-3 message and reaches onResult later; a null result is passed on as null.
    */
   @Override
   public final void dispatchResult(Object result) {
      CallbackHandler handler = this.handler;
      handler.removeMessages(0);
      Message message = new Message();
      message.what = 3;
      message.obj = result;
      handler.sendMessage(message);
   }

   /**
    * Handles a status-only answer. Status 0 queues code 1 for onSuccess. Any other status becomes
    * a failure whose code is the status byte converted by ByteConvertUtil.Byte2Int. Example:
    * status 3 with msgId 1306 calls onFail(1306, 3), which queues code 2 with obj 3, and onMessage
    * later calls the callback's onFail(3). Unlike dispatchResult, neither branch removes a pending
    * code-0 message.
    */
   @Override
   public final void dispatchAnswer(byte status, int msgId) {
      // status is a signed byte, so any nonzero value, negative ones included, takes the failure
      // path.
      if (status != 0) {
         this.onFail(msgId, ByteConvertUtil.Byte2Int(status));
      } else {
         this.handler.sendEmptyMessage(1);
      }
   }

   /**
    * typeId is not used; only code travels, boxed as an Integer in obj of a code-2 message that
    * onMessage unboxes. Failures reported here therefore reach the callback on a later message,
    * even when onMessage itself calls this method.
    */
   @Override
   public final void onFail(int typeId, int code) {
      Message message = new Message();
      message.what = 2;
      message.obj = code;
      this.handler.sendMessage(message);
   }

   /**
    * Runs each queued code once. Code 0 becomes a new failure message with code 6 for the first
    * type id. Codes 1, 2 and 3 call onSuccess, onFail and onResult on the wrapped callback,
    * skipping the call when it is null. Any other what value is ignored.
    */
   @Override
   public final void onMessage(Message message) {
      int what = message.what;
      if (what == 0) {
         // timeout
         this.onFail(this.getTypeIds()[0], 6);
      } else {
         DeviceDataCallback dataCallback = this.callback;
         if (what == 1) {
            if (dataCallback != null) {
               dataCallback.onSuccess();
            }
         } else if (what == 2) {
            if (dataCallback != null) {
               // Unboxes the Integer that onFail stored in obj.
               dataCallback.onFail(((Integer) message.obj).intValue());
            }
         } else if (what == 3) {
            if (dataCallback != null) {
               dataCallback.onResult(message.obj);
            }
         }
      }
   }
}
