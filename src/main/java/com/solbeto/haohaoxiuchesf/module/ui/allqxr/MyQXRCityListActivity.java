package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import com.solbeto.haohaoxiuchesf.module.ui.CityListActivity;

/**
 * 选择城市 (非华为机型的入口): 与 CityListActivity 相同, 以 extra "city" 返回所选城市
 */
public class MyQXRCityListActivity extends CityListActivity {
}
