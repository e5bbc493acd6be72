/*
 * Fetches the ring's supported-feature menu for one caller. onResult converts the bean through the
 * plugin's convertSupportMenu and sends it under supportMenu, while onFail sends the code with a
 * fixed message. Both then dispose the handler from the SDK. onSuccess sends nothing.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.SupportMenuBean;
import com.example.blesdk.callback.data.SupportCallback;

import java.util.HashMap;

public final class FunctionListCallback implements SupportCallback {

    public final ResultSender sender;

    public FunctionListCallback(RingBlePlugin plugin, ResultSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        // A null bean is handed to convertSupportMenu as it is.
        SupportMenuBean s = (SupportMenuBean) object;
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        map.put("supportMenu", RingBlePlugin.convertSupportMenu(s));
        this.sender.success(map);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onFail(int code) {
        this.sender.fail(code, "getFunctionList failed");
        DHBleSdk.INSTANCE.dispose(this);
    }
}
