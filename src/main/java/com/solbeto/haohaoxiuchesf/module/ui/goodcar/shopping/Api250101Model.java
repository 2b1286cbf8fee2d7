/*
 * Container for one shop response: three goods lists and the user's info.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import java.util.ArrayList;
import java.util.List;

public class Api250101Model{
	/**
	 * The lists start empty rather than null, so callers can iterate them even when nothing is
	 * assigned. userInfo starts null.
	 */
	public List<GoodsBean> newperiod = new ArrayList<GoodsBean>();
    public UserInfo userInfo;

    public List<GoodsBean> recommend = new ArrayList<GoodsBean>();

    public List<GoodsBean> lastperiod = new ArrayList<GoodsBean>();
}
