package com.solbeto.haohaoxiuchesf.module.ui;

/**
 * 系统通知的网页: 与 ShowWebContActivity 相同, extra "url" 为通知的网页(无链接的通知为
 * NetInterface.SYS_INFO_SHOW), extra "title" 为通知标题
 */
public class ShowWebViewSysActivity extends ShowWebContActivity {

}
