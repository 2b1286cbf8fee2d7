/*
 * Shows the same brand screen as ManualCarBrandsActivity; the only change is that isManual returns
 * false, which selects the parent's non-manual path.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently;

import com.solbeto.haohaoxiuchesf.module.ui.manual.ManualCarBrandsActivity;

/**
 * @describe 车辆品牌 (常用资料): the brand list of ManualCarBrandsActivity for the common materials
 * (api_180101); a model opens MaterialCarListActivity.
 */

public class MaterialCarBrandsActivity extends ManualCarBrandsActivity {

    @Override
    protected boolean isManual() {
        return false;
    }
}
