/*
 * Converts the device's list of recording files into a list of plain maps and replies once under
 * the data key. A null list or null entries still give a successful reply, with fewer items or
 * none. No path disposes of the callback.
 */
package app.ble.callback;

import com.example.blesdk.bean.function.RecordFileItemBean;
import com.example.blesdk.callback.data.RecordFileListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RecordFileListResultCallback implements RecordFileListCallback {
    public final ResultSender result;

    public RecordFileListResultCallback(RingBlePlugin plugin, ResultSender result) {
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.RecordFileListCallback
    public void onResult(Object obj) {
        List list = (List) obj;
        ArrayList<Object> items = new ArrayList<>();
        // A null list gives a successful reply with an empty data list, not a failure.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                RecordFileItemBean recordFileItemBean = (RecordFileItemBean) it.next();
                // Null entries are skipped silently, so the reply can hold fewer items than the
                // device sent.
                if (recordFileItemBean != null) {
                    // Each file becomes a map with fileId, fileSize, duration and timestamp. The
                    // values are copied straight from the bean.
                    HashMap item = new HashMap();
                    item.put("fileId", recordFileItemBean.getFileId());
                    item.put("fileSize", recordFileItemBean.getFileSize());
                    item.put("duration", recordFileItemBean.getDuration());
                    item.put("timestamp", recordFileItemBean.getTimestamp());
                    items.add(item);
                }
            }
        }
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        map.put("data", items);
        this.result.success(map);
    }

    @Override // com.example.blesdk.callback.data.RecordFileListCallback
    public void onFail(int code) {
        this.result.fail(code, "get record file list failed");
    }

    @Override // com.example.blesdk.callback.data.RecordFileListCallback
    public void onSuccess() {
    }
}
