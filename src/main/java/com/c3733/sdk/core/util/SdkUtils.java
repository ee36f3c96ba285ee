/*
 * Static helpers for the SDK that build signed request JSON for the init, login and pay calls from
 * the global SdkParam and the current UserInfo. They also encode and decode request payloads with
 * a key-shifted Base64 scheme, compress data with raw deflate and GZIP, and encrypt it with
 * AES-CBC and RSA. Other helpers read channel data stored in the installed APK, extract a native
 * library from a zip and build view animations and toasts. Each request builder starts from
 * buildCommonParams, adds its call-specific fields and may append device ids through addDeviceIds.
 * The one static field, unitPx, caches the toast size unit after the first toast.
 */
package com.c3733.sdk.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.c3733.channel.ChannelInfo;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceEnv;
import com.c3733.sdk.core.bean.SdkParam;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util2.ChannelUtil;
import com.c3733.sdk.core.util2.DeviceUtil;
import com.c3733.sdk.core.common.DisplayUtil;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.core.common.SignUtil;
import com.c3733.sdk.core.common.StreamUtil;
import com.c3733.sdk.core.ext.ExFromManager;
import com.c3733.sdk.core.manager.GameScriptLoader;
import com.c3733.sdk.core.manager.SdkManager;
import com.c3733.sdk.params.PayParams;
import com.github.gzuliyujiang.oaid3733.DeviceIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ResourceAsColor"})
public class SdkUtils
{
	// Set by the constructor from the "open" key, and false when the key is absent.
	public boolean open;
	// Set from the "platform" key, and an empty string when the key is absent, because optString
	// returns "" for missing keys.
	public String platform;
	// Set from the "app_key" key, with the same empty-string default as platform.
	public String appKey;

	// Uses only opt* getters, so a JSON object with missing keys still builds and leaves default
	// values. A null param throws inside the try, and the catch logs it and leaves every field at
	// its Java default.
	public SdkUtils(JSONObject param)
	{
		try
		{
			open = param.optBoolean("open");
			platform = param.optString("platform");
			appKey = param.optString("app_key");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
    // Multiplies by the display density rather than rounding, so the result keeps fractions: 16 dp
    // at density 2.75 gives 44.0 px.
    public static float dpToPx(Context context, float dp) {
        // 获取设备屏幕密度
        float density = context.getResources().getDisplayMetrics().density;
        // 计算 px 值
        return  dp * density;
    }

    // Returns the width of the current display metrics in pixels, which follows the current
    // orientation of the resources.
    public static int getScreenWidth(Context context) {
        // 获取屏幕宽度（像素单位）
        android.util.DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
    // Builds a scale animation that pivots on the view's centre (0.5 of its own width and height).
    // The finished animation always lasts 300 ms, runs once and does not keep its end state after
    // finishing.
    public static  Animation  createScaleAnimation(float fromXScale, float toXScale, float fromYScale, float toYScale,
                                                   long duration, boolean fillAfter, int repeatCount, int repeatMode) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(300); // 动画持续时间
        scaleAnimation.setRepeatCount(0); // 重复0次
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setFillAfter(false); // 动画结束后不保持状态
        return scaleAnimation;
    }
    // Slides the view from its position to distance pixels to the left. A distance of 100 gives an
    // x movement from 0 to -100.
    public static Animation createSlideLeftAnimation(int  distance ) {

        return createTranslateAnimation( 0,  -distance,    0,   0,    300,   false,   0, Animation.RESTART);

    }

    // Builds a translation in pixels relative to the view's own position. Like the scale factory,
    // the result always lasts 300 ms, plays once and returns the view to its laid-out position
    // when done.
    public static Animation createTranslateAnimation(int    fromXDelta, int    toXDelta,  int     fromYDelta,     int     toYDelta,
                                                      long  durationMillis, boolean   fillAfter, int   repeatCount, int   repeatMode
    ) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(300);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setFillAfter(false);
        return translateAnimation;
    }

    // AlphaAnimation takes floats, so the int alphas work only as 0 (transparent) and 1 (opaque).
    // The fade in and fade out helpers pass exactly these two values.
    public static Animation createAlphaAnimation(int fromAlpha, int toAlpha,
                                                  long duration, boolean fillAfter, int repeatCount, int repeatMode
    ) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setFillAfter(false);
        return alphaAnimation;
    }

