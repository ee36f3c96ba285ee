/*
 * Builds a game Activity that runs against a local StubServer, then play() presses each of its
 * buttons in turn: login, pay, clicker, script download and run, and event page. It prints what
 * each one produced. onCreate points the SDK's static URLs at the stub before GameSDK init, so
 * every request goes to the stub. play() then waits for DeviceInfo's config before it presses
 * anything. The steps share one Activity and one server. Later steps read dialogs, toasts and
 * windows that earlier presses left behind, so their order matters.
 */
package com.c3733.example;

import static com.c3733.sdk.SdkTestSetup.find;
import static com.c3733.sdk.SdkTestSetup.lastToast;
import static com.c3733.sdk.SdkTestSetup.waitFor;
import static com.c3733.sdk.SdkTestSetup.zip;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.bean.SdkParam;
import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.jsbridge.BoxWebActivity;
import com.c3733.sdk.core.manager.GameScriptLoader;
import com.c3733.sdk.core.util.HttpUtil;
import com.c3733.sdk.gamescript.GameScriptSdk;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A game that uses the SDK, against the stub back end; play() presses its buttons in turn under
 * Robolectric and prints what each brought back. Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Host Activity for the demo. It owns the stub server for the whole run and holds the column
     * of buttons that press() searches.
     */
    public static class GameActivity extends Activity {
        StubServer server;
        LinearLayout buttons;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // The StubServer constructor throws a checked exception, and onCreate cannot
                // declare one, so the exception is wrapped.
                server = new StubServer();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // These static fields must be set before GameSDK init and before any press, so that
            // the requests built from them reach the stub.
            HttpUtil.baseUrl = server.url();
            GameScriptLoader.downloadUrl = server.url() + "/game_script_so.zip";
            SdkParam param = new SdkParam();
            param.appId = "demo";
            param.appKey = "demo-key";
            param.channelId = "demo-channel";
            param.cipherKey = "demo".toCharArray();
            param.gameInfo.id = "1";
            param.gameInfo.name = "Demo";
            // init stores this Activity, and the login and pay dialogs later open on top of it.
            GameSDK.defaultSDK().init(this, param);

            buttons = new LinearLayout(this);
            buttons.setOrientation(LinearLayout.VERTICAL);
            // press() and find() look up these labels, so renaming a label here breaks the
            // matching step in play().
            button("登录", v -> GameSDK.defaultSDK().login());
            button("购买钻石", v -> {
                PayParams pay = new PayParams();
                pay.productname = "钻石";
                pay.roleid = "role-1";
                pay.amount = 6;
                GameSDK.defaultSDK().pay(pay);
            });
            button("连点器", v -> FloatingManager.getInstance().show(this));
            button("运行脚本", v -> GameScriptLoader.getInstance().start(this, "daily"));
            // play() reads this "url" extra back from the next started activity.
            button("活动页", v -> startActivity(new Intent(this, BoxWebActivity.class).putExtra("url", server.url() + "/event")));
            setContentView(buttons);
        }

        private void button(String text, View.OnClickListener action) {
            Button button = new Button(this);
            button.setText(text);
            button.setOnClickListener(action);
            buttons.addView(button);
        }

        /**
         * Clicks the button whose text matches, then calls waitFor with a condition that is
         * already true, so the click settles before play() looks at the result.
         */
        void press(String text) {
            find(buttons, text).performClick();
            waitFor(() -> true);
        }
    }

    @Test
    public void play() throws Exception {
        // setup() runs onCreate, so the server and the buttons exist when get() returns.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The server exists only after onCreate, so the account can only be added here.
        game.server.addAccount("player", "secret");
        // Login is pressed only after DeviceInfo.config has been filled in.
        waitFor(() -> DeviceInfo.getInstance().config != null);

        game.press("登录");
        // AccountView shows the login form as the latest dialog; the fields are found inside its
        // window by their text.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(form, "账号").setText("player");
        find(form, "密码").setText("secret");
        find(form, "登录").performClick();
        // Login finishes asynchronously, so the step waits until CoreApi holds a user.
        waitFor(() -> CoreApi.getUserInfo() != null);
        System.out.println("user: " + CoreApi.getUserInfo().userId + " " + CoreApi.getUserInfo().nickname);

        game.press("购买钻石");
        Dialog payDialog = ShadowDialog.getLatestDialog();
        find(payDialog.getWindow().getDecorView(), "确认支付").performClick();
        // The "支付完成" button appears only after payment is confirmed, so the step waits for it
        // before clicking.
        waitFor(() -> find(payDialog.getWindow().getDecorView(), "支付完成") != null);
        find(payDialog.getWindow().getDecorView(), "支付完成").performClick();
        // The sleep plus the waitFor give work started by that last click time to finish before
        // the order is read.
        Thread.sleep(300);
        waitFor(() -> true);
        System.out.println("order: " + game.server.orders.get("O1").getString("status") + " (1 = unpaid: only a test marks orders paid)");

        game.press("连点器");
        // FloatingItem.show adds clicker views to this Activity's WindowManager, so the shadow's
        // view count is the number of clicker windows shown.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        System.out.println("clicker windows: " + windows.getViews().size());

        // The zip holds two empty library files under lib/<ABI>/ for the current ABI, served at
        // the path GameScriptLoader downloads from.
        String libs = "lib/" + Build.CPU_ABI + "/";
        game.server.files.put("game_script_so.zip", zip(libs + "libc++_shared.so", "", libs + "libopencv_java4.so", ""));
        game.press("运行脚本");
        // Accepting the alert starts the download, which reports through a toast that starts with
        // "下载".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lastToast() != null && lastToast().startsWith("下载"));
        System.out.println("download: " + lastToast());
        // The second press runs the script, now that the libraries are downloaded.
        game.press("运行脚本");
        System.out.println("script running: " + GameScriptSdk.running);

        game.press("活动页");
        System.out.println("web page: " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        game.server.stop();
    }
}
