package app.ble.callback;

import java.util.HashMap;

public final class ResultRunnable implements Runnable {

    public final HashMap map;
    public final ResultSender sender;
    public final int mode;

    public ResultRunnable(ResultSender sender, HashMap map, int type) {
        mode = type;
        this.sender = sender;
        this.map = map;
    }

    @Override
    public final void run() {
        // Every mode, including the 1 that fail uses, hands the map to the sender's result.
        switch (mode) {
            case 0:
            default:
                this.sender.result.success(this.map);
        }
    }

}
