package com.solbeto.haohaoxiuchesf.module.ui.manual;

import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarBrandsActivity;

/**
 * @describe 车辆品牌 (说明书): the brand list of MaterialCarBrandsActivity for the car manuals
 * (api_230101); a model opens ManualWebActivity.
 */

public class ManualCarBrandsActivity extends MaterialCarBrandsActivity {

    @Override
    protected boolean isManual() {
        return true;
    }
}
