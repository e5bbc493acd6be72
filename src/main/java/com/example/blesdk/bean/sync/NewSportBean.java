package com.example.blesdk.bean.sync;

import com.example.blesdk.utils.BleActivityMode;
import com.example.blesdk.utils.WorkoutControlType;

/**
 * 运动状态：the workout mode and its control state.
 */
public class NewSportBean {
    private BleActivityMode sportType;//null when the ring sends an unknown mode
    private WorkoutControlType status;//null when the ring sends an unknown state

    public BleActivityMode getSportType() {
        return sportType;
    }

    public WorkoutControlType getStatus() {
        return status;
    }

    public void setSportType(BleActivityMode sportType) {
        this.sportType = sportType;
    }

    public void setStatus(WorkoutControlType status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NewSportBean{" +
                "sportType=" + sportType +
                ", status=" + status +
                '}';
    }
}
