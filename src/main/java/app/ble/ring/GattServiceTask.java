/*
 * Runnable that picks one of three unrelated jobs by kind. kind 0 handles the services-discovered
 * callback. It checks that the callback belongs to the active gatt and to a pending discovery
 * step, then finds the required base service with its notify and write characteristics. From the
 * optional services present it picks a platform, and it rebuilds RingGattManager.initQueue with
 * notification, MTU and channel-replay steps before finishing the discovery task. kind 1 finishes
 * a MeasurementSession that is still open and of the expected type. Any other kind reports a
 * system UI visibility change over the Flutter platform channel.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import channels.SystemChannel;
import com.example.blesdk.blering.RingBleError;
import com.example.blesdk.utils.Constants;
import io.flutter.plugin.platform.SystemUiVisibilityListener;
import app.util.AppLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public final class GattServiceTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final int intArg;

    /**
     * Depending on kind, payload is a BluetoothGatt, a MeasurementSession or a
     * SystemUiVisibilityListener, and intArg is the gatt status, the expected measurement type or
     * the system UI flags.
     */
    public GattServiceTask(Object payload, int intArg, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.intArg = intArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BluetoothGatt gatt = (BluetoothGatt)this.payload;
                int status = this.intArg;
                RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
                RingGattManager.logGattCallback(gatt, "onServicesDiscovered", "status=" + status + " services=" + gatt.getServices().size());
                if (!RingGattManager.isActiveGatt(gatt)) break;
                GattInitTask currentTask = RingGattManager.currentInitTask;
                // Only a current init task with operation 1 may consume this callback. With no
                // task, the operation counts as 0 and the callback is dropped.
                if ((currentTask != null ? currentTask.operation : 0) != 1) {
                    RingGattManager.log("stale_services_callback ignored currentTask=" + currentTask);
                    break;
                }
                // A nonzero discovery status fails the init task and leaves the queue and
                // characteristics untouched.
                if (status != 0) {
                    String reason = AppLogger.concat(status, "discover_callback_failed_");
                    RingBleError error = RingBleError.DISCOVER_FAILED;
                    RingGattManager.INSTANCE.failInitTask(reason, error);
                    break;
                }
                // The queue and characteristic references are reset before rebuilding, so no step
                // from an earlier discovery stays queued. Platform falls back to 1 and isTelinkOTA
                // to false until a platform service is found below.
                ArrayDeque initQueue = RingGattManager.initQueue;
                initQueue.clear();
                RingGattManager.clearCharacteristics();
                RingGattManager.platform = 1;
                Constants.isTelinkOTA = false;
                // If no base service UUID is configured, init fails with SERVICE_MISSING before
                // the gatt is queried.
                if (RingGattManager.baseUuid == null) {
                    RingGattManager.INSTANCE.failInitTask("unsupported_sdk_brand_acme", RingBleError.SERVICE_MISSING);
                    break;
                }
                BluetoothGattService baseService = gatt.getService(RingGattManager.baseUuid);
                if (baseService == null) {
                    RingGattManager.INSTANCE.failInitTask("acme_service_missing", RingBleError.SERVICE_MISSING);
                    break;
                }
                BluetoothGattCharacteristic notify = baseService.getCharacteristic(RingGattManager.bleNotifyUuid);
                BluetoothGattCharacteristic write = baseService.getCharacteristic(RingGattManager.bleWriteUuid);
                // Both characteristics are required, and the failure reason records which one is
                // absent.
                if (notify == null || write == null) {
                    RingGattManager.INSTANCE.failInitTask("acme_service_incomplete notify=" + (notify != null) + " write=" + (write != null), RingBleError.REQUIRED_SERVICE_INCOMPLETE);
                    break;
                }
                RingGattManager.commandCharacteristic = write;
                UUID uuid = RingGattManager.bleNotifyUuid;
                // Operation 2 is queued here for the base notify characteristic and again below
                // for the platform and channel characteristics. The next argument tells them
                // apart: 1 base, 2 pxi, 3 telink, 4 channel. Each step takes the pre-incremented
                // initTaskCounter.
                GattInitTask baseTask = new GattInitTask(++RingGattManager.initTaskCounter, 2, 1, RingGattManager.baseUuid, uuid, 32);
                initQueue.addLast(baseTask);
                BluetoothGattService telinkService = gatt.getService(RingGattManager.telinkServiceUuid);
                BluetoothGattService pxiService = gatt.getService(RingGattManager.pxiServiceUuid);
                BluetoothGattService zkService = gatt.getService(RingGattManager.zkServiceUuid);
                BluetoothGattService nordicService = gatt.getService(RingGattManager.nordicServiceUuid);
                // Telink takes priority. The others are checked only when telink is absent, in the
                // order zk (platform 4), nordic (5), then pxi (2). zk and nordic queue no extra
                // step. If none is present, platform stays 1.
                if (telinkService == null) {
                    if (zkService != null) {
                        RingGattManager.platform = 4;
                    } else if (nordicService != null) {
                        RingGattManager.platform = 5;
                    } else if (pxiService != null) {
                        BluetoothGattCharacteristic pxi = pxiService.getCharacteristic(RingGattManager.pxiCharacteristicUuid);
                        // pxi is accepted only together with its characteristic, which becomes
                        // otaCharacteristic and gets its own notification step.
                        if (pxi == null) {
                            RingGattManager.INSTANCE.failInitTask("required_platform_service_incomplete_pxi", RingBleError.REQUIRED_SERVICE_INCOMPLETE);
                            break;
                        }
                        RingGattManager.platform = 2;
                        RingGattManager.otaCharacteristic = pxi;
                        GattInitTask pxiTask = new GattInitTask(++RingGattManager.initTaskCounter, 2, 2, RingGattManager.pxiServiceUuid, RingGattManager.pxiCharacteristicUuid, 32);
                        initQueue.addLast(pxiTask);
                    }
                } else {
                    BluetoothGattCharacteristic telink = telinkService.getCharacteristic(RingGattManager.telinkCharacteristicUuid);
                    if (telink == null) {
                        RingGattManager.INSTANCE.failInitTask("required_platform_service_incomplete_telink", RingBleError.REQUIRED_SERVICE_INCOMPLETE);
                        break;
                    }
                    RingGattManager.platform = 3;
                    // Choosing telink also sets the SDK's isTelinkOTA flag, which was reset to
                    // false above.
                    Constants.isTelinkOTA = true;
                    RingGattManager.telinkCharacteristic = telink;
                    GattInitTask telinkTask = new GattInitTask(++RingGattManager.initTaskCounter, 2, 3, RingGattManager.telinkServiceUuid, RingGattManager.telinkCharacteristicUuid, 32);
                    initQueue.addLast(telinkTask);
                }
                // The MTU step (operation 3) is queued after the notification steps; GattStateTask
                // accepts the MTU callback only while this step is current.
                GattInitTask mtuTask = new GattInitTask(++RingGattManager.initTaskCounter, 3, 0, null, null, 60);
                initQueue.addLast(mtuTask);
                Iterable requests = RingGattManager.channels.values();
                // Every registered channel is copied into a list first and then queued as an
                // operation 2 step on its own service and notify UUID, with its id in the last
                // argument.
                ArrayList pending = new ArrayList<>();
                // every registered channel is collected into the replay list
                for (PassthroughChannel request : (Iterable<PassthroughChannel>) requests) {
                    pending.add(request);
                }
                for (Object item : pending) {
                    PassthroughChannel request = (PassthroughChannel) item;
                    GattInitTask replay = new GattInitTask(++RingGattManager.initTaskCounter, 2, 4, request.serviceUuid, request.notifyUuid, Long.valueOf(request.id));
                    RingGattManager.initQueue.addLast(replay);
                }
                RingGattManager.log("services_ready count=" + gatt.getServices().size() + " acme=true telink=" + (telinkService != null) + " pxi=" + (pxiService != null) + " zk=" + (zkService != null) + " nordic=" + (nordicService != null) + " selected=" + PacketBuilder.platformName(RingGattManager.platform) + " tasks=" + RingGattManager.initQueue.size());
                // finishTask is called last, once the rebuilt queue is fully in place.
                RingGattManager.INSTANCE.finishTask(currentTask);
                break;
            }
            case 1: {
                MeasurementSession session = (MeasurementSession)this.payload;
                int measurementType = this.intArg;
                // A session that is already finished, or whose type differs from the expected one,
                // is left alone, so a late task does nothing.
                if (session.finished || measurementType != session.type) break;
                session.finish(0, true);
                break;
            }
            default: {
                SystemUiVisibilityListener view = (SystemUiVisibilityListener)this.payload;
                int systemUiFlags = this.intArg;
                SystemChannel channel = view.plugin.platformChannel;
                // When the flag bit with value 4 is clear, true is sent to
                // SystemChrome.systemUIChange; otherwise false is sent. Either way it goes as a
                // one-element list.
                boolean systemUiVisible = (systemUiFlags & 4) == 0;
                if (systemUiVisible) {
                    channel.sender.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.TRUE}), null);
                    break;
                }
                channel.sender.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.FALSE}), null);
            }
        }
    }
}
