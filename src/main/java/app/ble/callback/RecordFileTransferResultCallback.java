package app.ble.callback;

import app.ble.ring.PassthroughTask;

import com.example.blesdk.bean.function.RecordFileTransferBean;
import com.example.blesdk.callback.data.RecordFileTransferCallback;

import java.util.concurrent.ExecutorService;

/**
 * Drives the download of one recording file, identified by fileId. Incomplete chunks go to the
 * plugin's progress handler. A complete transfer is handed to a PassthroughTask on the plugin's
 * executor. Missing data, a missing executor and SDK failures all go through
 * RingBlePlugin.failRecordTransfer, with this fileId and result.
 */
public final class RecordFileTransferResultCallback implements RecordFileTransferCallback {
    public final RingBlePlugin plugin;
    public final long fileId;
    public final ResultSender result;

    public RecordFileTransferResultCallback(RingBlePlugin plugin, long fileId, ResultSender result) {
        this.plugin = plugin;
        this.fileId = fileId;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.RecordFileTransferCallback
    public void onResult(Object obj) {
        RecordFileTransferBean recordFileTransferBean = (RecordFileTransferBean) obj;
        if (recordFileTransferBean == null) {
            // Code -2 is the local marker for data that is missing. SDK failures below pass the
            // SDK's own code instead.
            RingBlePlugin.failRecordTransfer(this.plugin, this.fileId, -2, "record file data unavailable", this.result);
        } else if (!recordFileTransferBean.isComplete()) {
            // Each partial bean is passed on whole. Nothing is replied until the transfer is
            // complete or fails.
            RingBlePlugin.handleRecordTransferProgress(this.plugin, recordFileTransferBean);
        } else {
            byte[] fileData = recordFileTransferBean.getFileData();
            ExecutorService executor = this.plugin.executor;
            // A shut-down or missing executor is treated the same as missing file data, since the
            // task could not run.
            if (fileData == null || executor == null || executor.isShutdown()) {
                RingBlePlugin.failRecordTransfer(this.plugin, this.fileId, -2, "record file data unavailable", this.result);
            } else {
                // The complete bean, its bytes, the ResultSender and fileId go to the task. This
                // callback sends no reply on this path.
                executor.execute(new PassthroughTask(this, recordFileTransferBean, fileData, this.result, this.fileId));
            }
        }
    }

    @Override // com.example.blesdk.callback.data.RecordFileTransferCallback
    public void onFail(int code) {
        RingBlePlugin.failRecordTransfer(this.plugin, this.fileId, code, "transfer record file failed", this.result);
    }

    @Override // com.example.blesdk.callback.data.RecordFileTransferCallback
    public void onSuccess() {
    }
}
