package com.example.blesdk.callback.data;

import com.example.blesdk.bean.sync.NewSportBean;
import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 当前运动状态 (394241, read of 1540): NewSportBean.
 */
public interface SportGetControlCallback extends DeviceDataCallback<NewSportBean> {
}
