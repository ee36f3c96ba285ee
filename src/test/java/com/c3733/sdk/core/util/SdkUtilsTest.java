/*
 * Tests the SDK helpers: the request JSON builders, the text codecs, reading the channel from the
 * APK Signing Block, the thread that receives HTTP post callbacks, native library extraction, and
 * resources and toasts. withSigningBlock builds a test APK by inserting a signing block into a
 * plain zip and moving the central directory offset, so getChannel can be checked with the block
 * and without it.
 */
package com.c3733.sdk.core.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.manager.GameScriptLoader;
import com.c3733.sdk.core.manager.SdkManager;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util2.ResourceLoader;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

public class SdkUtilsTest extends SdkTestSetup {

    @Test
    public void requestBuildersCarryCommonParamsDeviceIdsAndSource() throws Exception {
        initSdk();
        // ANDROID_ID is set after initSdk and is still picked up, so the builders read device ids
        // when they build the JSON.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        UserInfo user = new UserInfo();
        user.source = new UserInfo.Source();
        user.source.id = 9;
        // A user whose source.id is 9 makes every builder add source_id "9".
        CoreApi.setUserInfo(user);
        PayParams pay = new PayParams();
        pay.amount = 6;
        JSONObject[] all = {SdkUtils.buildPayJson(pay), SdkUtils.buildLoginJson("u", "t", "86", "", ""),
                SdkUtils.buildTrackingInitJson()};
        // Every builder adds the same common fields, and param_sign is always md5 of the sign
        // field followed by "key1".
        for (JSONObject json : all) {
            assertEquals("app1", json.getString("app_id"));
            assertEquals("g42", json.getString("game_id"));
            assertEquals("ch-param", json.getString("channel_id"));
            assertEquals(SdkManager.getInstance().getLaunchId(), json.getString("launch_id"));
            assertEquals(SdkUtils.md5(json.getString("sign") + "key1"), json.getString("param_sign"));
            assertEquals("9", json.getString("source_id"));
        }
        // The pay JSON carries pay_source_id and amount as strings; device ids are checked only
        // for the login and tracking builders.
        assertEquals("9", all[0].getString("pay_source_id"));
        assertEquals("6", all[0].getString("amount"));
        for (int i = 1; i < 3; i++) {
            assertEquals("aid-1", all[i].getString("deviceid"));
            assertEquals("aid-1", all[i].getString("androidid"));
        }
        // With sourceId set to 5, pay_source_id becomes "5" even though source.id is still 9.
        user.sourceId = 5;
        assertEquals("5", SdkUtils.buildPayJson(pay).getString("pay_source_id"));
    }

    @Test
    public void codecsRoundTrip() throws Exception {
        initSdk();
        // The text mixes multi-byte Chinese, ASCII and a 100-character run of one letter.
        String text = "订单 order-42 " + "x".repeat(100);
        String encoded = SdkUtils.encodeParam(text);
        // encodeParam output starts with "z" and ends with "m", and decodeParam turns it back into
        // the input.
        assertTrue(encoded.startsWith("z") && encoded.endsWith("m"));
        assertEquals(text, SdkUtils.decodeParam(encoded));

        // rsaEncryptString takes a Base64 X.509 public key and returns Base64 ciphertext that
        // PKCS#1 v1.5 decryption with the private key turns back into the text.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals(text, new String(rsa.doFinal(Base64.decode(SdkUtils.rsaEncryptString(text, publicKey), 0))));

        byte[] key = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        // Decrypting gives bytes that inflateToString turns back into the text, so
        // aesEncryptString compresses the text before encrypting it.
        String aes = SdkUtils.aesEncryptString(text, key, iv);
        assertEquals(text, SdkUtils.inflateToString(SdkUtils.aesDecryptBase64(aes, key, iv)));
        byte[] deflated = SdkUtils.deflateString(text);
        // Inflating half of the deflated bytes runs on its own thread with a 5 second limit, so
        // input that never finishes fails the test by timeout instead of hanging it; the expected
        // result is null.
        FutureTask<String> truncated = new FutureTask<>(
                () -> SdkUtils.inflateToString(Arrays.copyOf(deflated, deflated.length / 2)));
        new Thread(truncated).start();
        assertNull(truncated.get(5, TimeUnit.SECONDS));
        // Bytes that are not a valid deflate stream also give null.
        assertNull(SdkUtils.inflateToString(new byte[]{(byte) 0xFF, 1, 2}));

        // gzipBytes and gunzipStream round-trip, and md5 returns lowercase hex.
        assertEquals(text, SdkUtils.gunzipStream(new ByteArrayInputStream(SdkUtils.gzipBytes(text.getBytes()))));
        assertEquals("5d41402abc4b2a76b9719d911017c592", SdkUtils.md5("hello"));
    }

