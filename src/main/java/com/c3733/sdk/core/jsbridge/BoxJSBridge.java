/*
 * Gives a page's JavaScript access to SDK, user and device data, and to app-launch actions,
 * through methods marked @JavascriptInterface. It works against the Context and close action that
 * a BoxJSInterface supplies. WebView calls these methods on its own bridge thread, so finishing,
 * closing, toasts and loading-dialog dismissal are posted to a Handler made when the bridge is
 * built. getAuthInfo collects channel, token, device and version fields into one JSON string, and
 * adds the activity fields only when the four-argument constructor was used.
 */
package com.c3733.sdk.core.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.SdkInfo;
import com.c3733.sdk.core.manager.CloudUtil;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.view.dialog.DialogBuilder;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ChannelUtil;
import com.c3733.sdk.core.util2.DeviceUtil;
import com.c3733.sdk.core.util2.EwmUtil;
import com.c3733.sdk.core.util2.IntentUtil;
import com.c3733.sdk.core.util2.LoadingDialogUtil;
import com.c3733.sdk.core.util2.Logger;

import org.json.JSONObject;

public class BoxJSBridge {
	
	/**
	 * Set only by the four-argument constructor. While it is false, the three activity fields
	 * below keep their defaults and getAuthInfo leaves them out.
	 */
	private boolean hasActivityInfo;
	private int activityId;
	private String activityTitle;
	private String gameName;

	private Handler handler;
	
	BoxJSInterface jsInterface;
	
	/**
	 * Written by the page through sendOpen; nothing in this class reads it.
	 */
	public boolean isOpen;
	
	/**
	 * The Handler binds to the constructing thread's Looper, so the bridge must be built on a
	 * thread that has one, such as the main thread in onCreate.
	 */
	public BoxJSBridge(BoxJSInterface jsInterface) {
		this.jsInterface = jsInterface;
		handler = new Handler();
	}


	public BoxJSBridge(BoxJSInterface jsInterface, int id, String title, String gameName) {
		this.jsInterface = jsInterface;
		handler = new Handler();
		hasActivityInfo = true;
		activityId = id;
		activityTitle = title;
		this.gameName = gameName;
	}

	@JavascriptInterface
	public boolean checkInstall(String pkg) {
		return IntentUtil.isInstalled(jsInterface.getContext(), pkg);
	}
	
