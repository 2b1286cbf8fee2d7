package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

/**
 * Public fields hold the values as strings, exactly as the server sends them.
 */
public class UserInfo {

	public String score;//	可用积分 
	public String grade;//	当前等级 
	
	public String userpic;//	头像 
	public String identified;//	认证：? 
	public String usernick;//	用户昵称 
	public String rank;					//排名: 
	
	public String uid;//	用户ID
}
