/*
 * Public-field record for one goods detail entry. JsonParser.parser_api_250102 produces it, and
 * the detail adapter reads its fields directly.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

public class GoodsDetailBean {
	
	public String cid;
	/**层数*/
	public String layout;
	public String cpic;
	public String title;
	public String info;
		
	public GoodsDetailBean(){}
	
}
