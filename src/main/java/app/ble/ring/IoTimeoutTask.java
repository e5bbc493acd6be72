/*
 * Handles a fired timeout for either a GATT IO request (mode 0) or a GATT init task (other modes).
 * Both paths first clear the manager's handle to this timer, then confirm that the request or task
 * is still current for the same attempt and session. A timeout that lost a race with completion is
 * therefore ignored. An IO timeout then completes, fails or tears down the connection, depending
 * on the request type. An init timeout fails the task or, for the third operation, falls back to a
 * smaller payload.
 */
package app.ble.ring;

import app.protocol.IntEnums;
import com.example.blesdk.blering.RingBleError;

import kotlin.Unit;

public final class IoTimeoutTask implements Runnable {

    public final int mode;
    public final long session;
    public final Object target;
    /**
     * The IO request's attemptId, or the init attempt counter, captured when the timer was
     * scheduled.
     */
    public final long attempt;

    public IoTimeoutTask(long session, Object target, long attempt, int mode) {
        this.mode = mode;
        this.session = session;
        this.target = target;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        int match = 0;
        switch (mode) {
            case 0:
                GattIoRequest gattIoRequest = (GattIoRequest)target;
                long origAttempt = attempt;
                RingGattManager.ioTimeoutTask = null;
                synchronized (RingGattManager.lock) {
                    // Both identity and attemptId must match under the lock, so a timer from an
                    // earlier attempt of the same request does nothing.
                    if (RingGattManager.currentIo == gattIoRequest && gattIoRequest.attemptId == origAttempt) match = 1;
                }
                if (match == 0) return;
                if (!RingGattManager.isSessionActive(session)) return;

                if (gattIoRequest.type == 6) {
                    // Type 6 is completed as failed with -4, without the log or teardown below.
                    RingGattManager.completeIo(RingGattManager.INSTANCE, gattIoRequest, false, -4, null, 0, 24);
                    return;
                }
                RingGattManager.log("gatt_io_timeout task=" + gattIoRequest.taskId + " type=" + RingEnums.ioTypeName(gattIoRequest.type) + " attempt=" + origAttempt + " timeout=" + 5000 + "ms");

                if (gattIoRequest.type == 5) {
                    // Type 5 clears currentIo under the lock and fails the request. It then runs
                    // the next init task and drains the IO queue, so the connection stays up and
                    // later work continues.
                    synchronized (RingGattManager.lock) {
                        if (RingGattManager.currentIo == gattIoRequest) {
                            RingGattManager.currentIo = null;
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                    int typeCode = 257;
                    RingGattManager.failIo(gattIoRequest, typeCode, true);
                    RingGattManager.INSTANCE.runNextInitTask();
                    RingGattManager.INSTANCE.drainIoQueue();
                    return;
                }
                String typeName = RingEnums.ioTypeName(gattIoRequest.type);
                // Any other type ends the connection with GATT_IO_TIMEOUT.
                RingGattManager.terminate("gatt_io_timeout_" + typeName, RingBleError.GATT_IO_TIMEOUT, gattIoRequest);
                return;

            default:
                GattInitTask gattInitTask = (GattInitTask)target;
                long origCounter = attempt;
                gattInitTask.getClass();
                RingGattManager.initTimeoutTask = null;
                if (!RingGattManager.isSessionActive(session)) return;
                GattInitTask curTask = RingGattManager.currentInitTask;
                if (curTask == null || curTask.taskId != gattInitTask.taskId) return;
                // A counter that differs from the one captured means this timer belongs to an
                // earlier attempt.
                if (RingGattManager.initAttemptCounter != origCounter) return;

                int branch = IntEnums.ordinal(gattInitTask.operation);
                if (branch == 0) {
                    RingGattManager.INSTANCE.failInitTask("discover_timeout", RingBleError.DISCOVER_TIMEOUT);
                    return;
                }
                if (branch == 1) {
                    String charName = TargetNames.name(gattInitTask.notifyTarget);
                    RingGattManager.INSTANCE.failInitTask("notify_descriptor_timeout_" + charName, RingBleError.NOTIFY_DESCRIPTOR_TIMEOUT);
                    return;
                }
                if (branch != 2) return;
                // A timeout on this operation is not fatal: payloadSize drops to 20 and the task
                // is finished rather than failed.
                RingGattManager.payloadSize = 20;
                RingGattManager.log("mtu_degraded reason=timeout payload=" + RingGattManager.payloadSize);
                RingGattManager.INSTANCE.finishTask(gattInitTask);
                return;
        }
    }
}
