/*
 * Takes a list of rings and posts a BleWorkerTask carrying it and the pending method result to the
 * activity's main handler, so the reply is sent from that handler's thread.
 */
package app.platform;

import com.symedex.fangqing.MainActivity;

import app.function.UnaryFunction;

import java.util.List;

import kotlin.Unit;

import reply.MethodResult;

import app.ble.ring.BleWorkerTask;

public final class ResultPoster implements UnaryFunction {
    public final MainActivity activity;
    public final MethodResult result;

    public ResultPoster(MainActivity activity, MethodResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final Object invoke(Object rings) {
        List list = (List) rings;
        int i = MainActivity.DEFAULT_INDEX;
        // getClass works as a null check: a null list throws here, before anything is posted.
        list.getClass();
        this.activity.mainHandler.post(new BleWorkerTask(5, this.result, list));
        // Unit is returned only to satisfy the function interface; the real answer goes through
        // the posted task.
        return Unit.INSTANCE;
    }
}
