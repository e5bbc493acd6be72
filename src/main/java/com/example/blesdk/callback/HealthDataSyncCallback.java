/*
 * Declares the receiver of one health-data sync. Ten methods each take a list of one type's sync
 * beans. Three others report progress, completion, or failure with an int code.
 */
package com.example.blesdk.callback;

import com.example.blesdk.bean.sync.BloodOxySyncBean;
import com.example.blesdk.bean.sync.BloodPressSyncBean;
import com.example.blesdk.bean.sync.BloodSugarSyncBean;
import com.example.blesdk.bean.sync.BodyTempSyncBean;
import com.example.blesdk.bean.sync.HeartRateSyncBean;
import com.example.blesdk.bean.sync.HrvSyncBean;
import com.example.blesdk.bean.sync.MuslimCountSyncBean;
import com.example.blesdk.bean.sync.PressureSyncBean;
import com.example.blesdk.bean.sync.SleepSyncBean;
import com.example.blesdk.bean.sync.StepSyncBean;

import java.util.List;

/**
 * 健康数据同步回调。Each onSyncX gets the synced days of one data type; onSyncProgress and
 * onSyncFinish follow the last type.
 */
public interface HealthDataSyncCallback {
    void onSyncProgress(int progress);

    void onSyncFinish();

    void onSyncError(int code);

    /**
     * Steps arrive here as StepSyncBean, the same bean the 1306 callback lists.
     */
    void onSyncStep(List<StepSyncBean> list);

    /**
     * Sleep arrives here as SleepSyncBean, while the per-command sleep callback for 1285 is
     * documented as delivering JLSleepSyncBean.
     */
    void onSyncSleep(List<SleepSyncBean> list);

    void onSyncHr(List<HeartRateSyncBean> list);

    void onSyncHrv(List<HrvSyncBean> list);

    void onSyncBo(List<BloodOxySyncBean> list);

    void onSyncBp(List<BloodPressSyncBean> list);

    void onSyncPressure(List<PressureSyncBean> list);

    void onSyncBloodSugar(List<BloodSugarSyncBean> list);

    void onSyncMuslimCount(List<MuslimCountSyncBean> list);

    void onSyncTemp(List<BodyTempSyncBean> list);
}
