/*
 * Reflective bridge to an optional tracking class. The singleton's constructor instantiates it
 * only when the device config exists with open set. Otherwise both handles stay null and every
 * report becomes a logged no-op. Each report resolves a (Context, Map) method by name through
 * findMethod, which caches Method objects. It then fills an argument map and invokes the method
 * with the SDK's context. Reflection failures are logged and not rethrown.
 */
package com.c3733.sdk.core.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util2.ChannelUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TrackingBridge {
    private static volatile TrackingBridge instance;
    private Class trackingClass;
    private Object trackingInstance;
    /**
     * Keyed by method name only, so the parameter types are used just on the first lookup of each
     * name.
     */
    private HashMap methodCache = new HashMap();

    public TrackingBridge() {
        try {

            //判断是否关闭
            if(DeviceInfo.getInstance().config == null || !DeviceInfo.getInstance().config.open){
                Log.e("TrackingSdk", "投放关闭");
                return;
            }

            trackingClass = Class.forName("com.c3733.sdk.tracking.TrackingSdk");
            // Requires an accessible no-argument constructor; a failure here lands in the same
            // catch as a missing class.
            trackingInstance = trackingClass.newInstance();
        } catch (Exception e) {
            Log.e("TrackingSdk", "未找到类=TrackingSdk");
        }
    }

    public static TrackingBridge getInstance() {
        if (instance == null) {
            synchronized (TrackingBridge.class) {
                if (instance == null) {
                    instance = new TrackingBridge();
                }
            }
        }
        return instance;
    }

    private Method findMethod(String method, Class... params) {
        if (trackingClass == null || trackingInstance == null) {
            Log.e("TrackingSdk", "请先导入3733_tracking.jar包");
            return null;
        }
        Method m = null;
        try {
            // Only successful lookups are cached, so a missing method is searched for again on
            // every call.
            if (methodCache.containsKey(method)) {
                m = (Method) methodCache.get(method);
            } else {
                m = trackingClass.getDeclaredMethod(method, params);
                // Allows non-public methods of the tracking class to be invoked.
                m.setAccessible(true);
                methodCache.put(method, m);
                Log.e("TrackingSdk", "获取到方法=" + method + "," + methodCache);
            }
        } catch (Exception e) {
            Log.e("TrackingSdk", "未找到方法=" + method);
        }
        return m;
    }

    /**
     * 登录上报
     */
    public final void reportLogin(String userId) {
        Method m = findMethod("login", Context.class, Map.class);
        if (m != null) {
            try {
                Map argsMap = new HashMap();
                argsMap.put("user_id", userId);//渠道用户id
                m.invoke(trackingInstance, GameSDK.defaultSDK().getContext(), argsMap);
            } catch (Exception e) {
                Log.e("TrackingSdk", "login report error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册上报
     */
    public final void reportRegister(String uid, String way) {
        Method m = findMethod("register", Context.class, Map.class);
        if (m != null) {
            try {
                Map argsMap = new HashMap();
                argsMap.put("user_id", uid);//渠道用户id
                argsMap.put("way", way);//注册方式
                m.invoke(trackingInstance, GameSDK.defaultSDK().getContext(), argsMap);
            } catch (Exception e) {
                Log.e("TrackingSdk", "register report error");
                e.printStackTrace();
            }
        }
    }
    /**
     * 购买上报
     */
    public final void reportPurchase(String type, String name, String id, int num, String payWay, String currency, boolean isSuccess,int amount) {
        UserInfo userInfo = CoreApi.getUserInfo();
        // A per-user switch checked on top of the device-level config check made in the
        // constructor.
        if(userInfo == null || userInfo.tracking == null || !userInfo.tracking.enabled){
            Log.e("TrackingSdk", "purchase report error, user close");
            return;
        }

        Method m = findMethod("purchase", Context.class, Map.class);
        if (m != null) {
            try {
                Map argsMap = new HashMap();
                argsMap.put("type", type);//购买物品的分类
                argsMap.put("id", id);//物品id
                argsMap.put("name", name);//物品名
                argsMap.put("number", 1);//数量
                argsMap.put("pay_way", payWay);//支付方式
                argsMap.put("currency", currency);//货币符号
                argsMap.put("is_success", true);//是否成功
                argsMap.put("amount", amount);//支付金额
                m.invoke(trackingInstance, GameSDK.defaultSDK().getContext(), argsMap);
            } catch (Exception e) {
                Log.e("TrackingSdk", "purchase report error");
                e.printStackTrace();
            }
        }

    }

    /**
     * 游戏初始化
     */
    public final void init() {
        Method m = findMethod("init", Context.class, Map.class);
        if (m != null) {
            try {
                Map argsMap = new HashMap();
                // The config is read without a null check. findMethod returns non-null only when
                // the constructor saw a non-null, open config.
                argsMap.put("platform", DeviceInfo.getInstance().config.platform);//平台方
                argsMap.put("app_key", DeviceInfo.getInstance().config.appKey);// app 的key
                argsMap.put("channel", ChannelUtil.getChannel(GameSDK.defaultSDK().getContext()));
                // Debug mode is on whenever the cloud debug value is non-empty.
                argsMap.put("is_debug", !TextUtils.isEmpty(CloudUtil.getInstance().getDebugValue()));// 是否调试
                m.invoke(trackingInstance, GameSDK.defaultSDK().getContext(), argsMap);
            } catch (Exception e) {
                Log.e("TrackingSdk", "init error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置用户的唯一id
     */
    public final void setUserUniqueId(String id) {
        // The lookup is case-sensitive, so the name must match the tracking class's
        // setUserUniqueID exactly.
        Method m = findMethod("setUserUniqueID", Context.class, Map.class);
        if (m != null) {
            try {
                Map argsMap = new HashMap();
                argsMap.put("user_id", id);//渠道用户id
                m.invoke(trackingInstance, GameSDK.defaultSDK().getContext(), argsMap);
            } catch (Exception e) {
                Log.e("TrackingSdk", "setUserUniqueID report error");
                e.printStackTrace();
            }
        }
    }


}
