/*
 * Sets up AppsFlyer ad-revenue reporting for MoPub mediation through a lazily created singleton.
 * initAdrevenueSDK first scans the app's dex entries for the MoPub ImpressionListener class and
 * returns early if it is absent. Otherwise it builds and initializes AppsFlyerAdRevenue for the
 * MoPub network, then reaches the MoPub wrapper through reflection to call recordImpressionData.
 * Exceptions during setup are caught and logged, so they do not reach the caller.
 */
package com.torlenex.game.datareport.appsflyer.adrevenue;

import android.app.Application;
import android.content.Context;

import androidx.core.util.Consumer;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;
import com.torlenex.game.common.utils.JLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;

/**
 * AF收益广告接入（仅用于Mopub聚合接入）
 */
public class JAppsFlyerAdrevenue {

    private static final String TAG = "JAppsFlyerAdrevenue";

    private JAppsFlyerAdrevenue(){}

    private static class SingletonHolder {
        private static JAppsFlyerAdrevenue instance = new JAppsFlyerAdrevenue();
    }

    public static JAppsFlyerAdrevenue getInstance() {
        return JAppsFlyerAdrevenue.SingletonHolder.instance;
    }

    public void initAdrevenueSDK(Context context){
        if(!checkMopubSDK(context)) {
            JLog.d(TAG,"未添加MoPub SDK, 该功能不可用");
            return;
        }  // 判断是否有Mopub SDK
        try {
            // The context must be an Application. Any other Context throws ClassCastException,
            // which the outer catch logs, and nothing is initialized.
            AppsFlyerAdRevenue.Builder builder = new AppsFlyerAdRevenue.Builder((Application) context);
            builder.addNetworks(AppsFlyerAdRevenueWrapperType.MOPUB);
            builder.adEventListener(new Consumer<AppsFlyerAdEvent>() {
                @Override
                public void accept(AppsFlyerAdEvent appsFlyerAdEvent) {
                    // Handle Ad Event
                    appsFlyerAdEvent.getAdNetworkEventType();
                    appsFlyerAdEvent.getAdNetworkActionName();
                    appsFlyerAdEvent.getAdNetworkPayload();
                    appsFlyerAdEvent.getAdNetworkActionName();
                }
            });
            // Initialization happens before the wrapper is looked up, so recordImpressionData runs
            // against an already initialized ad-revenue SDK.
            AppsFlyerAdRevenue.initialize(builder.build());

            // 利用反射执行AppsFlyerMoPubWrapper类来获取impressionData数据
            Class<?> clazz = Class.forName("com.appsflyer.adrevenue.adnetworks.mopub.AppsFlyerMoPubWrapper");
            // instance is a static method, hence invoke with a null receiver. If that invocation
            // fails, instance stays null and recordImpressionData is skipped.
            Method instanceMethod = clazz.getDeclaredMethod("instance");
            Object instance = null;
            try {
                instance = instanceMethod.invoke(null);
            } catch (Throwable e) {
                JLog.i(TAG, e.getLocalizedMessage());
            }    // 执行静态方法
            if(instance != null){
                Method recordImpressionDataMethod = clazz.getMethod("recordImpressionData");
                try {
                    recordImpressionDataMethod.invoke(instance);
                } catch (Throwable e) {
                    JLog.i(TAG, "未能执行 AppsFlyerAdRevenue：recordImpressionData方法"+e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            JLog.d(TAG, e.getMessage());
        }
    }

    /**
     * 检测是否有Mopub SDK
     */
    public Boolean checkMopubSDK(Context context){
        try {
            // Opens the app's own APK so every class name packed in its dex can be listed.
            DexFile df = new DexFile(context.getPackageCodePath());//通过DexFile查找当前的APK中可执行文件
            try {
                for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {//获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
                    String className = iter.nextElement();
                    // A name must contain the listener name and no '$'. For example,
                    // com.mopub.network.ImpressionListener matches, while
                    // com.mopub.network.ImpressionListener$1 is ignored.
                    if(className.contains("com.mopub.network.ImpressionListener") && className.contains("$") == false)return true;
                }
            } finally {
                // The finally block closes the dex file even when the loop returns true early.
                df.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            JLog.d(TAG,"未添加MoPub SDK功能模块");
            // An unreadable APK counts the same as no MoPub SDK, and so does finishing the scan
            // without a match at the end.
            return false;
        }
        return false;
    }

}
