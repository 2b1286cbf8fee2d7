/*
 * Carries the status part of a server response: a numeric code, a tag message, a database version
 * string, the new post id and a device id. By the field comments, a code of 0 means failure. The
 * no-argument constructor leaves code at 0, so a result built that way reads as failed until
 * setCode is called.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/*
 * 后台返回的请求是否成功的标记的实体
{
  "qxr_lists": [

  ],
  "qxr_result": {
    "tag": "用户不存在！",
    "code": 0
  }
}
 * */

public class QXRResult {
	private int code  ;        //失败时  0, 成功时的非0
	private String tag  ;  //成功时 返回的字符串, 失败时的错误信息
	private String databasever  ;  //返回当前的资讯数据库的版本号, 用来做数据的更新使用
	
	/**
	 * Kept as a string, so checking for the error value means comparing against the text "0" or
	 * parsing first.
	 */
	private String tid  ;  //发表  问题/吐槽/回复  请求的 执行结果, 里面的字段就是新发表的帖子的编号, 如果错误了, 则此字段为0
	private String deviceid  ;  //后台统计设备接口信息
	
	 
	public QXRResult() {
		super();
	}

	public QXRResult(int code, String tag, String databasever, String tid,
			String deviceid) {
		super();
		this.code = code;
		this.tag = tag;
		this.databasever = databasever;
		this.tid = tid;
		this.deviceid = deviceid;
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getDatabasever() {
		return databasever;
	}
	public void setDatabasever(String databasever) {
		this.databasever = databasever;
	}
	

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
	

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

}