    // Splits the channel map into the "channel" value and the remaining entries. The key is
    // removed first so that ChannelInfo's extras never repeat it. Returns null when the channel
    // block cannot be read or parsed.
    public static ChannelInfo readChannelFile(File file)
	{

		Map<String, Object> map = readChannelMap(file);
		if (map == null)
		{
			return null;
		} else
		{
			String channel = (String) map.get("channel");
			map.remove("channel");
			return new ChannelInfo(channel, map);
		}
	}
	// Fills the fields shared by every request. The sign uses the action name, the current time in
	// milliseconds and the app key, and paramSign is derived from that sign, so the sign must be
	// set first. CoreApi.getSDKParam() must already hold gameInfo, or the gameId line throws.
	public static RequestParams buildCommonParams(String action) {
		SdkParam sdkParam = CoreApi.getSDKParam();

		RequestParams reqParams = new RequestParams();
		reqParams.setAppId(sdkParam.appId);
		reqParams.setGameId(sdkParam.gameInfo.id);
		reqParams.setOsVersion(DeviceEnv.getOsVersion());
		reqParams.setLaunchId(SdkManager.getInstance().getLaunchId());
		reqParams.setPlatform("3");
		reqParams.setSignVersion(SignUtil.SIGN_VERSION + "");
		reqParams.setSdkVersionCode(sdkParam.sdkVersionCode + "");
		// Each call uses a fresh timestamp, so two requests for the same action get different
		// signs.
		reqParams.setSign(SignUtil.signAction(action, System.currentTimeMillis(), sdkParam.appKey));
		// Reads the sign back from reqParams, which is why this line comes after setSign.
		reqParams.setParamSign(SignUtil.signParams(reqParams.getSign(), sdkParam.appKey));
		reqParams.setExtra(sdkParam.extra);
		reqParams.setAppVersionCode(String.valueOf(AppInfo.getPackageInfo().versionCode));
		reqParams.setNetworkType(String.valueOf(DeviceUtil.getNetworkType(GameSDK.defaultSDK().getContext())));
		reqParams.setMac(DeviceEnv.getInstance().mac);
		reqParams.setOsName(DeviceEnv.getOsName());
		reqParams.setChannelId(sdkParam.channelId);
		reqParams.setSubChannel(ChannelUtil.getSubChannel());
		reqParams.setClientId(DeviceIdentifier.e(GameSDK.defaultSDK().getContext()));
		reqParams.setFirstLaunch(SdkManager.getInstance().isFirstLaunch() ? "1" : "0");

		// A non-zero userInfo.sourceId takes priority, and source.id is used only when sourceId is
		// 0 and a source object exists. With no user or no source, the source id is left unset.
		UserInfo userInfo = CoreApi.getUserInfo();
		if (userInfo != null) {
            if (userInfo.sourceId == 0) {
                if (userInfo.source != null) {
                    reqParams.setSourceId(String.valueOf(userInfo.source.id));
                }
            } else {
                reqParams.setSourceId(String.valueOf(userInfo.sourceId));
            }


		}

		return reqParams;
	}

    // SimpleDateFormat is created on each call, so concurrent callers never share one instance. It
    // uses the default locale and time zone, and an invalid pattern throws
    // IllegalArgumentException.
    public static String formatDate(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // 格式化日期
        return sdf.format(new Date(timestamp));
    }

