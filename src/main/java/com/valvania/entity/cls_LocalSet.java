package com.valvania.entity;

/**
 * Keeps five local client preferences as plain ints with get/set pairs. Nothing converts them to
 * booleans or checks their range, so every caller must agree on what each value means. All of them
 * start at 0 on a new instance.
 */
public class cls_LocalSet {
	//自动登录
	private int iAutoLogin; 
	//流类型
	private int iStreamType; 
	//休眠复位
	private int iDormant; 
	//记住 密码
	private int iRemember;
	//分频
	private int splitScreen;
	
	public int getiAutoLogin() {
		return iAutoLogin;
	}
	public void setiAutoLogin(int iAutoLogin) {
		this.iAutoLogin = iAutoLogin;
	}
	
	public int getiStreamType() {
		return iStreamType;
	}
	public void setiStreamType(int iStreamType) {
		this.iStreamType = iStreamType;
	}
	public int getiDormant() {
		return iDormant;
	}
	public void setiDormant(int iDormant) {
		this.iDormant = iDormant;
	}

	public int getiRemember() {
		return iRemember;
	}
	public void setiRemember(int iRemember) {
		this.iRemember = iRemember;
	}
	public int getSplitScreen() {
		return splitScreen;
	}
	public void setSplitScreen(int splitScreen) {
		this.splitScreen = splitScreen;
	}
}