    @Test
    public void channelComesFromTheApkSigningBlock() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "app.apk");
        byte[] zip = zip("classes.dex", "dex");
        // getChannel finds the JSON stored under id 0x71777777 in the block and returns its
        // "channel" value.
        Files.write(apk.toPath(), withSigningBlock(zip, 0x71777777, "{\"channel\":\"ch-apk\",\"sub\":\"2\"}"));
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("ch-apk", SdkUtils.getChannel(app));

        // The same zip without the block gives null.
        Files.write(apk.toPath(), zip);
        assertNull(SdkUtils.getChannel(app));
    }

    @Test
    public void postAnswersOnTheMainThreadOrFails() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResponseData response) {
                // The callback keeps the response only when it runs on the main looper and
                // otherwise stores "not main", so the cast below fails if the answer arrives on
                // another thread.
                result.set(Looper.myLooper() == Looper.getMainLooper() ? response : "not main");
            }

            @Override
            public void onFailure(int code, String msg) {
                result.set(code);
            }
        };
        server.notice = "hi";
        HttpUtil.post("notice", new JSONObject(), callback);
        waitFor(() -> result.get() != null);
        assertEquals("hi", ((ResponseData) result.get()).getString("notice"));

        // A server that has been started and stopped leaves a base url with nothing listening, and
        // post then reports failure code -1.
        StubServer closed = new StubServer();
        closed.stop();
        HttpUtil.baseUrl = closed.url();
        result.set(null);
        HttpUtil.post("notice", new JSONObject(), callback);
        waitFor(() -> result.get() != null);
        assertEquals(-1, result.get());
    }

    @Test
    public void extractNativeLibTakesTheLibraryOfThisAbi() throws Exception {
        File zip = new File(activity.getCacheDir(), "libs.zip");
        // libfoo.so also sits under another ABI with different content, next to a second library
        // for this ABI, so reading "right" shows the entry was taken from the device ABI's folder
        // by name.
        Files.write(zip.toPath(), zip("lib/other_abi/libfoo.so", "wrong", "lib/" + Build.CPU_ABI + "/libbar.so", "bar",
                "lib/" + Build.CPU_ABI + "/libfoo.so", "right"));
        SdkUtils.extractNativeLib(activity, zip.getPath(), "libfoo.so", false);
        File lib = new File(GameScriptLoader.getScriptDir(activity), "libfoo.so");
        assertEquals("right", new String(Files.readAllBytes(lib.toPath())));
    }

    @Test
    public void resourcesAndToasts() {
        initSdk();
        assertNotNull(ResourceLoader.getDrawable("ic_bg_popup_bg"));
        // An unknown drawable name gives null rather than an exception.
        assertNull(ResourceLoader.getDrawable("missing"));
        assertEquals("sdk=35", ResourceLoader.readResourceAsText("/robolectric.properties").trim());
        // showNotice with empty text shows no toast, while showMessage shows its text as a toast.
        SdkUtils.showNotice("");
        assertNull(lastToast());
        SdkUtils.showMessage("你好");
        assertEquals("你好", lastToast());
    }

    /** Puts an APK Signing Block with one id-value pair before the central directory. */
    static byte[] withSigningBlock(byte[] zip, int id, String value) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // This assumes the end-of-central-directory record fills the last 22 bytes, meaning the
        // zip has no comment; the central directory offset sits 16 bytes into that record.
        int eocd = zip.length - 22;
        int cdOffset = in.getInt(eocd + 16);
        byte[] data = value.getBytes();
        // The size excludes the leading 8-byte size field: 8 for the pair length, 4 for the id,
        // the data, 8 for the trailing size and 16 for the magic. For the 30-byte JSON used above
        // this gives 66, so the buffer holds 74 bytes.
        long size = 8 + 4 + data.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // The layout is size, pair length (id plus data), id, data, size again, then the magic,
        // all little-endian.
        block.putLong(size).putLong(4 + data.length).putInt(id).put(data).putLong(size).put("APK Sig Block 42".getBytes());
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The bytes before the central directory are copied, then the block, then the central
        // directory and the EOCD, which now sit later by the length of the block.
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The EOCD's central directory offset is moved past the inserted block, because readers of
        // the APK signature format look for the block right before that offset.
        out.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        return out.array();
    }
}
