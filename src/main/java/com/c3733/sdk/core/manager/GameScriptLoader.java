/*
 * Loads a script jar, bundled as a class-path resource, through a DexClassLoader and drives its
 * GameScriptSdk entry class by reflection. The first start call runs prepare, which checks that
 * the OpenCV library or its zip is in the private gamescript directory and shows a download dialog
 * if neither is. Otherwise prepare copies the jar out, extracts two native libraries from the zip,
 * builds the loader and resets script state via cleanState. start then calls startGameScript and
 * shows the floating view. shutDown reuses the loader that start built.
 */
package com.c3733.sdk.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.c3733.sdk.core.ui.floatview.FloatView;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.widget.dialog.DownloadDialog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

public class GameScriptLoader {

    private final static String scriptDirName = "gamescript";
    /**
     * The leading slash makes getResourceAsStream resolve from the class-path root rather than
     * from this class's package.
     */
    private final static String jarsResourcePath = "/com/c3733/sdk/core/resource/jars/";
    public static String zipName = "game_script_so.zip";
    public static String tempZipName = "game_script_so_temp.zip";
    private static String jarName = "gamescript.jar";
    private static String openCvSoName = "libopencv_java4.so";
    private static String cppSoName = "libc++_shared.so";
    private static GameScriptLoader instance;
    public static String downloadUrl = "https://downloads.example/temp/game_script_so.zip";

    public final static GameScriptLoader getInstance() {
        if (instance == null) {
            synchronized (GameScriptLoader.class) {
                if (instance == null) {
                    instance = new GameScriptLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the directory on demand and returns it with a trailing separator, so callers append
     * file names directly, e.g. filesDir + "/gamescript/" + "gamescript.jar".
     */
    public final static String getScriptDir(Context context) {
        String scriptPath = context.getFilesDir() + File.separator + scriptDirName;
        File scriptDir = new File(scriptPath);
        if (!scriptDir.exists()) {
            scriptDir.mkdirs();
        }
        return context.getFilesDir() + File.separator + scriptDirName + File.separator;
    }

    /**
     * Stays null until prepare reaches the constructor call below; start uses null as the signal
     * to prepare.
     */
    private DexClassLoader classLoader;

    /**
     * 脚本启动初始化
     */
    private void prepare(Activity context) {
        String cpuAbi = Build.CPU_ABI;
        System.out.println("当前系统架构:" + cpuAbi);
        //获取zip包路径
        String zipPath = getScriptDir(context) + zipName;
        //先判断so是否存在,不存在再判断zip是否存在
        File openCvSo = new File(getScriptDir(context), openCvSoName);
        boolean soExist = openCvSo.exists();
        // The dialog path returns before any loader is built. The caller start then fails on the
        // null loader inside its catch-all, so nothing is started on that call.
        if (!soExist && !new File(zipPath).exists()) {
            DownloadDialog downloadDialog = new DownloadDialog(context);
            downloadDialog.show();
            return;
        }


        //jar文件没有重新复制
        String path = getScriptDir(context) + jarName;
        //删除旧的jar文件
        File file = new File(path);
        // The file was just deleted, so the check below normally passes and the jar is copied
        // afresh on every prepare.
        file.delete();
        if (!file.exists() || file.length() < 1) {
            copyAsset(jarsResourcePath + jarName, path);
        }
        //解压缩zip包


        try {
            // The C++ runtime is extracted before OpenCV, since the OpenCV library links against
            // it.
            SdkUtils.extractNativeLib(context, zipPath, cppSoName, false);

            SdkUtils.extractNativeLib(context, zipPath, openCvSoName, false);


            PackageManager pm = context.getPackageManager();
            // The native library directory is only printed here; the loader below searches the
            // script directory instead.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
            String nativeLibraryDir = info.nativeLibraryDir;
            System.out.println(nativeLibraryDir);
            //测试
            System.out.println("file:" + openCvSo.exists());


            // The jar is the dex path, and the script directory serves as both the
            // optimized-output and native-library search path. This lets the extracted .so files
            // be found by the jar's native loads. The app's class loader is the parent.
            classLoader = new DexClassLoader(path,
                    getScriptDir(context),
                    getScriptDir(context),
                    context.getClassLoader());


            // Resets script state right after the loader exists, before start calls
            // startGameScript.
            invokeCleanState(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams a class-path resource to a file in 2048-byte chunks. If the resource is absent, the
     * null stream throws inside the try, leaving an empty target file and a printed stack trace.
     */
    private static void copyAsset(String sourcePath, String targetPath) {
        InputStream fis = null;
        FileOutputStream fos = null;
        System.out.println("copy files to save " + targetPath);
        try {
            fis = GameScriptLoader.class.getResourceAsStream(sourcePath);
            // From API 34, dynamically loaded code files must be read-only. The flag is set after
            // the stream is opened, and the already-open descriptor can still write.
            if (Build.VERSION.SDK_INT >= 34) {
                File file = new File(targetPath);
                fos = new FileOutputStream(file);
                file.setReadOnly();
            } else {
                fos = new FileOutputStream(targetPath);
            }
            byte[] buffer = new byte[2048];
            int byteCount = 0;
            while ((byteCount = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (Exception e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * 调用cleanState 重置程序
     */
    private void invokeCleanState(Activity context) {
        try {

            // The Throwable catch covers a missing class or method and any exception thrown by the
            // script's own cleanState.
            Class<?> cls = classLoader.loadClass("com.c3733.sdk.gamescript.GameScriptSdk");

            if (cls != null) {
                Method method = cls.getDeclaredMethod("cleanState", Activity.class);
                method.invoke(null, context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始脚本
     */
    public final void start(Activity context, String script) {
        try {

            // Only the first call, or a call after prepare bailed out, builds the loader.
            if (classLoader == null) {
                prepare(context);
            }
            Class<?> cls = classLoader.loadClass("com.c3733.sdk.gamescript.GameScriptSdk");


            if (cls != null) {
                Method[] declaredMethods = cls.getDeclaredMethods();
                Log.e("find class:", "find class:" + declaredMethods[0]);

                Method method = cls.getDeclaredMethod("startGameScript", Activity.class, String.class);
                method.invoke(null, context, script);

            }

            // Reached only if loading and invoking succeeded, so a failed start shows no floating
            // view.
            FloatView.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止运行
     */
    public final void shutDown() {
        try {
            // Without a prior successful start, classLoader is null and the resulting exception is
            // only printed.
            Class<?> cls = classLoader.loadClass("com.c3733.sdk.gamescript.GameScriptSdk");


            if (cls != null) {
                Method method = cls.getDeclaredMethod("shutDown");
                method.invoke(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