	@JavascriptInterface
	public void close() {
		Logger.log("close window");
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				((Activity)(jsInterface.getContext())).finish();
			}
		});
	}


	@JavascriptInterface
	public void close(boolean logout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jsInterface.close();
            }
        });
    }
	
	@JavascriptInterface
	public void dismissLoadingDialog() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				LoadingDialogUtil.dismiss();
			}
		});
	}
	
	@JavascriptInterface
	public String getAuthInfo() {
		// A put that throws is logged, and the fields put before it are still returned. getToken
		// gives an empty string when nobody is signed in. sdkInt is sent as a string and useEwm as
		// "1" or "0".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("channel", ChannelUtil.getChannel());
			jsonObject.put("isTest", Logger.isTest);
			jsonObject.put("token", getToken());
			jsonObject.put("uuid", DeviceInfo.getUuid());
			jsonObject.put("versionCode",SdkInfo.getInstance().versionCode);
			jsonObject.put("sdkInt",""+ Build.VERSION.SDK_INT);
			jsonObject.put("androidVersion", DeviceUtil.getAndroidVersion());
			jsonObject.put("useEwm", EwmUtil.isEnabled()? "1" : "0");
			if (hasActivityInfo) {
				jsonObject.put("activityId", activityId);
				jsonObject.put("activityTitle", activityTitle);
				jsonObject.put("gameName", gameName);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		String result = jsonObject.toString();
		Logger.log("getAuthInfo");
		return result;
	}
	
	@JavascriptInterface
	public String getFrom() {
		Logger.log("getFrom");
		return "3";
	}
	
	@JavascriptInterface
	public String getGameId() {
		return DeviceInfo.getInstance().gameId;
	}
	
	@JavascriptInterface
	public String getModel() {
		Logger.log("getModel");
		return Build.MODEL;
	}
	
	@JavascriptInterface
	public long getSubUserId() {
		UserInfo ui = CoreApi.getUserInfo();
		if (ui != null) {
			if (ui.subUserId != 0) {
				return ui.subUserId;
			} else if (ui.subUser != null) {
				return ui.subUser.id;
			}
		}
		return 0;
	}
	
	@JavascriptInterface
	public String getToken() {
		UserInfo ui = CoreApi.getUserInfo();
		Logger.log("getToken");
		// With no signed-in user the page gets an empty string rather than null.
		return ui == null ? "" : ui.token;
	}

	@JavascriptInterface
	public void goToBoxRoleDetail(String url) {
		ChannelUtil.openBoxRoleDetail(GameSDK.defaultSDK().getActivityContext(), url);
	}


	@JavascriptInterface
	public void goToGame(String jsonStr) {
		// The call is skipped entirely while the SDK has no context.
		final Context context = GameSDK.defaultSDK().getContext();
		if (context != null) {
			Logger.log("goToGame", jsonStr);
			ChannelUtil.openGame(context, jsonStr, 0);
		}
	}

	@JavascriptInterface
	public String init() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Always answers with the JSON text {"verify":1}.
			jsonObject.put("verify", 1);
		} catch (Exception e) {
			Logger.error(e);
		}
		return jsonObject.toString();
	}

	@JavascriptInterface
	public boolean isInCloud() {
		return CloudUtil.isInCloud();
	}
	
	@JavascriptInterface
	public void logout() {
		GameSDK.defaultSDK().logout();
	}
	
	@JavascriptInterface
	public void openApp(String pkg) {
		try {
			// A package with no launcher entry yields a null intent, so addFlags throws and the
			// missing app ends in the catch with the failure toast. FLAG_ACTIVITY_NEW_TASK lets
			// startActivity work from a non-Activity context.
			Intent intent = jsInterface.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			jsInterface.getContext().startActivity(intent);
		} catch (Exception e) {
			SdkUtils.showToast(ResConstants.OPEN_APP_FAILED);
			Logger.error(e);
		}
	}
	
	@JavascriptInterface
	public void openApp(String pkg, String missingAppMessage) {
		try {
			Intent intent = jsInterface.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			jsInterface.getContext().startActivity(intent);
		} catch (Exception e) {
			Logger.error(e);
			if (!TextUtils.isEmpty(missingAppMessage)) {
				new DialogBuilder(jsInterface.getContext()).setMessage(ResConstants.HINT_TITLE, missingAppMessage, "").show();
			} else {
				SdkUtils.showToast(ResConstants.OPEN_APP_FAILED);
			}
		}
	}
	
	@JavascriptInterface
	public void openInBrowser(String url) {
		Logger.log("openInBrowser", url);
		openInBrowser(url, null);
	}
	
	@JavascriptInterface
	public boolean openInBrowser(String url, String missingAppMessage) {
		Logger.log("openInBrowser", url);
		// The fourth argument is true only when no message was given. When a message is given and
		// the open fails, that message is shown here in a dialog; an empty message shows nothing.
		boolean succ = IntentUtil.openUrl(jsInterface.getContext(), url, null, missingAppMessage == null);
		if (!succ && !TextUtils.isEmpty(missingAppMessage)) {
			new DialogBuilder(jsInterface.getContext()).setMessage(ResConstants.HINT_TITLE, missingAppMessage, "").show();
		}
		return succ;
	}

	@JavascriptInterface
	public void openInNewWindow(String url) {
	}
	
	@JavascriptInterface
	public void openUrl(String url) {
		openUrl(url, null);
	}

	@JavascriptInterface
	public void openUrl(String url, String missingAppMessage) {
		IntentUtil.openUrl(jsInterface.getContext(), url, missingAppMessage, true);
	}
	
	@JavascriptInterface
	public void openWechat() {
		Intent intent=GameSDK.defaultSDK().getActivityContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (intent == null) {
			showToast(ResConstants.OPEN_APP_FAILED);
			return;
		}

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setComponent(intent.getComponent());
		GameSDK.defaultSDK().getActivityContext().startActivity(i);

	}

	@JavascriptInterface
	public int sdkVersionCode() {
		return SdkInfo.getInstance().versionCode;
	}
	@JavascriptInterface
	public String sdkVersionName() {
		return SdkInfo.getInstance().versionName;
	}
	@JavascriptInterface
	public void sendEmail(String url) {
		DeviceUtil.sendEmail(jsInterface.getContext(), url, "","");
	}
	
	@JavascriptInterface
	public void sendOpen(boolean open) {
		isOpen = open;
	}
	
	@JavascriptInterface
	public void showToast(final String text) {
		// Posted so the toast is made on the Handler's thread and not on the bridge thread.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(jsInterface.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@JavascriptInterface
	public void showLoadingDialog() {
		LoadingDialogUtil.show(jsInterface.getContext());
	}
	
	@JavascriptInterface
	public void showLoadingDialog(String text) {
		LoadingDialogUtil.show(jsInterface.getContext(), text);
	}
	
	@JavascriptInterface
	public void updateSession() {
		
	}
}
