// Stand-in for the script engine that gamescript.jar carries (test class path only; the build packs
// this class into that jar): it keeps which script runs.
package com.c3733.sdk.gamescript;

import android.app.Activity;

public class GameScriptSdk {

    public static String running;

    public static void cleanState(Activity activity) {
        running = null;
    }

    public static void startGameScript(Activity activity, String script) {
        running = script;
    }

    public static void shutDown() {
        running = null;
    }
}
