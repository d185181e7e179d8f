package com.zt.noninductive.entity;

public class URLListContent {
	public String burl;   // 激活上报   burl
	public String hsburl ; //曝光上报hsburl
	public String iurl;   //交互上报iurl
	public String purl;   // 广告点击上报
	public String rurl; // 点击上报rurl
	public String logurl; //错误日志上报的logurl
	public String popadurl; // 猜你喜欢更新的地址
	/**
	 * Minutes between ad refreshes, so 30 here means a refresh every 30 minutes.
	 */
	public long syncafter; //广告更新时间 （分钟）
	public String djs; // 计费事件上报
	public String feedbackurl; //广告反馈上报地址
}
