/*
 * Connects the AppsFlyer SDK to the data-report mediation layer through a lazily created
 * singleton. initAF stores the context and the AppsFlyerLib handle, and attaches an optional
 * distinct id as additional data. It then registers a conversion listener that forwards each
 * callback to the caller's JDataAFInterface, starts the SDK, starts ad-revenue tracking when
 * possible and registers a purchase-validation listener. eventTracking and getPlatformVersion rely
 * on the handle set in initAF, so before that call they only log or return a fixed version.
 * Conversion success and the first few failures are also sent to JThinkingDataAdapter through
 * reflection, so that class is only looked up by name at run time.
 */
package com.torlenex.game.datareport.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.torlenex.game.common.utils.JAppStatus;
import com.torlenex.game.common.utils.JLog;
import com.torlenex.game.datareport.appsflyer.adrevenue.JAppsFlyerAdrevenue;
import com.torlenex.game.datareport.core.api.JDataAFInterface;
import com.torlenex.game.datareport.core.api.JDataInitConfig;
import com.torlenex.game.datareport.core.mediation.JDataFuncMediation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JAppsFlyerDataAdapter extends JDataFuncMediation {

    private static final String TAG = "JAppsFlyerDataAdapter";


    private JAppsFlyerDataAdapter() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static JAppsFlyerDataAdapter instance = new JAppsFlyerDataAdapter();
    }

    public static JAppsFlyerDataAdapter getInstance() {
        return JAppsFlyerDataAdapter.SingletonHolder.instance;
    }

    /**
     * Does nothing; all AppsFlyer setup happens in initAF, so callers must use that method
     * instead.
     */
    @Override
    public void initSDK(Context context, JDataInitConfig dataInitConfig) {

    }

    /**
     * Set by initAF and passed to every logEvent call in eventTracking; null until then.
     */
    private Context appContext;

    public void initAF(Context context, String appsflyerAppId, String ssDistinctId, JDataAFInterface afInterface) {

        appContext = context;

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    JLog.d(TAG, "attribute: "+attrName + " = " + conversionData.get(attrName));
                }
                afInterface.onConversionDataSuccess(conversionData);

                // After forwarding, reports an init event to AppsFlyer itself and a success event
                // to the ThinkingData adapter, each carrying the current SDK version.
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("s_moudle_version", getPlatformVersion());
                eventTracking("s_moudle_data_af_init", eventValue);
                Map<String, Object> eventValue1 = new HashMap<>();
                eventValue.put("s_moudle_version", getPlatformVersion());
                thinkingTracking("s_moudle_data_af_conversion_success", eventValue);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                JLog.d(TAG, "error getting conversion data: " + errorMessage);
                afInterface.onConversionDataFail(errorMessage);

                // Reports only the first three failures: the counter is read before it is
                // incremented, so values 0, 1 and 2 send an event. From the fourth failure on, the
                // error is only logged and forwarded.
                if (onConversionDataFail_isUpdate < 3) {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("s_moudle_version", getPlatformVersion());
                    eventValue.put("s_moudle_result_msg", errorMessage);
                    thinkingTracking("s_moudle_data_af_conversion_fail_test", eventValue);
                }

                onConversionDataFail_isUpdate++;
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    JLog.d(TAG, "attribute: "+attrName + " = " + attributionData.get(attrName));
                }
                afInterface.onAppOpenAttribution(attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : "+errorMessage);
                afInterface.onAttributionFailure(errorMessage);
                // Same three-report cap as conversion failures, using its own counter.
                if (onAttributionFailure_isUpdate < 3) {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("s_moudle_version", getPlatformVersion());
                    eventValue.put("s_moudle_result_msg", errorMessage);
                    thinkingTracking("s_moudle_data_af_attribution_fail_test", eventValue);
                }
                onAttributionFailure_isUpdate++;
            }
        };
        // Verbose SDK logging is turned on only when JAppStatus.isDebug returns true for this
        // context.
        if(JAppStatus.isDebug(context)){
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // 将distinctId作为附加数据传给AppsFlyer
        if(ssDistinctId != null){
            // Runs before init and start below, and only for a non-null id, so no ta_distinct_id
            // key is added otherwise.
            HashMap<String, Object> additionalData = new HashMap<>();
            additionalData.put("ta_distinct_id", ssDistinctId);
            AppsFlyerLib.getInstance().setAdditionalData(additionalData);
        }
        // Storing the handle here is what later lets eventTracking send events and
        // getPlatformVersion read the real SDK version, including from the listener callbacks.
        appsFlyerLib = AppsFlyerLib.getInstance();
        // init registers the app id and conversion listener; start then begins tracking, so the
        // two calls must stay in this order.
        AppsFlyerLib.getInstance().init(appsflyerAppId, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);

        // Ad-revenue setup runs only when the JAppsFlyerAdrevenue class can be loaded by name.
        if(isLoadAdrevenue(context)){
            JAppsFlyerAdrevenue.getInstance().initAdrevenueSDK(context);
        }

        // 注册内购回调
        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                JLog.i(TAG,"AppsFlyerLib ：onValidateInApp");
            }

            @Override
            public void onValidateInAppFailure(String s) {
                JLog.i(TAG,"AppsFlyerLib ：onValidateInAppFailure="+ s);
            }
        });
    }

    /**
     * Counters live on the singleton, so the three-report caps apply across the whole process, not
     * per initAF call.
     */
    private int onConversionDataFail_isUpdate = 0;
    private int onAttributionFailure_isUpdate = 0;

    /**
     * Returns true when Class.forName loads the class. A ClassNotFoundException is logged and
     * turned into false.
     */
    public Boolean isLoadAdrevenue(Context context){
        try{
            Class.forName("com.torlenex.game.datareport.appsflyer.adrevenue.JAppsFlyerAdrevenue");
            return true;
        }catch (ClassNotFoundException e){
            JLog.d(TAG, "adrevenue类未找到！！！该类仅适用于mopub聚合平台,对接其他聚合平台可忽略。");
            return false;
        }
    }

    /**
     * Null until initAF; eventTracking and getPlatformVersion check it.
     */
    private AppsFlyerLib appsFlyerLib;

    @Override
    public void eventTracking(String eventName, Map<String, Object> eventValue) {
        if(appsFlyerLib != null){
            // A null value map is replaced by an empty HashMap, so logEvent always receives a map.
            if (eventValue == null) appsFlyerLib.logEvent(appContext, eventName, new HashMap<String, Object>());
            else appsFlyerLib.logEvent(appContext, eventName, eventValue);
        }else{
            JLog.i(TAG,"AppsFlyer未初始化无法上报！！！");
        }
    }

    /**
     * Super-property calls are accepted but have no effect for this platform.
     */
    @Override
    public void setSuperProperties(Map<String, Object> Properties) {

    }

    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void unsetSuperProperty(String superPropertyName) {

    }

    /**
     * Fixed adapter label, independent of the installed SDK.
     */
    public String getAdapterVersion() {
        return "JHWBXDataAppFlyer_V6.2.3.4";
    }

    @Override
    public String getPlatformVersion() {
        // Before initAF this returns the fixed string, so events built early carry that value and
        // not the SDK's own.
        return appsFlyerLib != null ? appsFlyerLib.getSdkVersion() : "6.2.3" ;
    }

    @Override
    public String getPlatformName() {
        return "AppsFlyer";
    }

    /**
     * 利用反射执行JThinkingDataAdapter中的eventTracking方法。
     * @param eventName 事件ID
     * @param eventValue 事件参数
     */
    public void thinkingTracking(String eventName, Map<String, Object> eventValue){
        try {
            // A missing class or missing getInstance lands in the outer catch. Failures while
            // invoking either method are caught and logged separately, so no exception reaches the
            // listener callbacks.
            Class<?> clazz = Class.forName("com.torlenex.game.datareport.thinkingdata.JThinkingDataAdapter");
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            Object instance = null;
            try {
                instance = getInstanceMethod.invoke(null);
            } catch (Throwable e) {
                JLog.i(TAG, "未能执行数数平台getInstance方法："+e.getLocalizedMessage());
            }    // 执行静态方法
            if(instance != null){
                // getMethod finds only public methods, including inherited ones. getDeclaredMethod
                // above finds any method declared on the class itself.
                Method eventTrackingMethod = clazz.getMethod("eventTracking", String.class, Map.class);
                try {
                    eventTrackingMethod.invoke(instance, eventName, eventValue);
                } catch (Throwable e) {
                    JLog.i(TAG, "未能执行数数平台eventTracking方法："+e.getLocalizedMessage());
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            JLog.i(TAG, "AF转化数据未能上传数数，对应报错："+e.getMessage());
        }
    }

}