    // Like getScreenWidth, reports the current display metrics height in pixels.
    public static int getScreenHeight(Context context) {

        android.util.DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * 创建一个从透明到不透明的淡入动画
     * @return 构造好动画的 AlphaAnimation 对象
     */
    public static  Animation createFadeInAnimation() {

        return       createAlphaAnimation(0, 1,  300, false, 0, Animation.RESTART);
    }
    // Moves the view distance pixels to the right from where it stands. The slide left helper uses
    // the same distance with the opposite sign.
    public static Animation createSlideRightAnimation(int  distance ) {

        return       createTranslateAnimation( 0,  distance, 0,    0,     300,   false,   0, Animation.RESTART);
    }
    // Builds a form-style body with the keys user_token, param_token, session_id and data.
    // param_token is md5(md5(userToken + "float") + appKey), and a missing user counts as an empty
    // token. The order number is wrapped as JSON and then sent through encodeParam. The values are
    // not URL-encoded.
    public static String buildRequestBody(String orderNum) {
        SdkParam sdkParam = CoreApi.getSDKParam();
        StringBuilder sb = new StringBuilder();
        UserInfo user = CoreApi.getUserInfo();
        String userToken = (user==null) ? "":user.token;
        // The inner hash is a 32-character lowercase hex string, and the app key is appended to it
        // before the outer hash.
        String token = md5(md5(userToken+"float") + sdkParam.appKey);

        sb.append("user_token").append("=").append(userToken);
        sb.append("&");
        sb.append("param_token").append("=").append(token);
        sb.append("&");
        sb.append("session_id").append("=").append(sdkParam == null ? "" : (sdkParam.sessionId == null ? "" : sdkParam.sessionId));
        sb.append("&");
        sb.append("data").append("=").append(encodeParam(buildOrderJson(orderNum)));
        return sb.toString();
    }

    /**
     * RSA 公匙加密
     *
     * @param str       加密字符串
     * @param publicKey 公钥
     * @return Base64 编码的密文，失败时返回 null
     */
    public static String rsaEncryptString(String str, String publicKey) {

        // With PKCS1 padding the plaintext may be at most the key size in bytes minus 11, for
        // example 117 bytes for a 1024-bit key. Any error returns null instead of throwing.
        Logger.debug(publicKey);
        //base64编码的公钥

        Cipher cipher = null;
        byte[] result = null;
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // getBytes uses the platform default charset, so the bytes encrypted depend on it for
            // non-ASCII text.
            result = cipher.doFinal(str.getBytes());
            Logger.debug(result.length + "");
            Logger.debug(new String(result).length() + "");

            // Base64.DEFAULT inserts line breaks every 76 characters, so long ciphertexts come
            // back on several lines.
            return Base64.encodeToString(result, Base64.DEFAULT);


        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * AES 加密
     * @param plaintText 要加密的字符串
     * @param key 加密用的key
     * @param iv 偏移量
     * @return 密文
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String aesEncryptString(String plaintText, byte[] key, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Compresses before encrypting, so the receiver must AES-decrypt and then raw-inflate.
        // inflateToString handles the second step because both use headerless deflate.
        byte[] compress = SdkUtils.deflateString(plaintText);
        return SdkUtils.aesEncryptBase64(compress, key, iv);
    }

    // Inflater(true) expects raw deflate data with no zlib header, which matches the output of
    // deflateString. Returns the UTF-8 text, or null if the data is corrupt or truncated.
    public static String inflateToString(byte[] data) {
        final Inflater decompressor = new Inflater(true);
        byte[] result = null;
        decompressor.reset();
        decompressor.setInput(data);
        final ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompressor.finished()) {
                int i = decompressor.inflate(buf);
                // When inflate produces nothing and also wants more input, the stream has ended
                // early. Treating this as an error stops an endless loop on truncated data.
                if (i == 0 && decompressor.needsInput()) {
                    throw new DataFormatException("truncated data");
                }
                o.write(buf, 0, i);
            }
            result = o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Frees the native zlib memory. This runs after the try block, so it still runs when
        // inflation failed.
        decompressor.end();
        return result == null ? null : new String(result, Charset.forName("UTF-8"));
    }

    // Loads a JSON block from the file through ChannelInfo.readBlock and copies every key into a
    // HashMap. Each value is read with getString, so numbers and booleans become strings. Returns
    // null when the block is missing or the JSON is invalid.
    public static Map readChannelMap(File file)
	{
		Map map = null;
		try
		{
			String content = ChannelInfo.readBlock(file, 1903654775);
			if (content != null)
			{
				JSONObject json = new JSONObject(content);
				Iterator keys = json.keys();
				Map result = new HashMap();
				while (keys.hasNext())
				{
					String key = keys.next().toString();
					result.put(key, json.getString(key));
				}
				map = result;
			}
		} catch (JSONException e)
		{

            e.printStackTrace();
		}
        return map;
    }

    // Returns 0 for null, an empty string or unparseable text, and never throws. For example,
    // "3.5" gives 3.5 and "abc" gives 0.0.
    public static double parseDoubleSafe(String s) {
        double result = 0;
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        try {
            result = Double.parseDouble(s);
        } catch (Exception ignored) {
        }

         return result;

    }
    /**
     * 创建一个从不透明到透明的淡出动画
     * @return 构造好动画的 AlphaAnimation 对象
     */
    public static Animation createFadeOutAnimation() {
        return createAlphaAnimation(1, 0,  300, false , 0, Animation.RESTART);
    }public static Animation createSlideDownAnimation(int  distance ) {
        return createTranslateAnimation(0,0, 0,  distance,     300,   false,   0, Animation.RESTART);
    }
    // Returns null when the APK path or its channel block cannot be read.
    public static String getChannel(Context context) {
        ChannelInfo apkInfo = readChannelInfo(context);
        return apkInfo == null ? null : apkInfo.getChannel();
    }

    // Decodes the Base64 text and decrypts it with AES-CBC. It returns the raw bytes without
    // inflating them.
    public static byte[] aesDecryptBase64(String ciphertextBase64, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = Base64.decode(ciphertextBase64, Base64.DEFAULT);
        return aesCrypt(data, Cipher.DECRYPT_MODE, key, iv);
    }
    // AnimationSet(true) makes both children share the set's interpolator. The view shrinks from
    // 1.2x to normal size while fading from transparent to opaque, and both parts run together for
    // 300 ms.
    public static Animation createScaleFadeInAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(createScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, 300, false, 0, Animation.RESTART));
        animationSet.addAnimation(createFadeInAnimation());
        return animationSet;
    }
    // The reverse of the scale fade in: the view shrinks to 0.8x while fading out.
    public static Animation createScaleFadeOutAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(createScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, 300, false, 0, Animation.RESTART));
        animationSet.addAnimation(createFadeOutAnimation());
        return animationSet;
    }
    // Decrypts with the X.509 public key string through rsaCrypt, so the data must fit in one RSA
    // block. Longer data goes through rsaDecryptChunked.
    public static byte[] rsaDecryptBase64(String ciphertextBase64, String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] ciphertext = Base64.decode(ciphertextBase64, Base64.DEFAULT);
        return rsaCrypt(ciphertext, publicKey, Cipher.DECRYPT_MODE);
    }public static Animation createSlideUpAnimation(int  distance ) {
        return       createTranslateAnimation( 0,  0, distance,   0,     300,   false,   0, Animation.RESTART);
    }
    // Chains getApkPath, then readChannelFile, then readChannelMap.
    public static ChannelInfo readChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) return null;
        return readChannelFile(new File(apkPath));
    }
    /**
     * 编码参数：Base64 后逐字符加上密钥字符，以 "_" 分隔，首尾加 "z" 和 "m"
     */
    public static String encodeParam(String str) {
        // Read before the null check, so the SDK params must be set even when str is null.
        char[] cipherKey = CoreApi.getSDKParam().cipherKey;
        if (str == null) {
            return "";
        }
        // encodeBase64Chunked adds CRLF breaks every 76 characters, and those break characters are
        // shifted and encoded like any other.
        String b64 = base64Encode(str);
        StringBuffer sb = new StringBuffer();
        char[] chars = b64.toCharArray();
        sb.append("z");
        for (int i = 0; i < chars.length; i++) {
            sb.append(chars[i] + cipherKey[(SignUtil.SIGN_VERSION + i) % cipherKey.length]);
            sb.append("_");
        }
        // Removes the trailing "_" left by the loop before the "m" end marker is added.
        sb.deleteCharAt(sb.length() - 1);
        return sb.append("m").toString();
    }
    // Reverses encodeParam by removing the "z" and "m" markers, splitting on "_" and subtracting
    // the same key character from each number. The key index must start at the same SIGN_VERSION
    // offset as the encoder. Input without both markers returns "", and a non-numeric part throws
    // NumberFormatException.
    public static String decodeParam(String str) {
        SdkParam sdkParam = CoreApi.getSDKParam();
        char[] cipherKey = sdkParam.cipherKey;
        if (str == null) {
            return null;
        }
        String result = "";
        if (str.startsWith("z") && str.endsWith("m")) {
            StringBuffer sb = new StringBuffer(str);
            sb.deleteCharAt(0);
            sb.deleteCharAt(sb.length() - 1);

            String[] codes = sb.toString().split("_");
            StringBuffer b64 = new StringBuffer();
            for (int i = 0; i < codes.length; i++) {
                int code = Integer.parseInt(codes[i]);
                char t = (char) (code - cipherKey[(SignUtil.SIGN_VERSION + i) % cipherKey.length]);
                b64.append(t);
            }

            result = base64Decode(b64.toString());
        }

        return result;
    }
    // Starts distance pixels to the left of the view and slides into place.
    public static Animation createSlideFromLeftAnimation(int  distance ) {
        return createTranslateAnimation(-distance,0,   0, 0, 300,   false,   0, Animation.RESTART);
    }
    // Returns the path of the base APK from ApplicationInfo.sourceDir. Any Throwable, or missing
    // application info, gives null.
    private static String getApkPath(Context context) {
        String result;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                result = null;
            } else {
                result = appInfo.sourceDir;
            }
        } catch (Throwable e) {
            result = null;
        }

        return result;
    }
    // Starts distance pixels to the right and slides into place.
    public static Animation createSlideFromRightAnimation(int  distance ) {
        return    createTranslateAnimation(distance,0,   0, 0,    300,  false,  0, Animation.RESTART);
    }
    //获取当前日期字符串
    public static String getCurrentDate() {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(currentTimeMillis));
    }
	// Gunzips first when gzipStream is set, then decodes the z…m encoding when rawStream is set.
	// This order is needed because the encoded text sits inside the compressed bytes. A failed
	// gunzip gives null, and decodeParam passes null through.
	public static String readStream(InputStream is, boolean rawStream, boolean gzipStream)
	{
		String data;
		if (gzipStream)
			data = gunzipStream(is);
		else
			data = StreamUtil.readString(is);

		if (rawStream)
			return decodeParam(data);
		else
			return data;
	}

	// Adds or replaces the "z" key. If origJson is not a valid JSON object, the input string is
	// returned unchanged.
	public static String addSignField(String origJson, String sign)
	{
		try
		{
			JSONObject json = new JSONObject(origJson);
			json.put("z", sign);
			origJson = json.toString();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return origJson;
	}

    // Both helpers use the platform default charset for the string bytes, and the decoder skips
    // the CRLF breaks added by the chunked encoder.
    public static String base64Decode(String s) {
        byte[] bytes = org.apache.commons.codec.binary.Base64.decodeBase64(s.getBytes());
        return new String(bytes);
    }

    public static String base64Encode(String s) {
        byte[] bytes = org.apache.commons.codec.binary.Base64.encodeBase64Chunked(s.getBytes());
        return new String(bytes);
    }

    /**
     * 用RSA公钥加密并进行Base64编码
     *
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String rsaEncryptBase64(byte[] data, String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Encrypts with the public key in a single RSA block, so data longer than the key size
        // minus 11 bytes throws IllegalBlockSizeException. The Base64 output is line-wrapped.
        byte[] result = rsaCrypt(data, publicKey, Cipher.ENCRYPT_MODE);
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    /**
     * 用AES加密并进行Base64编码
     *
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String aesEncryptBase64(byte[] plaintext, byte[] aesKey, byte[] aesIv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key length chooses AES-128, AES-192 or AES-256, and the IV must be 16 bytes, or init
        // throws.
        byte[] result = aesCrypt(plaintext, Cipher.ENCRYPT_MODE, aesKey, aesIv);
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    /**
     * 构建初始化参数json串
     */
    public static JSONObject buildTrackingInitJson() {
        // Unlike the other builders, a JSON error here is rethrown as a RuntimeException instead
        // of being logged.
        RequestParams reqParams = buildCommonParams("trackingInit");
        JSONObject json = reqParams.toJson();
        try {
            json.put("fit", SdkManager.getInstance().getFit());
            json.put("model", Build.MODEL);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        addDeviceIds(json);

        return json;
    }

    /**
     * 构建支付json串
     */
    public static JSONObject buildPayJson(PayParams payParams) {
        // Starts from the common params signed with action "pay", then adds game, order and user
        // fields. The pay source id follows the same sourceId-then-source.id priority as
        // buildCommonParams.
        SdkParam sdkParam = CoreApi.getSDKParam();
        RequestParams reqParams = buildCommonParams("pay");
        reqParams.setChannelId(sdkParam.channelId);
        reqParams.setGameName(sdkParam.gameInfo.name);
        reqParams.setGameKey(sdkParam.gameInfo.key);
        reqParams.setServerId(payParams.serverid);
        reqParams.setProductName(payParams.productname);
        reqParams.setProductDesc(payParams.productdesc);
        reqParams.setAttach(payParams.attach);
        reqParams.setAmount(payParams.amount + "");
        reqParams.setRoleId(payParams.roleid);
        reqParams.setPayParams(payParams.pay_params);

        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            reqParams.setUsername(userInfo.username);
            reqParams.setUserToken(userInfo.token);
            if (userInfo.sourceId == 0) {
                if (userInfo.source != null) {
                    reqParams.setPaySourceId(String.valueOf(userInfo.source.id));
                }
            } else {
                reqParams.setPaySourceId(String.valueOf(userInfo.sourceId));
            }
        }

        JSONObject json = reqParams.toJson();

        if (SdkUtils.isExFromEnabled()) {
            try {
                json.put("ex_from", ExFromManager.getInstance().getExFrom());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * 构建登录json串
     *
     * @param userId
     * @return
     */
    public static JSONObject buildLoginJson(String userId, String token, String countryCode, String optExtra, String uid) {
        // Signs with action "login", always sends loginType "1" and adds countryCode after toJson
        // because RequestParams has no setter for it. The result also carries the device ids.
        SdkParam sdkParam = CoreApi.getSDKParam();
        RequestParams reqParams = buildCommonParams("login");
        reqParams.setUserId(userId);
        reqParams.setChannelId(sdkParam.channelId);
        reqParams.setGameName(sdkParam.gameInfo.name);
        reqParams.setGameKey(sdkParam.gameInfo.key);
        reqParams.setLoginToken(token);
        reqParams.setExtraInfo(optExtra);
        reqParams.setUid(uid);
        reqParams.setLoginType("1");
        JSONObject json = reqParams.toJson();
        try {
            json.put("countryCode", countryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 添加设备标识参数
        return addDeviceIds(json);
    }

    /**
     * 添加 deviceid、androidid、oaid、imei 参数
     *
     * @param json
     * @return
     */
    public static JSONObject addDeviceIds(JSONObject json) {
        // All three values come from the activity context. Any exception or error, including a
        // missing activity, is logged, and json is returned with whatever fields were put before
        // the failure.
        try {
            String oaid = com.github.gzuliyujiang.oaid3733.DeviceIdentifier.c(com.c3733.sdk.GameSDK.defaultSDK().getActivityContext());
            String imei = com.github.gzuliyujiang.oaid3733.DeviceIdentifier.b(com.c3733.sdk.GameSDK.defaultSDK().getActivityContext());

            String android_id = com.github.gzuliyujiang.oaid3733.DeviceIdentifier.d(com.c3733.sdk.GameSDK.defaultSDK().getActivityContext());
            String deviceid ="";


            // On API 29 and above, deviceid prefers oaid, then imei, then android_id. Below 29 it
            // prefers imei, then android_id, and oaid is sent as an empty string.
            if (Build.VERSION.SDK_INT>=29){
                if (!TextUtils.isEmpty(oaid)){
                    deviceid  =oaid;
                }else if (!TextUtils.isEmpty(imei)){
                    deviceid  =imei;
                }else {
                    deviceid  =android_id;
                }
            }else {
                if (!TextUtils.isEmpty(imei)){
                    deviceid  =imei;
                }else {
                    deviceid  =android_id;
                }
                oaid="";
            }

            json.put("deviceid", deviceid);
            json.put("androidid", android_id);
            json.put("oaid", oaid);
            json.put("imei", imei);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return json;
    }

    // Copies the first zip entry whose name ends in ".so" and contains both libName and the
    // device's CPU_ABI into the script directory. If the target file already exists, nothing is
    // scanned. The zip is still opened, so a missing zipPath is logged as an IOException.
    public static void extractNativeLib(Context context, String zipPath,
										String libName, boolean replacePath) {
		FileInputStream inputStream = null;
		ZipInputStream zipInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = new FileInputStream(zipPath);
			zipInputStream = new ZipInputStream(inputStream);

			ZipEntry zipEntry;
			// A plain substring match, so an ABI name that is part of another ABI's name can also
			// match.
			String currentCpuABI = android.os.Build.CPU_ABI;

			GameScriptLoader loader = GameScriptLoader.getInstance();
			String scriptDir = loader.getScriptDir(context);

			File destFile = new File(scriptDir, libName);
			if (!destFile.exists()) {
				while ((zipEntry = zipInputStream.getNextEntry()) != null) {
					Log.e("GameScript", zipEntry.getName());


					if (zipEntry.getName().endsWith(".so")
							&& zipEntry.getName().contains(libName)
							&& zipEntry.getName().contains(currentCpuABI)) {
						fileOutputStream = new FileOutputStream(destFile);
						byte[] buffer = new byte[1024];
						int length;
						while ((length = zipInputStream.read(buffer)) > 0) {
							fileOutputStream.write(buffer, 0, length);
						}
						// Closed here and closed again in finally. Closing a FileOutputStream
						// twice is harmless.
						fileOutputStream.close();
						zipInputStream.closeEntry();
						break;

					}
				}

				zipInputStream.close();
			}

			Log.e("GameScript", destFile.getAbsolutePath() + " : "
					+ destFile.exists());

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipInputStream != null) zipInputStream.close();
				if (fileOutputStream != null) fileOutputStream.close();
			} catch (IOException e) {
			}
		}
	}

	// Moves the view between -5 dp and +5 dp with a linear interpolator. The first run plus 7
	// reversed repeats at 10 ms each gives 8 passes, about 80 ms in total.
	public static void shakeView(View v) {
		int sizePx = DisplayUtil.dp2px(5.0F);
		Animation anim = new TranslateAnimation(-sizePx, sizePx, 0, 0);
		anim.setRepeatCount(7); // 7表示左右抖动7次，数字可以更改
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatMode(Animation.REVERSE); // REVERSE表示每次动画完毕后都会按
		// 相反的顺序执行一次（左右反复
		// 抖动）
		anim.setDuration(10);// 可以更改动画时间
		v.startAnimation(anim);
	}

	/**
	 * GZIP 压缩输入输出流
	 *
	 * @param is 不能为空
	 * @param os 不能为空
	 * @throws IOException
	 */
	public static void gzipCopy(InputStream is, OutputStream os)
			throws IOException {
		// gzos.close() also closes os, so callers cannot write to os afterwards.
		GZIPOutputStream gzos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, 1024)) != -1) {
			gzos.write(data, 0, count);
		}
		// finish writes the GZIP trailer (CRC and length). Without it, the output cannot be read
		// back.
		gzos.finish();
		gzos.close();
	}


	// Returns null when compression fails. The bytes are taken before the streams close, which
	// works because a ByteArrayOutputStream keeps its buffer.
	public static byte[] gzipBytes(byte[] input) {
		byte[] output = null;

		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(input);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			gzipCopy(bis, bos);
			output = bos.toByteArray();
			bos.flush();
			bos.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return output;
	}

	// Used for both directions, selected by mode. PKCS5 padding makes the ciphertext a whole
	// number of 16-byte blocks.
	private static byte[] aesCrypt(byte[] plaintext, int mode, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(plaintext);
	}

	// Always builds an X.509 public key from the Base64 key string, whichever mode is requested.
	private static byte[] rsaCrypt(byte[] data, String key, int mode) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		byte[] buffer = Base64.decode(key, Base64.DEFAULT);
		KeySpec keySpec = new X509EncodedKeySpec(buffer);
		Key publicKey = keyFactory.generatePublic(keySpec);
		cipher.init(mode, publicKey);
		return cipher.doFinal(data);
	}

	/**
	 * RSA公钥分段解密（每段128字节）
	 *
	 * @param encryptData 待解密数据
	 * @param key         RSA公钥字符串
	 * @param usePublic   未使用
	 * @param padding     未使用
	 * @return 明文，失败时返回 null
	 */
	public static byte[] rsaDecryptChunked(byte[] encryptData, String key,
										   boolean usePublic, boolean padding) {
		// Each 128-byte slice is decrypted separately and the plaintexts are joined in order. For
		// example, 256 bytes of input gives ceil(256/128) = 2 slices at offsets 0 and 128. Any
		// failure returns null.
		byte[] buffer;
		int maxBlock = 128;
		try {


			// 解密

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			buffer = Base64.decode(key, Base64.DEFAULT);
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer)));

			int iteration = (int) Math.ceil(encryptData.length / (double) maxBlock);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(encryptData.length);
			// 分段解密
			int from;
			int max;
			int inputLen;
			byte[] block;
			for (int i = 0; i < iteration; i++) {
				from = i * maxBlock;
				max = encryptData.length - from;
				// The last slice takes whatever bytes remain, which may be fewer than 128.
				inputLen = (max > maxBlock) ? maxBlock : max;
				block = cipher.doFinal(encryptData, from, inputLen);
				bos.write(block);
			}
			bos.flush();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Returns null for a null stream or any read or format error. The decompressed bytes are
	// decoded with the platform default charset, and the input stream is closed through
	// gzipStream.
	public static String gunzipStream(InputStream is) {
		String str = null;
		if (null != is) {
			GZIPInputStream gzipStream = null;
			ByteArrayOutputStream os = null;
			try {
				gzipStream = new GZIPInputStream(is);
				os = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int pos;
				while ((pos = gzipStream.read(buf)) > 0) {
					os.write(buf, 0, pos);
				}
				str = new String(os.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != gzipStream) {
						gzipStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					if (null != os) {
						os.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return str;
	}


	// Also treats the text "null" in any letter case as empty, so "NULL" returns true.
	public static boolean isNullOrEmpty(String text)
	{
		return text == null || text.length() == 0 || "null".equalsIgnoreCase(text);
	}
    // Formats each digest byte as two lowercase hex digits, so a byte of 0x0a becomes "0a" and the
    // result is always 32 characters. It returns null only if MD5 is unavailable, and the string
    // is hashed with the default charset.
    public static String md5(String s) {
        String res = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] results = digest.digest(s.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < results.length; ++i) {
                int number = results[i] & 255;
                String hex = Integer.toHexString(number);
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                }

                if (hex.length() != 1) {
                    sb.append(hex);
                }
            }

            res = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return res;
    }

    // Produces {"order_num": orderNum}. A null orderNum makes put remove the key, which leaves
    // "{}".
    private static String buildOrderJson(String orderNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_num", orderNum);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return json.toString();
    }
    // Skips null and empty text, so no blank toast is shown.
    public static void showNotice(String notice){
        if(!TextUtils.isEmpty(notice)){
          showToast(notice);
        }

    }
    public static void showMessage(String message){

        if(!TextUtils.isEmpty(message)){
            showToast(message);
        }
    }
    // Builds a centred toast with a 60% black rounded background. unitPx is 10 dp in pixels and is
    // computed on first use. At density 2 this gives a unit of 20 px, padding of 40 px by 16 px
    // and a corner radius of 10 px.
    public static void showToast(String message) {
        if (unitPx == 0) {
            unitPx = DisplayUtil.dp2px(10.0F);

        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0x99000000);
        gd.setCornerRadius(unitPx / 2f);
        Toast mToast;

        mToast = new Toast(GameSDK.defaultSDK().getContext());
        TextView textView = new TextView(GameSDK.defaultSDK().getContext());
        textView.setPadding(2 * unitPx, (int) (0.8 * unitPx), 2 * unitPx, (int) (0.8 * unitPx));
        textView.setBackgroundDrawable(gd);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(textView);
        mToast.show();
    }

    // Zero means not computed yet. It is filled once by showToast and then reused.
    private static int unitPx;
    // Deflater(8, true) gives level-8 compression with no zlib header or checksum, the raw format
    // inflateToString expects. finish() must come before the loop, or finished() never becomes
    // true.
    public static byte[] deflateString(String str) {
        final Deflater compressor = new Deflater(8, true);
        byte[] result = null;

        final byte[] compressData = str.getBytes(Charset.forName("UTF-8"));
        compressor.reset();
        compressor.setInput(compressData);
        compressor.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(compressData.length);

        try {
            byte[] buf = new byte[1024];
            while (!compressor.finished()) {
                int i = compressor.deflate(buf);
                bos.write(buf, 0, i);
            }
            //直接方法拿到压缩后的
            result = bos.toByteArray();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        compressor.end();

        return result;
    }

	public static boolean isExFromEnabled() {
        return "301".equals("3");
    }






}
