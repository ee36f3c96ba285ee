/*
 * Collects the Chinese user-facing texts for dialogs, the login form, payment panels, loading and
 * script-download prompts as compile-time constants. Being static final String literals, they are
 * inlined into every class that uses them, so changing one means rebuilding those classes too.
 * Names mix UPPER_CASE and camelCase, and callers use both spellings, so renaming either breaks
 * them.
 */
package com.c3733.sdk.core.res;

public class ResConstants {
    public static final String OK = "确定";
    public static final String CANCEL = "取消";
    public static final String CLOSE = "关闭";
    /**
     * Shared by the failure toasts in BoxJSBridge's openApp and openWechat.
     */
    public static final String OPEN_APP_FAILED = "打开应用失败";
    public static final String OPEN_URL_FAILED = "没有可以打开该链接的应用";
    public static final String HINT_TITLE = "提示";
    public static final String NETWORK_ERROR = "网络异常，请稍后再试";
    public static final String forceDialogTitle = "公告";
    public static final String loadingText = "加载中...";
    public static final String payButtonText = "确认支付";
    public static final String payLoadingText = "正在提交订单...";
    public static final String paySuccessText = "支付成功";
    public static final String payWaitingText = "请在打开的页面中完成支付";
    public static final String payDoneText = "支付完成";
    public static final String payFailedText = "支付失败";
    public static final String retryText = "重试";
    public static final String accountHint = "账号";
    public static final String passwordHint = "密码";
    public static final String loginText = "登录";
    public static final String loginFailedText = "登录失败";
    public static final String emptyAccountText = "请输入账号和密码";
    public static final String downloadAskText = "运行脚本需要下载组件，是否下载？";
    public static final String downloadText = "下载";
    public static final String downloadDoneText = "下载完成";
    public static final String downloadFailedText = "下载失败";
    public static final String stopScriptText = "停止脚本";
}
