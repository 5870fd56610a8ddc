/*
 * Counts ad shows, game ends, app starts and foreground time in LocalPrefs, and turns them into
 * milestone and revenue-threshold events. The events go out through the appsflyer, firebase and
 * thinking trackers of JDataManager. The static cache fields are loaded once by
 * appOnCreateReadEventCache and read by the nested classes, so that method must run before any
 * revenue path. For each ad revenue callback, evenue.upload_revenue first updates the show
 * counters and then runs fixed threshold ladders. Most ladders add the show's revenue to a running
 * total under a prefs key, send an event once the total reaches its threshold, and reset it to
 * zero. uploadCommon holds the shared keys, event tables and these accumulate-then-send helpers,
 * while gameTime and gameData feed the counters that gate many of the ladders.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.utils.AdInfoUtils;
import com.unity3d.player.utils.TimeUtils;

import adconfig.AdConfig;
import common.JsonUtils;
import common.LocalPrefs;
import common.StringUtils;
import report.AdRevenueReporter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKKeybehaviors {
    private static final String TAG = "SDKKeybehaviors";
    private static final String TAG_li = "SDKKeybehaviors_li";

    /**
     * Install hour as returned by TimeUtils.getInstallHour when appOnCreateReadEventCache ran.
     * track1024 and the other revenue paths read this cached value instead of asking TimeUtils
     * again, so a process that stays alive across hours keeps comparing against its startup value.
     */
    public static int cache_installHour;
    public static int cache_installDay;
    /**
     * cache_adShow_total mirrors prefs s_ipu_num_all and is also updated by uploadAdForIPU.
     * cache_game_end_all mirrors s_game_end_num and is also updated by uploadGame_end_event. The
     * two day-one show counts and cache_gameEndAll_ins1day are loaded from the uploadCommon
     * day-one keys and gate the ladders in track1103 and eventAfterInstallDay.
     */
    public static int cache_adShow_total, cache_game_end_all, cache_adShow_ins1day_interAd_rewardAd,
            cache_adShow_ins1day_rewardAd, cache_gameEndAll_ins1day;


    /**
     * Set by uploadRewardtimes and uploadIntertimes to their incremented prefs counters. Each
     * stays 0 until its method has counted a matching show in this process, and
     * recordCommonData(AdConfig) writes rewardShowTimes as the day-one rewarded count.
     */
    public static int rewardShowTimes, interShowTimes;

    /**
     * Mirrors a single-platform custom event to the thinking tracker as s_app_listener_event,
     * carrying the event name and the platform it went to. The key mediaSoure is spelled as shown
     * and gets the literal default when App.mediaSource is null or empty, unlike
     * uploadDataHsAndThRevenue, which leaves the key out.
     */
    public static void thCustomRevenue(String event_platform, String event_name){
        try {
            JSONObject value = new JSONObject();
            value.put("s_event_name", event_name);
            value.put("s_event_platform", event_platform);
            String mediaSource = App.mediaSource;
            value.put("mediaSoure", TextUtils.isEmpty(mediaSource)? "default": mediaSource);

            JDataManager.thinking.eventTracking("s_app_listener_event", value);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Loads the shared cache fields from TimeUtils and LocalPrefs. Call it at startup before any
     * gameData or evenue method, because those read the fields rather than prefs. An exception
     * stops the loading where it happens and leaves the remaining fields at their earlier values,
     * which are 0 in a fresh process.
     */
    public static void appOnCreateReadEventCache(){
        try {
            cache_installHour = TimeUtils.getInstallHour();
            cache_installDay = TimeUtils.getInstallDay();
            cache_adShow_total = LocalPrefs.getInstance().getInt("s_ipu_num_all", 0);
            cache_game_end_all = LocalPrefs.getInstance().getInt("s_game_end_num", 0);
            cache_adShow_ins1day_rewardAd = LocalPrefs.getInstance().getInt(uploadCommon.KEY_1DAY_REWARDAD_COUNT, 0);
            cache_adShow_ins1day_interAd_rewardAd = LocalPrefs.getInstance().getInt(uploadCommon.KEY_1DAY_INTERAD_REWARDAD_COUNT, 0);
            cache_gameEndAll_ins1day = LocalPrefs.getInstance().getInt(uploadCommon.KEY_1DAY_GAMEEND_ALL, 0);
            LocalPrefs.getInstance().getInt(uploadCommon.KEY_1DAY_GAMEEND_ALL+cache_installDay, 0);
        }catch (Exception ignored){}

    }

    /**
     * Counts every call as one show in s_ipu_num_all and fires milestone events whose names embed
     * the new count. For example, a count of 10 at install hour 5 sends both ipu_24h_10 and
     * ipu_72h_10, while the same count at hour 30 only fits the 72-hour list. Exact equality means
     * each milestone fires only as the counter passes through that value, and the counter only
     * grows here.
     */
    public static void uploadAdForIPU(){
        int count = LocalPrefs.getInstance().getInt("s_ipu_num_all", 0) + 1;
        LocalPrefs.getInstance().putInt("s_ipu_num_all", count);
        // The cache field is updated together with prefs so that track1024's five-show gate sees
        // the new total within this process.
        cache_adShow_total = count;
        int cur_hour = TimeUtils.getInstallHour();
        if (cur_hour < 24 && (count == 8 || count == 10 || count == 12 || count == 15)){
            SDKBridge.uploadDataAFManager("ipu_24h_" + count);
        }
        if (cur_hour < 72 && (count == 10 || count == 15 || count == 20 || count == 25 || count == 30)){
            SDKBridge.uploadDataAFManager("ipu_72h_" + count);
        }
        if (cur_hour < 168 && (count == 20 || count == 30 || count == 40 || count == 50 || count == 60 || count == 70)){
            SDKBridge.uploadDataAFManager("ipu_168h_" + count);
        }
    }

    /**
     * Sends the event with no parameters to both appsflyer and firebase, then mirrors it to
     * thinking with platform appsflyer_firebase. Only JSONException is caught, so a runtime
     * exception from either tracker call reaches the caller and the mirror is not sent.
     */
    public static void uploadDataAllManager(String eventName){
        try {
            JDataManager.appsflyer.eventTracking(eventName, null);
            JDataManager.firebase.eventTracking(eventName, null);

            JSONObject value = new JSONObject();
            value.put("s_event_name", eventName);
            value.put("s_event_platform", "appsflyer_firebase");
            JDataManager.thinking.eventTracking("s_app_listener_event", value);

        } catch (JSONException ignore) {}
    }

    /**
     * Counts interstitial shows: reads prefs inter_times, adds one, and writes the result to the
     * static field, to SDKManager, through LocalPrefs.setInterShowTimes and back to inter_times. A
     * null or non-interstitial config changes nothing. Any exception is swallowed, so a failure
     * partway can leave these copies holding different values.
     */
    public static void uploadIntertimes(AdConfig ad){

        try {
            if (ad != null && ad.adType == AdConfig.AdType.interAd){
                interShowTimes = LocalPrefs.getInstance().getInt("inter_times", 0) + 1;
                SDKManager.getInstance().interShowTimes = interShowTimes;
                LocalPrefs.getInstance().setInterShowTimes(interShowTimes);
                LocalPrefs.getInstance().putInt("inter_times", interShowTimes);
            }
        }catch (Exception ignore){
        }

    }

    /**
     * Same counting as uploadIntertimes, for rewardAd configs under prefs reward_times.
     * upload_revenue calls it before recordCommonData(AdConfig) so that the day-one rewarded count
     * written there already includes this show.
     */
    public static void uploadRewardtimes(AdConfig ad){
        try {
            if (ad != null && ad.adType == AdConfig.AdType.rewardAd){
                rewardShowTimes = LocalPrefs.getInstance().getInt("reward_times", 0) + 1;
                SDKManager.getInstance().rewardShowTimes = rewardShowTimes;
                LocalPrefs.getInstance().setRewardShowTimes(rewardShowTimes);
                LocalPrefs.getInstance().putInt("reward_times", rewardShowTimes);
            }
        }catch (Exception ignore){

        }
    }

    public static class event {

        /**
         * Sends s_day1, s_day3 or s_day7 when the install day is exactly that number. It then
         * sends at most one retention event: the else-if chain picks ret1d, ret3d or ret7d for the
         * first TimeUtils day window that contains the current time, checked in that order.
         */
        public static void UserActive(){
            int cur_day = TimeUtils.getInstallDay();
            if (cur_day == 1 || cur_day == 3 || cur_day == 7) SDKBridge.uploadOnceDataManager("s_day" + cur_day);

            long cur_time = System.currentTimeMillis();
            if (cur_time >= TimeUtils.getDayStartMillis(1) && cur_time <= TimeUtils.getDayEndMillis(1)){
                SDKBridge.uploadOnceDataManager("ret1d");
            }else if (cur_time >= TimeUtils.getDayStartMillis(3) && cur_time <= TimeUtils.getDayEndMillis(3)){
                SDKBridge.uploadOnceDataManager("ret3d");
            }else if (cur_time >= TimeUtils.getDayStartMillis(7) && cur_time <= TimeUtils.getDayEndMillis(7)){
                SDKBridge.uploadOnceDataManager("ret7d");
            }

        }

        //安装7天内统计启动次数
        public static void appStartups(){
            // The startup counter only grows while the install day is below 7. After that,
            // startups are no longer counted, so the app_start milestones can only be reached
            // during the first seven install days.
            int cur_day = TimeUtils.getInstallDay();
            if (cur_day < 7){
                int JappStartups = LocalPrefs.getInstance().getInt("s_app_startups", 0) + 1 ;

                LocalPrefs.getInstance().putInt("s_app_startups", JappStartups);

                // Exact milestones 8, 10, 12 and 14. Each goes to appsflyer and firebase and is
                // mirrored to thinking, the same three sends that uploadDataAllManager makes.
                if (JappStartups == 8 || JappStartups == 10 || JappStartups == 12 || JappStartups == 14 ){
                    String event_name = "app_start" + JappStartups;
                    JDataManager.appsflyer.eventTracking(event_name, null);
                    JDataManager.firebase.eventTracking(event_name, null);
                    JSONObject value = new JSONObject();
                    try {
                        value.put("s_event_name", event_name);
                        value.put("s_event_platform", "appsflyer_firebase");
                        JDataManager.thinking.eventTracking("s_app_listener_event", value);
                    } catch (JSONException ignore){}
                }

            }
        }

    }

    /**
     * Tracks foreground time between gameStartActivity and gameStopActivity, keeps the running
     * total in prefs onlineTotalTime, and reports repeating and one-time milestones from it. The
     * start mark is held only in memory, so a stop must follow a start in the same process for the
     * elapsed time to be measured from it.
     */
    public static class gameTime {
        private static long onlineStartTime; // 本次前台开始时间
        private static long onlineTotalTime; // 累计在线时长(毫秒)
        /**
         * Marks the start of a foreground stretch only when App.actInt equals 1. Any other value
         * leaves the previous mark in place.
         */
        public static void gameStartActivity(){
            int actInt = App.actInt;
            if (actInt == 1){
                onlineStartTime = System.currentTimeMillis();
            }
        }
        /**
         * Reads the stored total in milliseconds, or 0 if it was never saved. It does not include
         * a stretch that is still running, because upload_online_168h_180 adds each stretch only
         * when it stops.
         */
        public static long getOnlineTotalTime(){
            return LocalPrefs.getInstance().getLong("onlineTotalTime", 0L);
        }
        /**
         * Converts milliseconds to whole minutes by truncation, e.g. 179999 ms gives 2. The cap at
         * Integer.MAX_VALUE keeps the int cast from wrapping on huge totals.
         */
        public static int getOnlineTotalTimeMinute(){
            long time = getOnlineTotalTime();
            return (int) Math.min(time / 60 / 1000, Integer.MAX_VALUE);
        }

        /**
         * Adds the finished stretch and reports milestones only when App.actInt equals 0, so other
         * values end nothing.
         */
        public static void gameStopActivity(){
            int actInt = App.actInt;
            if (actInt == 0){
                upload_online_168h_180();
            }
        }
        //安装168小时内按在线分钟数循环上报
        private static void upload_online_168h_180(){
            // From hour 168 the method returns before adding the stretch. onlineTotalTime
            // therefore stops growing, and none of the reports below run.
            if (TimeUtils.getInstallHour() >= 168) return;
            long cur = System.currentTimeMillis();
            // The new total is the stored total plus the time since onlineStartTime. The minute
            // count truncates, e.g. 5,430,000 ms gives 90.
            onlineTotalTime = getOnlineTotalTime() + (cur - onlineStartTime);
            long minutes = onlineTotalTime / 60 / 1000;

            if (minutes > 0){
                // Each period block sends one event for every whole period reached since its last
                // stored count. For example, at 130 minutes with reportedCount40 equal to 1,
                // new_count is 3, the loop sends loop_online_168h_40 twice and stores 3. The
                // strict comparison means the 40 block first runs at 41 minutes, and because
                // counts rather than minutes are compared, a later call catches up on any missed
                // periods.
                if (minutes > 40){
                    long reported = LocalPrefs.getInstance().getPrefs().getLong("reportedCount40", 0L);
                    long new_count = minutes / 40;
                    if (new_count > reported){
                        // The pre-increment makes the loop run new_count minus reported times.
                        // Storing new_count afterwards keeps the same periods from being sent
                        // again on the next stop.
                        while (++reported <= new_count) {
                            uploadDataAllManager("loop_online_168h_40");
                        }
                        LocalPrefs.getInstance().getPrefs().putLong("reportedCount40", new_count);
                    }
                }

                if (minutes > 60){
                    long reported = LocalPrefs.getInstance().getPrefs().getLong("reportedCount60", 0L);
                    long new_count = minutes / 60;
                    if (new_count > reported){
                        while (++reported <= new_count) {
                            uploadDataAllManager("loop_online_168h_60");
                        }
                        LocalPrefs.getInstance().getPrefs().putLong("reportedCount60", new_count);
                    }
                }

                if (minutes > 90){
                    long reported = LocalPrefs.getInstance().getPrefs().getLong("reportedCount90", 0L);
                    long new_count = minutes / 90;
                    if (new_count > reported){
                        while (++reported <= new_count) {
                            uploadDataAllManager("loop_online_168h_90");
                        }
                        LocalPrefs.getInstance().getPrefs().putLong("reportedCount90", new_count);
                    }
                }

                if (minutes > 120){
                    long reported = LocalPrefs.getInstance().getPrefs().getLong("reportedCount120", 0L);
                    long new_count = minutes / 120;
                    if (new_count > reported){
                        while (++reported <= new_count) {
                            uploadDataAllManager("loop_online_168h_120");
                        }
                        LocalPrefs.getInstance().getPrefs().putLong("reportedCount120", new_count);
                    }
                }

                if (minutes > 180){
                    long reported = LocalPrefs.getInstance().getPrefs().getLong("reportedCount180", 0L);
                    long new_count = minutes / 180;
                    if (new_count > reported){
                        while (++reported <= new_count) {
                            uploadDataAllManager("loop_online_168h_180");
                            // Each 180-minute period also sends loop_online_72h_180 while the
                            // current install hour is below 72. The 72h variant shares
                            // reportedCount180, so periods reached after hour 72 send only the
                            // 168h event.
                            if (TimeUtils.getInstallHour() < 72) uploadDataAllManager("loop_online_72h_180");
                        }
                        LocalPrefs.getInstance().getPrefs().putLong("reportedCount180", new_count);
                    }
                }

                if (minutes > 240){
                    long reported = LocalPrefs.getInstance().getPrefs().getLong("reportedCount240", 0L);
                    long new_count = minutes / 240;
                    if (new_count > reported){
                        while (++reported <= new_count) {
                            uploadDataAllManager("loop_online_168h_240");
                            if (TimeUtils.getInstallHour() < 72) uploadDataAllManager("loop_online_72h_240");
                        }
                        LocalPrefs.getInstance().getPrefs().putLong("reportedCount240", new_count);
                    }
                }

            }
            // Saved after the period blocks, and even when minutes is 0, so that the next stop
            // adds to this total.
            LocalPrefs.getInstance().putLong("onlineTotalTime", onlineTotalTime);

            // Nine one-time events are named from the two grids, e.g. s_ipu7_online180_day7.
            // upload_condition_1 sends each one once, before hour 168, when the rewarded count
            // from getRewardCount reaches the first number and the minutes reach the second. With
            // 7 rewarded shows and 185 minutes, four events fire: ipu5 and ipu7, each with
            // online150 and online180.
            if (minutes > 150){
                int[] ipuCounts = new int[]{5, 7, 10};
                int[] onlineTime = new int[]{150, 180, 210};
                int ipuCount = LocalPrefs.getInstance().getRewardCount();

                for (int i = 0; i < 3; i++){
                    int ipuCount0 = ipuCounts[i];

                    for (int j = 0; j < 3; j++){
                        int onlineTimeI = onlineTime[j];
                        uploadCommon.upload_condition_1("s_ipu"+ipuCount0+"_online"+onlineTimeI+"_day7", ipuCount,
                                ipuCount0, minutes, onlineTimeI, 168);

                    }
                }
            }

            LocalPrefs.getInstance().getInterCount();
            LocalPrefs.getInstance().getRewardCount();
            int rvCount1 = LocalPrefs.getInstance().getRewardCount();
            // From minute 60, three rewarded shows unlock s_rvipu3_online60_day7, and the 90 and
            // 120 variants fire once the minutes also reach those values. report_onlyOne limits
            // each of these events to a single send.
            if (minutes > 59){
                if (rvCount1 >= 3){
                    gameData.report_onlyOne("s_rvipu3_online60_day7");
                }
                if (rvCount1 >= 3 && minutes >= 90){
                    gameData.report_onlyOne("s_rvipu3_online90_day7");
                }
                if (rvCount1 >= 3 && minutes >= 120){
                    gameData.report_onlyOne("s_rvipu3_online120_day7");
                }
                double s_rewardAd = uploadCommon.getDoubleByKey(uploadCommon.KEY_7DAY_REWARDAD);
                double s_interRewardad = uploadCommon.getDoubleByKey(uploadCommon.KEY_7DAY_INTERAD_REWARDAD);
                // The custom1 and custom2 checks compare the seven-day totals that
                // recordAdForOtherEvents builds under 7day_interAd_rewardAd and 7day_rewardAd
                // against 0.1. They use minutes > 60, so at exactly minute 60 only
                // s_rvipu3_online60_day7 can fire.
                if (s_interRewardad >= 0.1 && minutes > 60){
                    gameData.report_onlyOne("s_custom1_online60_day7");
                }
                if (s_rewardAd >= 0.1 && minutes > 60){
                    gameData.report_onlyOne("s_custom2_online60_day7");
                }
            }


        }
    }


    /**
     * Counts game ends and mode-specific game ends and turns them into repeating loop events and
     * one-time adventure milestones. uploadGame_end_event also writes the day-one and per-day
     * totals that track1103 reads.
     */
    public static class gameData {
        public static void uploadGame_end_event(){
            // Increments s_game_end_num and updates cache_game_end_all before recordCommonData
            // runs, because that method writes the field. This way the stored day totals include
            // the game that just ended.
            int intKey = LocalPrefs.getInstance().getInt("s_game_end_num", 0) + 1;
            cache_game_end_all = intKey;
            LocalPrefs.getInstance().putInt("s_game_end_num", intKey);

            recordCommonData();

            //安装7天内
            report_game_loop_xx_day_xx("game_loop_15_day7", intKey, 15, 7);
            // report_game_loop_xx_day_xx fires every time the total is a multiple of the step
            // while the install day is below its limit. For example, a total of 30 on install day
            // 2 sends game_loop_15_day7, game_loop_30_day7, game_loop_15_day3 and
            // game_loop_30_day3.
            report_game_loop_xx_day_xx("game_loop_30_day7", intKey, 30, 7);
            report_game_loop_xx_day_xx("game_loop_50_day7", intKey, 50, 7);
            report_game_loop_xx_day_xx("game_loop_100_day7", intKey, 100, 7);
            report_game_loop_xx_day_xx("game_loop_150_day7", intKey, 150, 7);
            report_game_loop_xx_day_xx("game_loop_200_day7", intKey, 200, 7);
            //安装3天内
            report_game_loop_xx_day_xx("game_loop_15_day3", intKey, 15, 3);
            report_game_loop_xx_day_xx("game_loop_30_day3", intKey, 30, 3);
            report_game_loop_xx_day_xx("game_loop_50_day3", intKey, 50, 3);
            report_game_loop_xx_day_xx("game_loop_100_day3", intKey, 100, 3);
            report_game_loop_xx_day_xx("game_loop_150_day3", intKey, 150, 3);
            report_game_loop_xx_day_xx("game_loop_200_day3", intKey, 200, 3);

        }


        /**
         * Reports a one-time adventureloop_N event when levels plus one lands exactly on a value
         * in arrays_adventure_levels. For example, levels 9 gives 10 and sends adventureloop_10,
         * while levels 10 gives 11, which is not a milestone, so nothing is sent. Null input, a
         * missing levels key and events already flagged return without sending, and other failures
         * are swallowed.
         */
        public static void uploadAdventureEndEvent(JSONObject value){
            if (value == null) return;
            try {
                if (value.has("levels")){
                    int levels = value.getInt("levels") + 1;
                    int levels_name = uploadCommon.findMilestoneAdventure(levels);
                    if (levels_name == -1)return;
                    String event_name = "adventureloop_" + levels_name;
                    // isUploadOne and recordUploadOne share the s_upload_once_ prefix with
                    // report_onlyOne. The event is therefore mirrored to thinking on its only send
                    // and never repeated, whichever path flagged it.
                    if (uploadCommon.isUploadOne(event_name))return;

                    uploadCommon.uploadDataAF(event_name, null, true);
                    uploadCommon.recordUploadOne(event_name);
                }
            }catch (Exception ignored){}

        }


        //经典模式 冒险模式 统计
        public static void uploadGame_end_event_type(JSONObject value){
            // The value must be non-null, because only JSONException is caught. GameType 0 counts
            // a classic game and 2 counts an adventure game; any other type changes neither
            // counter.
            try {
                if (value.has("GameType")){
                    int cur_day = TimeUtils.getInstallDay();
                    int classic = LocalPrefs.getInstance().getInt("s_game_end_num_classic", 0);
                    int adventure = LocalPrefs.getInstance().getInt("s_game_end_num_adventure", 0);
                    if (value.getInt("GameType") == 0){
                        LocalPrefs.getInstance().putInt("s_game_end_num_classic", classic + 1);
                    }else if (value.getInt("GameType") == 2){
                        adventure++;
                        LocalPrefs.getInstance().putInt("s_game_end_num_adventure", adventure);

                        // Within install days 0 to 7 inclusive, an adventure total that equals a
                        // key in map_games_adventure_day7 sends that key's event with a thinking
                        // mirror. For example, the 15th adventure game sends adventureloop15_day7.
                        // Exact matching means each event fires at most once as the count grows.
                        if (cur_day <= 7){
                            Map<Integer, String> map = uploadCommon.map_games_adventure_day7;
                            if (map.isEmpty())return;
                            if (map.containsKey(adventure)){
                                uploadCommon.uploadDataAF(map.get(adventure), null, true);
                            }
                        }

                    }
                }
            }catch (JSONException ignore){
            }

        }
        /**
         * Fires when the install day is below day and the total is an exact multiple of xx, so it
         * repeats at every multiple. xx must not be 0, because the modulo would throw
         * ArithmeticException.
         */
        public static void report_game_loop_xx_day_xx(String event, int cache_game_end_all, int xx, int day){
            int cur_day = TimeUtils.getInstallDay();
            if (cur_day < day && cache_game_end_all % xx == 0){
                uploadDataAllManager(event);
            }
        }

        /**
         * Writes cache_game_end_all under KEY_1DAY_GAMEEND_ALL on install day 0, and always under
         * KEY_EVERYDAY_GAMEEND_ALL plus the day number, e.g. everyday_gameEnd_all_3 on day 3. Both
         * writes store the running total kept by uploadGame_end_event, and the day number is
         * cache_installDay as loaded at startup.
         */
        private static void recordCommonData() {//记录首日及当天的游戏结束次数
            if (cache_installDay == 0)LocalPrefs.getInstance().putInt(uploadCommon.KEY_1DAY_GAMEEND_ALL, cache_game_end_all);
            LocalPrefs.getInstance().putInt(uploadCommon.KEY_EVERYDAY_GAMEEND_ALL + cache_installDay, cache_game_end_all);
        }

        /**
         * A one-time send through uploadDataAllManager, guarded by prefs s_upload_once_ plus the
         * event name. The flag is written after the send. uploadCommon.isUploadOne reads the same
         * flag, so an event reported here also counts as done there.
         */
        public static void report_onlyOne(String event) {
            String key = "s_upload_once_" + event;
            if (StringUtils.isEqual(LocalPrefs.getInstance().getString(key, "0"), "0")) {
                uploadDataAllManager(event);
                LocalPrefs.getInstance().putString(key, "1");
            }
        }

    }

    /**
     * Per-show revenue reporting. upload_revenue is the entry point that drives the other members,
     * while the uploadLess helpers keep first-day and follow-up totals, in thousandths of the ad
     * revenue, under the key fields below.
     */
    public static class evenue{
        static String keyDay1Revenue = "j_day1_ecpm_sum";
        static String keyDay2Revenue = "j_day2_ecpm_sum";
        /**
         * Public key for the first-24-hour total that uploadCustom72Revenue writes and
         * uploadLess72 reads back as its baseline. The value is a plain decimal string scaled by
         * 1000.
         */
        public static String keyRevenue24 = "j_hour24_ecpm_sum";
        static String keyRevenue72 = "j_hour72_ecpm_sum";


        /**
         * Set by uploads_custom7_revenue. uploadLess24 checks it so that s_custom7_revenue is not
         * sent again while the field stays true.
         */
        static boolean isSendedCustom7;
        /**
         * Private and cleared only by uploadLess48 after its send, so it is true again in every
         * new process.
         */
        private static boolean isNoSend48 = true;

        /**
         * Runs several revenue ladders for non-banner shows. Each ladder has a gate (five or more
         * shows, two active days, 30 online minutes or five game ends) and an install-hour limit.
         * While the gate is met, each bucket adds this show to its total under event plus
         * threshold and sends its event when the total reaches the threshold. While the gate is
         * not met, loopLotsByThreshold adds to the same keys, so revenue earned before the gate
         * opens still counts. The last ladder runs for banner shows too.
         */
        private static void track1024(AdConfig ad, String media_s){
            if (ad == null) return;
            if (ad.adType != AdConfig.AdType.bannerAd){
                // The else branch runs both before the fifth show and from hour 72 on. These
                // buckets therefore keep collecting revenue in both cases.
                if (cache_installHour < 72 && cache_adShow_total >= 5){
                    for (int i = 0; i < uploadCommon.arrays_s_revenuexxx_ipu5_day3_str.length; i++) {
                        // isUploadOne skips events already sent, and recordUploadOne marks an
                        // event only when the threshold call returns true. Each event in these
                        // arrays is therefore sent at most once.
                        if (uploadCommon.isUploadOne(uploadCommon.arrays_s_revenuexxx_ipu5_day3_str[i])) continue;
                        boolean s = uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_revenuexxx_ipu5_day3_str[i],
                                0, uploadCommon.arrays_s_revenuexxx_ipu5_day3_double[i], 1, true, false, false);
                        if (s) uploadCommon.recordUploadOne(uploadCommon.arrays_s_revenuexxx_ipu5_day3_str[i]);
                    }
                }else {
                    uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_s_revenuexxx_ipu5_day3_str,
                            uploadCommon.arrays_s_revenuexxx_ipu5_day3_double);
                }

                if (cache_installHour < 72) {
                    // This ladder checks no one-time flag. An event can be sent again each time
                    // its bucket refills past the threshold, as long as two of the first three
                    // days were active.
                    if (TimeUtils.getActiveDays(3) >= 2){
                        for (int i = 0; i < uploadCommon.arrays_s_rvxxx_nb_ret2_day3_str.length; i++) {
                            uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_rvxxx_nb_ret2_day3_str[i],
                                    0, uploadCommon.arrays_s_rvxxx_nb_ret2_day3_double[i], 1, true, false, false);
                        }
                    }else {
                        uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_s_rvxxx_nb_ret2_day3_str,
                                uploadCommon.arrays_s_rvxxx_nb_ret2_day3_double);
                    }


                }

                if (cache_installHour < 72) {
                    // The minutes come from the stored total, which does not include the
                    // foreground stretch that is still running.
                    if (gameTime.getOnlineTotalTimeMinute() >= 30){
                        for (int i = 0; i < uploadCommon.arrays_s_revenuexxx_online30_day3_str.length; i++) {
                            if (uploadCommon.isUploadOne(uploadCommon.arrays_s_revenuexxx_online30_day3_str[i])) continue;
                            boolean s = uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_revenuexxx_online30_day3_str[i],
                                    0, uploadCommon.arrays_s_revenuexxx_online30_day3_double[i], 1, true, false, false);
                            if (s) uploadCommon.recordUploadOne(uploadCommon.arrays_s_revenuexxx_online30_day3_str[i]);
                        }
                    }else {
                        uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_s_revenuexxx_online30_day3_str,
                                uploadCommon.arrays_s_revenuexxx_online30_day3_double);
                    }

                }

                // The same gate over the first 168 hours. The day7 event names are different, so
                // their keys and totals are separate from the day3 ladder.
                if (cache_installHour < 168) {
                    if (gameTime.getOnlineTotalTimeMinute() >= 30){
                        for (int i = 0; i < uploadCommon.arrays_s_revenuexxx_online30_day7_str.length; i++) {
                            if (uploadCommon.isUploadOne(uploadCommon.arrays_s_revenuexxx_online30_day7_str[i])) continue;
                            boolean s = uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_revenuexxx_online30_day7_str[i],
                                    0, uploadCommon.arrays_s_revenuexxx_online30_day7_double[i], 1, true, false, false);
                            if (s) uploadCommon.recordUploadOne(uploadCommon.arrays_s_revenuexxx_online30_day7_str[i]);
                        }
                    }else {
                        uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_s_revenuexxx_online30_day7_str,
                                uploadCommon.arrays_s_revenuexxx_online30_day7_double);
                    }

                }

                if (cache_installHour < 72) {
                    // cache_game_end_all is kept current by uploadGame_end_event, so this gate
                    // opens in the same process as the fifth game end.
                    if (cache_game_end_all >= 5){
                        for (int i = 0; i < uploadCommon.arrays_s_loop5_revenuexxx_day3_str.length; i++) {
                            if (uploadCommon.isUploadOne(uploadCommon.arrays_s_loop5_revenuexxx_day3_str[i])) continue;
                            boolean s = uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_loop5_revenuexxx_day3_str[i],
                                    0, uploadCommon.arrays_s_loop5_revenuexxx_day3_double[i], 1, true, false, false);
                            if (s) uploadCommon.recordUploadOne(uploadCommon.arrays_s_loop5_revenuexxx_day3_str[i]);
                        }
                    }else {
                        uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_s_loop5_revenuexxx_day3_str,
                                uploadCommon.arrays_s_loop5_revenuexxx_day3_double);
                    }
                }
                // The custom25 to custom29 ladder has no further gate. Within 72 hours every
                // non-banner show adds to it, and each of its events is sent once.
                if (cache_installHour < 72) {
                    for (int i = 0; i < uploadCommon.arrays_s_customxx_revenue_day3_str.length; i++) {
                        if (uploadCommon.isUploadOne(uploadCommon.arrays_s_customxx_revenue_day3_str[i])) continue;
                        boolean s = uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_customxx_revenue_day3_str[i],
                                0, uploadCommon.arrays_s_customxx_revenue_day3_double[i], 1, true, false, false);
                        if (s) uploadCommon.recordUploadOne(uploadCommon.arrays_s_customxx_revenue_day3_str[i]);
                    }
                }

            }
            // This ladder sits outside the banner check, so banner revenue also counts toward the
            // s_rv025, s_rv035 and s_rv045 ret2_day3 buckets.
            if (cache_installHour < 72) {
                if (TimeUtils.getActiveDays(3) >= 2){
                    for (int i = 0; i < uploadCommon.arrays_s_revxxx_ret2_day3_str.length; i++) {
                        if (uploadCommon.isUploadOne(uploadCommon.arrays_s_revxxx_ret2_day3_str[i])) continue;
                        boolean s = uploadCommon.upload_thresholdRevenueNoData(ad, media_s, uploadCommon.arrays_s_revxxx_ret2_day3_str[i],
                                0, uploadCommon.arrays_s_revxxx_ret2_day3_double[i], 1, true, false, false);
                        if (s) uploadCommon.recordUploadOne(uploadCommon.arrays_s_revxxx_ret2_day3_str[i]);
                    }
                }else {
                    uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_s_revxxx_ret2_day3_str,
                            uploadCommon.arrays_s_revxxx_ret2_day3_double);
                }
            }
        }

        /**
         * Writes rank 50 only when TimeUtils.isNewUser is set and a rank other than -1 is already
         * stored. With no stored rank, the default -1 leaves the key unset.
         * upload_s_ad_revenue_to_af_g and upload_af_purchase gate on this key.
         */
        public static void getFirstInterRevenueRankInCurrentCounty(){
            if (TimeUtils.isNewUser && LocalPrefs.getInstance().getInt("J_First_Inter_Revenue_Rank", -1) != -1){
                LocalPrefs.getInstance().putInt("J_First_Inter_Revenue_Rank", 50);
            }
        }

        /**
         * Sends the current show alone, not a total, to appsflyer when its revenue rounded to five
         * decimals is strictly above revenueToUpload, within the first 30 install days. For
         * example, 0.123456 rounds to 0.12346 and passes 0.1, and s_ad_revenue_to_af05 then
         * reports 0.24692, twice the rounded value.
         */
        public static void upload_af_single_ad_revenue(AdConfig ad, String event, double revenueToUpload) {
            try {
                if (TimeUtils.getInstallDay() < 30) {
                    double revenue = ad.revenue;
                    revenue = new BigDecimal(revenue).setScale(5, RoundingMode.HALF_UP).doubleValue();

                    if (revenue > revenueToUpload) {
                        Map<String, Object> revenueParam = new HashMap<>();
                        if ("s_ad_revenue_to_af05".equals(event)){
                            revenue = revenue * 2;
                        }

                        revenueParam.put("af_revenue", revenue);
                        revenueParam.put("adType", ad.adType);
                        revenueParam.put("af_currency", "USD");

                        JDataManager.appsflyer.eventTracking(event, revenueParam);
                    }
                }
            }catch (Exception e){}
        }

        //按当前单次收益乘比例上传
        public static void uploadCurrentOnlyAF(AdConfig ad, String event, int dayNumber, double scale) {
            try {
                if (TimeUtils.getInstallDay() < dayNumber) {
                    Map<String, Object> revenueParam = new HashMap<>();

                    revenueParam.put("af_revenue", ad.revenue * scale);
                    revenueParam.put("adType", ad.adType);
                    revenueParam.put("af_currency", "USD");

                    JDataManager.appsflyer.eventTracking(event, revenueParam);
                }
            }catch (Exception e){}
        }

        /**
         * Maps suffix 010, 030 and 050 to thresholds 0.1, 0.3 and 0.5; any other suffix gets
         * 999.9. Within install days 0 to 6 it adds the show to J_Revenue_Cache_ plus suffix. Once
         * the total reaches the threshold, it sends the total to firebase as Total_Ads_Revenue_
         * plus suffix and resets it. For example, a stored 0.07 plus 0.05 gives 0.12, which is
         * sent for 010. suffix must be non-null, because the mapping runs before the try.
         */
        public static void TAICHI(AdConfig ad, String suffix) {
            double revenueToUpload = suffix.equals("010") ? 0.1 : suffix.equals("030") ? 0.3 : suffix.equals("050") ? 0.5 : 999.9;
            try {
                String key_taichi = "J_Revenue_Cache_" + suffix;
                if (TimeUtils.getInstallDay() < 7) {
                    double revenue = ad.revenue;
                    // new BigDecimal(double) keeps the exact binary value of revenue, so the
                    // stored total can carry long decimal tails. It is saved back through
                    // String.valueOf and parsed again on the next call.
                    double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString(key_taichi,"0.0"))).doubleValue();
                    if(cacheValue >= revenueToUpload){

                        Bundle revenueBundle = new Bundle();
                        revenueBundle.putString("ad_platform",   "appLovin");
                        revenueBundle.putString("ad_source",     ad.source);
                        revenueBundle.putString("ad_format",     ad.adType.toString());
                        revenueBundle.putString("ad_unit_name",  ad.unitName);
                        revenueBundle.putDouble("value",         cacheValue );
                        revenueBundle.putString("currency",      "USD");
                        JDataManager.firebase.eventTracking("Total_Ads_Revenue_" + suffix, revenueBundle);

                        LocalPrefs.getInstance().putString(key_taichi, "0.0");
                    } else {
                        LocalPrefs.getInstance().putString(key_taichi, String.valueOf(cacheValue));
                    }
                }
            }catch (Exception e){}
        }

        //dayNumber 天内累计收益达到阈值后同时上传FB和AF
        public static void  TAICHIAndAf(AdConfig ad, String event, int dayNumber, double revenueToUpload) {
            // Adds the show to a running total and, at or above the threshold, sends the full
            // total to firebase and to appsflyer under the same event name, then resets it. The
            // key is built from dayNumber and the threshold only, e.g. 7 and 0.05 give
            // J_Revenue_Cache_70.05. Calls with the same pair, such as the three day-3 0.3 events
            // in upload_revenue, therefore read and write one shared total.
            try {
                if (TimeUtils.getInstallDay() >= dayNumber) return;
                String key_taichi = "J_Revenue_Cache_" + dayNumber + revenueToUpload;
                double revenue = ad.revenue;

                double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString(key_taichi,"0.0"))).doubleValue();
                if(cacheValue >= revenueToUpload){

                    Bundle revenueBundle = new Bundle();
                    revenueBundle.putString("ad_platform",   "appLovin");
                    revenueBundle.putString("ad_source",     ad.source);
                    revenueBundle.putString("ad_format",     ad.adType.toString());
                    revenueBundle.putString("ad_unit_name",  ad.unitName);
                    revenueBundle.putDouble("value",         cacheValue );
                    revenueBundle.putString("currency",      "USD");
                    JDataManager.firebase.eventTracking(event, revenueBundle);

                    Map<String, Object> revenueParam = new HashMap<>();
                    revenueParam.put("af_revenue", cacheValue);
                    revenueParam.put("adType", ad.adType);
                    revenueParam.put("af_currency", "USD");

                    JDataManager.appsflyer.eventTracking(event, revenueParam);
                    LocalPrefs.getInstance().putString(key_taichi, "0.0");
                } else {
                    LocalPrefs.getInstance().putString(key_taichi, String.valueOf(cacheValue));
                }
            }catch (Exception e){}
        }

        //dayNumber 天内累计收益达到阈值后只上传AF
        public static void  TAICHIOnlyAF(AdConfig ad, String event, int dayNumber, double revenueToUpload) {
            // Same as TAICHIOnlyAFDouble with a single send per crossing.
            TAICHIOnlyAFDouble(ad, event, dayNumber, revenueToUpload, false);
        }

        /**
         * Keys the total by event name as J_Revenue_Cache_ plus event, so each event keeps its own
         * sum. adType is sent as a string here, while TAICHIAndAf puts the enum value itself into
         * the map.
         */
        public static void  TAICHIOnlyAFDouble(AdConfig ad, String event, int dayNumber, double revenueToUpload, boolean isUploadTwice) {
            try {
                if (TimeUtils.getInstallDay() >= dayNumber) return;
                String key_taichi = "J_Revenue_Cache_" + event;
                double revenue = ad.revenue;

                double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString(key_taichi,"0.0"))).doubleValue();
                if(cacheValue >= revenueToUpload){
                    Map<String, Object> revenueParam = new HashMap<>();
                    revenueParam.put("af_revenue", cacheValue); //全部累计值
                    revenueParam.put("adType", ad.adType.toString());
                    revenueParam.put("af_currency", "USD");
                    JDataManager.appsflyer.eventTracking(event, revenueParam);
                    LocalPrefs.getInstance().putString(key_taichi, "0.0");

                    // With isUploadTwice set, the same event and the same total are sent twice.
                    if (isUploadTwice) JDataManager.appsflyer.eventTracking(event, revenueParam);
                } else {
                    LocalPrefs.getInstance().putString(key_taichi, String.valueOf(cacheValue));
                }
            }catch (Exception e){}
        }

        //dayNumber 天内累计收益达到阈值后只上传FB
        public static void TAICHIOnlyFB(AdConfig ad, String event, int dayNumber, double revenueToUpload) {
            // Same as TAICHIOnlyFBDouble without the extra send.
            TAICHIOnlyFBDouble(ad, event, dayNumber, revenueToUpload, false);
        }

        /**
         * Adds the show to J_Revenue_Cache_ plus event and sends the total to firebase once it
         * reaches the threshold. With is5Upload set, each crossing also increments event plus
         * _upload, and from the fifth crossing on the same bundle is sent a second time. Crossings
         * one to four are sent once.
         */
        public static void TAICHIOnlyFBDouble(AdConfig ad, String event, int dayNumber, double revenueToUpload, boolean is5Upload) {
            try {
                if (TimeUtils.getInstallDay() >= dayNumber) return;
                String key_taichi = "J_Revenue_Cache_" + event;
                double revenue = ad.revenue;

                double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString(key_taichi,"0.0"))).doubleValue();
                if(cacheValue >= revenueToUpload){

                    Bundle revenueBundle = new Bundle();
                    revenueBundle.putString("ad_platform",   "appLovin");
                    revenueBundle.putString("ad_source",     ad.source);
                    revenueBundle.putString("ad_format",     ad.adType.toString());
                    revenueBundle.putString("ad_unit_name",  ad.unitName);
                    revenueBundle.putDouble("value",         cacheValue );
                    revenueBundle.putString("currency",      "USD");
                    JDataManager.firebase.eventTracking(event, revenueBundle);

                    LocalPrefs.getInstance().putString(key_taichi, "0.0");
                    if (is5Upload){
                        //第5次起每次额外上传一次
                        String key = event + "_upload";
                        int count = LocalPrefs.getInstance().getInt(key, 0) + 1;
                        LocalPrefs.getInstance().putInt(key, count);
                        if (count >= 5) JDataManager.firebase.eventTracking(event, revenueBundle);
                    }

                } else {
                    LocalPrefs.getInstance().putString(key_taichi, String.valueOf(cacheValue));
                }
            }catch (Exception e){}
        }


        /**
         * Adds any ad type's revenue to J_banner_Revenue_Cache for 90 install days. When the total
         * reaches 0.01, it sends ad_impression_001 whose value is this show's revenue, not the
         * total, and resets the store. For example, a stored 0.006 plus 0.005 gives 0.011; the
         * event carries 0.005 and the store becomes 0.0.
         */
        public static void bannerTAICHI001(AdConfig ad) {
            try {
                if (TimeUtils.getInstallDay() < 90) {
                    double revenue = ad.revenue;
                    double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString("J_banner_Revenue_Cache","0.0"))).doubleValue();
                    if(cacheValue >= 0.01){

                        Bundle revenueBundle = new Bundle();
                        revenueBundle.putString("ad_platform",   "appLovin");
                        revenueBundle.putString("ad_source",     ad.source);
                        revenueBundle.putString("ad_format",     ad.adType.toString());
                        revenueBundle.putString("ad_unit_name",  ad.unitName);
                        revenueBundle.putDouble("value",         revenue);
                        revenueBundle.putString("currency",      "USD");
                        JDataManager.firebase.eventTracking("ad_impression_001", revenueBundle);

                        LocalPrefs.getInstance().putString("J_banner_Revenue_Cache", "0.0");
                    } else {
                        LocalPrefs.getInstance().putString("J_banner_Revenue_Cache", String.valueOf(cacheValue));
                    }
                }
            }catch (Exception e){}
        }

        /**
         * Applies the same 0.01 accumulate-and-reset rule under J_Revenue_Cache, sending
         * Total_Ads_Revenue_001 with the current show's revenue. After install hour 24, the same
         * bundle is also sent as Total_Ads_Revenue_R1_001.
         */
        public static void TAICHI001(AdConfig ad) {
            try {
                if (TimeUtils.getInstallDay() < 90) {
                    double revenue = ad.revenue;
                    double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString("J_Revenue_Cache","0.0"))).doubleValue();
                    if(cacheValue >= 0.01){

                        Bundle revenueBundle = new Bundle();
                        revenueBundle.putString("ad_platform",   "appLovin");
                        revenueBundle.putString("ad_source",     ad.source);
                        revenueBundle.putString("ad_format",     ad.adType.toString());
                        revenueBundle.putString("ad_unit_name",  ad.unitName);
                        revenueBundle.putDouble("value",         revenue);
                        revenueBundle.putString("currency",      "USD");
                        JDataManager.firebase.eventTracking("Total_Ads_Revenue_001", revenueBundle);

                        if (TimeUtils.getInstallHour() > 24){
                            JDataManager.firebase.eventTracking("Total_Ads_Revenue_R1_001", revenueBundle);
                        }

                        LocalPrefs.getInstance().putString("J_Revenue_Cache", "0.0");
                    } else {
                        LocalPrefs.getInstance().putString("J_Revenue_Cache", String.valueOf(cacheValue));
                    }

                    // Independent of the threshold: each call within 30 install days also sends
                    // ad_impression with the current revenue.
                    if (TimeUtils.getInstallDay() < 30){
                        Bundle revenueBundle = new Bundle();
                        revenueBundle.putString("ad_platform",   "appLovin");
                        revenueBundle.putString("ad_source",     ad.source);
                        revenueBundle.putString("ad_format",     ad.adType.toString());
                        revenueBundle.putString("ad_unit_name",  ad.unitName);
                        revenueBundle.putDouble("value",         revenue);
                        revenueBundle.putString("currency",      "USD");
                        JDataManager.firebase.eventTracking("ad_impression", revenueBundle);
                    }
                }
            }catch (Exception e){}
        }


        /**
         * Skips banner and null configs and stops from install day 30. With five or more game
         * ends, the LP5 ladder sends firebase events through upload_thresholdRevenue, mirroring
         * indices 0 and 4 to thinking. Below five it only adds to the same keys, e.g.
         * Total_Revenue_LP5_0010.01. The LP10 ladder works the same way at ten game ends.
         */
        private static void TAICHIGame(AdConfig ad, String media_s){
            if (ad == null || ad.adType == AdConfig.AdType.bannerAd) return;
            if (cache_installDay >= 30) return;

            if (cache_game_end_all >= 5){
                uploadCommon.loopLotsEntry(ad, media_s, true, uploadCommon.arrays_Total_Revenue_LP5_xxx_str,
                        uploadCommon.arrays_Total_Revenue_LP5_xxx_double, false, true, 4);
            }else {
                uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_Total_Revenue_LP5_xxx_str,
                        uploadCommon.arrays_Total_Revenue_LP5_xxx_double);
            }

            if (cache_game_end_all >= 10){
                uploadCommon.loopLotsEntry(ad, media_s, true, uploadCommon.arrays_Total_Revenue_LP10_xxx_str,
                        uploadCommon.arrays_Total_Revenue_LP10_xxx_double, false, true, 4);
            }else {
                uploadCommon.loopLotsByThreshold(ad, uploadCommon.arrays_Total_Revenue_LP10_xxx_str,
                        uploadCommon.arrays_Total_Revenue_LP10_xxx_double);
            }

        }

        /**
         * Runs ladders gated by game-end counts. The day-one count comes from
         * cache_gameEndAll_ins1day as loaded at startup, while the daily count is read from prefs
         * on every call. No banner check applies here, and the helpers swallow a null ad or return
         * zero for it.
         */
        private static void track1103(AdConfig ad, String media_s) {
            if (cache_installDay < 30){
                // The tiers are cumulative. At 20 or more day-one game ends, the loop5, loop10,
                // loop15 and loop20 events each send this show's revenue with no running total,
                // and at 12 only loop5 and loop10 do. Only loop20 is mirrored to thinking.
                if (cache_gameEndAll_ins1day >= 20){
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop5", 0, 1, true, false, false);
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop10", 0, 1, true, false, false);
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop15", 0, 1, true, false, false);
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop20", 0, 1, true, false, true);
                }else if (cache_gameEndAll_ins1day >= 15){
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop5", 0, 1, true, false, false);
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop10", 0, 1, true, false, false);
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop15", 0, 1, true, false, false);
                }else if (cache_gameEndAll_ins1day >= 10){
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop5", 0, 1, true, false, false);
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop10", 0, 1, true, false, false);
                }else if (cache_gameEndAll_ins1day >= 5){
                    uploadCommon.upload_percentRevenue(ad, "appLovin", "s_ad_revenue_to_af_all_loop5", 0, 1, true, false, false);
                }

                //按当天游戏结束次数统计
                int everyday_game_end = LocalPrefs.getInstance().getInt(uploadCommon.KEY_EVERYDAY_GAMEEND_ALL + cache_installDay, 0);
                // The per-day key holds whatever recordCommonData wrote on the last game end of
                // this install day, or 0 if there was none. Below each tier the three buckets
                // still accumulate, so revenue from before the gate counts once it is met.
                if (everyday_game_end >= 5) {
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_dlyloop5_001", 0,
                            0.01, 1, false, true, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ads_revenue_dlyloop5_to_af001", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ads_revenue_dlyloop5_to_af01", 0,
                            0.1, 1, true, false, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_dlyloop5_001", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ads_revenue_dlyloop5_to_af001", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ads_revenue_dlyloop5_to_af01", 0.1);
                }
                if (everyday_game_end >= 10) {
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_dlyloop10_001", 0,
                            0.01, 1, false, true, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ads_revenue_dlyloop10_to_af001", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ads_revenue_dlyloop10_to_af01", 0,
                            0.1, 1, true, false, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_dlyloop10_001", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ads_revenue_dlyloop10_to_af001", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ads_revenue_dlyloop10_to_af01", 0.1);
                }
                if (everyday_game_end >= 15) {
                    // The thinking mirror is on only when the daily value is a multiple of 10,
                    // e.g. 20 mirrors and 25 does not.
                    boolean isUploadTh = (everyday_game_end % 10) == 0;
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_dlyloop15_001",
                            0, 0.01, 1, false, true, isUploadTh);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ads_revenue_dlyloop15_to_af001",
                            0, 0.01, 1, true, false, isUploadTh);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ads_revenue_dlyloop15_to_af01",
                            0, 0.1, 1, true, false, isUploadTh);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_dlyloop15_001", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ads_revenue_dlyloop15_to_af001", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ads_revenue_dlyloop15_to_af01", 0.1);
                }
            }


            //安装当天未达标时只累计, 之后的日子不累计
            if (cache_installDay == 0){
                if (cache_gameEndAll_ins1day >= 5){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af001_loop5", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af01_loop5", 0,
                            0.1, 1, true, false, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ad_revenue_to_af001_loop5", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ad_revenue_to_af01_loop5", 0.1);
                }
                if (cache_gameEndAll_ins1day >= 10){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af001_loop10", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af01_loop10", 0,
                            0.1, 1, true, false, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ad_revenue_to_af001_loop10", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ad_revenue_to_af01_loop10", 0.1);
                }
                // In these day-one ladders, s_ad_revenue_to_af01_loop15 is the only event mirrored
                // to thinking.
                if (cache_gameEndAll_ins1day >= 15){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af001_loop15", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af01_loop15", 0,
                            0.1, 1, true, false, true);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ad_revenue_to_af001_loop15", 0.01);
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "s_ad_revenue_to_af01_loop15", 0.1);
                }

            }else {
                // After install day 0, KEY_1DAY_GAMEEND_ALL is no longer written. A tier is
                // therefore either met on every show or on none, and shows below a tier are not
                // added to any bucket.
                if (cache_gameEndAll_ins1day >= 5){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af001_loop5", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af01_loop5", 0,
                            0.1, 1, true, false, false);
                }

                if (cache_gameEndAll_ins1day >= 10){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af001_loop10", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af01_loop10", 0,
                            0.1, 1, true, false, false);
                }
                if (cache_gameEndAll_ins1day >= 15){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af001_loop15", 0,
                            0.01, 1, true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_ad_revenue_to_af01_loop15", 0,
                            0.1, 1, true, false, true);
                }
            }

            // The firebase Total_Ads_Revenue_loopN_001 ladder. On day 0 it sends or accumulates by
            // tier; on days 1 to 13 it sends only for tiers met on day one; from day 14 nothing is
            // sent or stored. Only loop20 is mirrored to thinking.
            int cur_day = cache_installDay;
            if (cur_day == 0){
                if (cache_gameEndAll_ins1day >= 5){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop5_001", 0,
                            0.01, 1, false, true, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_loop5_001", 0.01);
                }
                if (cache_gameEndAll_ins1day >= 10){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop10_001", 0,
                            0.01, 1, false, true, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_loop10_001", 0.01);
                }
                if (cache_gameEndAll_ins1day >= 15){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop15_001", 0,
                            0.01, 1, false, true, false);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_loop15_001", 0.01);
                }
                if (cache_gameEndAll_ins1day >= 20){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop20_001", 0,
                            0.01, 1, false, true, true);
                }else {
                    uploadCommon.recordAdForOtherEventsByThreshold(ad, "Total_Ads_Revenue_loop20_001", 0.01);
                }

            }else if (cur_day < 14){
                if (cache_gameEndAll_ins1day >= 5){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop5_001", 0,
                            0.01, 1, false, true, false);
                }
                if (cache_gameEndAll_ins1day >= 10){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop10_001", 0,
                            0.01, 1, false, true, false);
                }
                if (cache_gameEndAll_ins1day >= 15){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop15_001", 0,
                            0.01, 1, false, true, false);
                }
                if (cache_gameEndAll_ins1day >= 20){
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "Total_Ads_Revenue_loop20_001", 0,
                            0.01, 1, false, true, true);
                }
            }

        }

        /**
         * 安装次日起, 按首日插屏+激励展示次数上报非banner收益事件
         * @param ad AD
         * @param media_s 广告平台
         */
        private static void eventAfterInstallDay(AdConfig ad, String media_s){
            // Returns on install day 0, so the ret24h events only count revenue from later days.
            // They are gated by the day-one show count that recordCommonData(AdConfig) saved. ad
            // must be non-null, because its type is read here without a try.
            if (cache_installDay < 1)return;
            // Two or more day-one shows feed both the ipu2 and ipu1 buckets, exactly one feeds
            // only ipu1, and banner shows feed neither. No one-time flag is set, so each event can
            // repeat whenever its bucket refills to 0.1.
            if (cache_adShow_ins1day_interAd_rewardAd >= 2 && ad.adType != AdConfig.AdType.bannerAd){
                uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_re_ipu2_revenue01_ret24h",
                        0, 0.1,1, true, false, true);
                uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_re_ipu1_revenue01_ret24h",
                        0, 0.1,1, true, false, false);
            }else if (cache_adShow_ins1day_interAd_rewardAd == 1 && ad.adType != AdConfig.AdType.bannerAd){
                uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_re_ipu1_revenue01_ret24h",
                        0, 0.1,1, true, false, false);
            }

            if (ad.adType != AdConfig.AdType.bannerAd){
                // Open tiers at 7 and 5 and exact tiers at 4 and 3 decide which nbN groups receive
                // this show. Each group splits the same revenue into four buckets at 0.1 to 0.4
                // with separate keys, so one show can send up to four events per group. Only the
                // 0.4 buckets are mirrored.
                if (cache_adShow_ins1day_interAd_rewardAd >= 7){
                    //达到高一级时低一级的事件也一起统计
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb7_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb7_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb7_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb7_revenue01_ret24h",
                            0, 0.1,1, true, false, false);


                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue01_ret24h",
                            0, 0.1,1, true, false, false);

                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue01_ret24h",
                            0, 0.1,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue01_ret24h",
                            0, 0.1,1, true, false, false);
                }else if (cache_adShow_ins1day_interAd_rewardAd >= 5){
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb5_revenue01_ret24h",
                            0, 0.1,1, true, false, false);

                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue01_ret24h",
                            0, 0.1,1, true, false, false);

                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue01_ret24h",
                            0, 0.1,1, true, false, false);
                }else if (cache_adShow_ins1day_interAd_rewardAd == 4){

                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb4_revenue01_ret24h",
                            0, 0.1,1, true, false, false);

                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue01_ret24h",
                            0, 0.1,1, true, false, false);

                }else if (cache_adShow_ins1day_interAd_rewardAd == 3){

                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue04_ret24h",
                            0, 0.4,1, true, false, true);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue03_ret24h",
                            0, 0.3,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue02_ret24h",
                            0, 0.2,1, true, false, false);
                    uploadCommon.upload_thresholdRevenueNoData (ad, media_s, "s_nb3_revenue01_ret24h",
                            0, 0.1,1, true, false, false);

                }




            }


        }


        /**
         * Adds this show's revenue, its type and the AdInfoUtils fields to the JSON passed in by
         * the caller, sends it to thinking as s_game_ad_revenue, and then clears
         * SDKManager.gameRevenueParams. Empty input returns early. Malformed JSON is swallowed
         * before the clear, leaving that field as it was, and a null ad throws past the
         * JSONException catch.
         */
        public static void upload_game_end_revenue(AdConfig ad, String gameRevenueParam) {
            if (TextUtils.isEmpty(gameRevenueParam)) return;
            try {
                JSONObject revenueParam = new JSONObject(gameRevenueParam);
                revenueParam.put("revenue",ad.revenue);
                revenueParam.put("ad_type",ad.adType.toString());

                AdInfoUtils.fill(ad, revenueParam);
                JDataManager.thinking.eventTracking("s_game_ad_revenue", revenueParam);
                SDKManager.gameRevenueParams = "";

            }catch (JSONException ignore){
            }
        }


        /**
         * The main per-show entry point. Counting runs first so that recordCommonData sees this
         * show; the day-window and ad-type ladders follow; the hourly, reporter, condition and
         * helper ladders come last. Everything is in one try, so an exception in any step skips
         * every later step. ad must be non-null, or the banner check throws and nothing after the
         * af01 send runs.
         */
        public static void upload_revenue(AdConfig ad) {

            try {

                uploadRewardtimes(ad);
                uploadIntertimes(ad);
                recordCommonData(ad);

                // Show counts are read from LocalPrefs once per call, and the checks below use
                // these snapshots.
                int interAndRewardCount = LocalPrefs.getInstance().getInterCount() +
                        LocalPrefs.getInstance().getRewardCount();
                int rewardCount = LocalPrefs.getInstance().getRewardCount();

                upload_s_ad_revenue_to_af01(ad);
                int playDays = TimeUtils.getInstallDay();

                // Single-show appsflyer events for non-banner ads. af02 and af05 share the 0.1
                // threshold, with af05 doubling the value; af06 sends twice its running total once
                // that total reaches 0.5.
                if (ad.adType != AdConfig.AdType.bannerAd){
                    upload_af_single_ad_revenue(ad, "s_ad_revenue_to_af02", 0.1);
                    upload_af_single_ad_revenue(ad, "s_ad_revenue_to_af03", 0.3);
                    upload_af_single_ad_revenue(ad, "s_ad_revenue_to_af04", 0.5);
                    upload_af_single_ad_revenue(ad, "s_ad_revenue_to_af05", 0.1);
                    upload_s_ad_revenue_to_af06(ad);
                }

                // Each call adds this show to every ladder's total, so one show can send several
                // of these events. A call returns at once when the install day reaches its
                // dayNumber: day-1 events run only on install day 0, and day-5 events run through
                // day 4.
                TAICHIAndAf(ad, "s_custom1_revenue_day7", 7, 0.05);
                TAICHIAndAf(ad, "s_custom2_revenue_day7", 7, 0.1);
                TAICHIAndAf(ad, "s_custom3_revenue_day7", 7, 0.2);
                TAICHIAndAf(ad, "s_custom4_revenue_day7", 7, 0.3);
                TAICHIAndAf(ad, "s_custom5_revenue_day7", 7, 0.4);
                TAICHIAndAf(ad, "s_custom6_revenue_day7", 7, 0.5);
                TAICHIAndAf(ad, "s_custom7_revenue_day7", 7, 0.6);
                TAICHIAndAf(ad, "s_custom8_revenue_day7", 7, 0.7);
                TAICHIAndAf(ad, "s_custom9_revenue_day7", 7, 0.8);
                TAICHIAndAf(ad, "s_custom10_revenue_day7", 7, 0.9);
                TAICHIAndAf(ad, "s_custom11_revenue_day7", 7, 1);
                TAICHIAndAf(ad, "s_custom12_revenue_day7", 7, 1.1);
                TAICHIAndAf(ad, "s_custom13_revenue_day7", 7, 1.2);
                TAICHIAndAf(ad, "s_custom14_revenue_day7", 7, 1.3);
                TAICHIAndAf(ad, "s_custom15_revenue_day7", 7, 1.5);
                TAICHIAndAf(ad, "s_custom16_revenue_day7", 7, 2.0);
                TAICHIAndAf(ad, "s_custom17_revenue_day7", 7, 3.0);
                TAICHIAndAf(ad, "s_custom18_revenue_day7", 7, 4.0);

                TAICHIAndAf(ad, "s_custom1_revenue_day3", 3, 0.05);
                TAICHIAndAf(ad, "s_custom2_revenue_day3", 3, 0.1);
                TAICHIAndAf(ad, "s_custom3_revenue_day3", 3, 0.2);
                TAICHIAndAf(ad, "s_custom4_revenue_day3", 3, 0.3);
                TAICHIAndAf(ad, "s_custom4_revenue_day3_all", 3, 0.3);
                TAICHIAndAf(ad, "s_custom4_revenue_day3_only", 3, 0.3);
                TAICHIAndAf(ad, "s_custom5_revenue_day3", 3, 0.4);
                TAICHIAndAf(ad, "s_custom6_revenue_day3", 3, 0.5);
                TAICHIAndAf(ad, "s_custom7_revenue_day3", 3, 0.6);
                TAICHIAndAf(ad, "s_custom8_revenue_day3", 3, 0.7);
                TAICHIAndAf(ad, "s_custom9_revenue_day3", 3, 0.8);
                TAICHIAndAf(ad, "s_custom10_revenue_day3", 3, 0.9);
                TAICHIAndAf(ad, "s_custom11_revenue_day3", 3, 1);
                TAICHIAndAf(ad, "s_custom12_revenue_day3", 3, 1.1);
                TAICHIAndAf(ad, "s_custom13_revenue_day3", 3, 1.2);
                TAICHIAndAf(ad, "s_custom14_revenue_day3", 3, 1.3);
                TAICHIAndAf(ad, "s_custom15_revenue_day3", 3, 1.5);
                TAICHIAndAf(ad, "s_custom16_revenue_day3", 3, 2.0);
                TAICHIAndAf(ad, "s_custom17_revenue_day3", 3, 3.0);

                TAICHIAndAf(ad, "s_custom1_revenue_day1", 1, 0.1);
                TAICHIAndAf(ad, "s_custom2_revenue_day1", 1, 0.3);
                TAICHIAndAf(ad, "s_custom3_revenue_day1", 1, 0.5);
                TAICHIAndAf(ad, "s_custom4_revenue_day1", 1, 0.7);
                TAICHIAndAf(ad, "s_custom5_revenue_day1", 1, 0.8);
                TAICHIAndAf(ad, "s_custom6_revenue_day1", 1, 0.9);
                TAICHIAndAf(ad, "s_custom7_revenue_day1", 1, 1);
                TAICHIAndAf(ad, "s_custom8_revenue_day1", 1, 1.5);
                TAICHIAndAf(ad, "s_custom9_revenue_day1", 1, 2.0);

                TAICHIAndAf(ad, "s_custom1_revenue_day5", 5, 0.3);
                TAICHIAndAf(ad, "s_custom2_revenue_day5", 5, 0.5);
                TAICHIAndAf(ad, "s_custom3_revenue_day5", 5, 1);
                TAICHIAndAf(ad, "s_custom4_revenue_day5", 5, 1.5);
                TAICHIAndAf(ad, "s_custom5_revenue_day5", 5, 2);
                TAICHIAndAf(ad, "s_custom6_revenue_day5", 5, 3);
                TAICHIAndAf(ad, "s_custom7_revenue_day5", 5, 4);

                // Firebase-only totals over the first 14 install days, banner shows included.
                TAICHIOnlyFB(ad, "Total_Ads_Revenue_070", 14 , 0.7);
                TAICHIOnlyFB(ad, "Total_Ads_Revenue_080", 14 , 0.8);
                TAICHIOnlyFB(ad, "Total_Ads_Revenue_100", 14 , 1.0);

                //7天内 收益阈值统计
                if (playDays < 7){
                    // Within install days 0 to 6 these six buckets accumulate and send with scalar
                    // 0, which leaves the value unchanged. s_custom22 at 0.35 is the only one
                    // mirrored to thinking. No one-time flag is set, so each can repeat.
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_custom19_revenue_day7", 0, 0.03, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_custom20_revenue_day7", 0, 0.15, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_custom21_revenue_day7", 0, 0.25, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_custom22_revenue_day7", 0, 0.35, 0,
                            true, false, true);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_custom23_revenue_day7", 0, 0.40, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_custom24_revenue_day7", 0, 0.45, 0,
                            true, false, false);

                    // Repeating milestones: a non-banner show whose combined count is a multiple
                    // of 10 sends ipu_168h_10, a multiple of 15 sends ipu_168h_15, and a count of
                    // 30 sends both. Neither is mirrored to thinking.
                    if (ad.adType != AdConfig.AdType.bannerAd && interAndRewardCount != 0 && interAndRewardCount % 10 == 0) {
                        uploadCommon.uploadDataAF("ipu_168h_10", null, false);
                    }
                    if (ad.adType != AdConfig.AdType.bannerAd && interAndRewardCount != 0 && interAndRewardCount % 15 == 0) {
                        uploadCommon.uploadDataAF("ipu_168h_15", null, false);
                    }
                    //7天内 激励视频次数达标上报
                    if (ad.adType == AdConfig.AdType.rewardAd){
                        // Rewarded counts 5, 8 and 10 from getIpu168hRvDay7 each send ipu_168h_rvN
                        // once through report_onlyOne. The 5-to-10 range check skips the loop for
                        // all other counts.
                        if (5 <= rewardCount && rewardCount <= 10){
                            for (int ipu : uploadCommon.getIpu168hRvDay7()) {
                                if (ipu == rewardCount){
                                    gameData.report_onlyOne("ipu_168h_rv" + ipu);
                                }
                            }
                        }
                    }

                }

                //3天内 活跃2天以上
                if (playDays < 3 && TimeUtils.getActiveDays(3) >= 2){
                    // Two or more active days among the first three open these buckets. Before
                    // that, the else branch feeds the same keys, because event plus threshold
                    // gives e.g. s_rv010_ret2_day30.1.
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv010_ret2_day3", 0, 0.1, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv020_ret2_day3", 0, 0.2, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv030_ret2_day3", 0, 0.3, 0,
                            true, false, true);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv040_ret2_day3", 0, 0.4, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv040_ret2_day3_all", 0, 0.4, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv040_ret2_day3_only", 0, 0.4, 0,
                            true, false, false);

                }else if (playDays < 3) {
                    // These literal keys must equal the event name followed by the threshold as
                    // String.valueOf prints it. Otherwise the revenue earned before the gate lands
                    // in a key that the threshold calls never read.
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv010_ret2_day30.1");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv020_ret2_day30.2");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv030_ret2_day30.3");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv040_ret2_day30.4");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv040_ret2_day3_all0.4");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv040_ret2_day3_only0.4");
                }

                //7天内 活跃2天以上
                if (playDays < 7 && TimeUtils.getActiveDays(7) >= 2){
                    // The same pattern over seven days and seven active-day windows. Here
                    // s_rv030_ret2_day7 is the mirrored bucket.
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv010_ret2_day7", 0, 0.1, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv020_ret2_day7", 0, 0.2, 0,
                            true, false, false);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv030_ret2_day7", 0, 0.3, 0,
                            true, false, true);
                    uploadCommon.upload_thresholdRevenue(ad, "appLovin", "s_rv040_ret2_day7", 0, 0.4, 0,
                            true, false, false);
                }else if (playDays < 7){
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv010_ret2_day70.1");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv020_ret2_day70.2");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv030_ret2_day70.3");
                    uploadCommon.recordAdForOtherEvents(ad, "s_rv040_ret2_day70.4");
                }


                //非banner统计
                if (ad.adType != AdConfig.AdType.bannerAd){
                    // Non-banner firebase ladders over 14 install days. The DB set adds a second
                    // send from each event's fifth crossing on.
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_001", 14 , 0.01);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_002", 14 , 0.02);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_003", 14 , 0.03);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_005", 14 , 0.05);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_010", 14 , 0.1);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_020", 14 , 0.2);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_030", 14 , 0.3);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_050", 14 , 0.5);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_070", 14 , 0.7);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_080", 14 , 0.8);
                    TAICHIOnlyFB(ad, "Total_Ads_Revenue_NB_100", 14 , 1.0);

                    TAICHIOnlyFBDouble(ad, "Total_Ads_Revenue_DB_001", 14 , 0.01, true);
                    TAICHIOnlyFBDouble(ad, "Total_Ads_Revenue_DB_002", 14 , 0.02, true);
                    TAICHIOnlyFBDouble(ad, "Total_Ads_Revenue_DB_003", 14 , 0.03, true);
                    TAICHIOnlyFBDouble(ad, "Total_Ads_Revenue_DB_005", 14 , 0.05, true);
                    TAICHIOnlyFBDouble(ad, "Total_Ads_Revenue_DB_010", 14 , 0.1, true);



                    //3天 非banner af统计
                    TAICHIOnlyAF(ad, "s_custom2_revenue_nb_day3", 3, 0.1);
                    TAICHIOnlyAF(ad, "s_custom3_revenue_nb_day3", 3, 0.2);
                    TAICHIOnlyAF(ad, "s_custom4_revenue_nb_day3", 3, 0.3);
                    TAICHIOnlyAF(ad, "s_custom5_revenue_nb_day3", 3, 0.5);
                    TAICHIOnlyAF(ad, "s_custom6_revenue_nb_day3", 3, 0.7);

                    // The Double variants send each crossing to appsflyer twice, while plain
                    // TAICHIOnlyAF sends once. Keys follow the event name, so the nb_day3 and
                    // nb_day7 totals stay separate even when their thresholds match.
                    TAICHIOnlyAFDouble(ad, "s_custom7_revenue_nb_day3", 3, 0.1, true);
                    TAICHIOnlyAFDouble(ad, "s_custom8_revenue_nb_day3", 3, 0.3, true);
                    TAICHIOnlyAFDouble(ad, "s_custom9_revenue_nb_day3", 3, 0.5, true);
                    TAICHIOnlyAFDouble(ad, "s_custom10_revenue_nb_day3", 3, 0.7, true);
                    TAICHIOnlyAFDouble(ad, "s_custom11_revenue_nb_day3", 3, 1.0, true);


                    //7天内 非banner af统计
                    TAICHIOnlyAF(ad, "s_custom2_revenue_nb_day7", 7, 0.1);
                    TAICHIOnlyAF(ad, "s_custom3_revenue_nb_day7", 7, 0.2);
                    TAICHIOnlyAF(ad, "s_custom4_revenue_nb_day7", 7, 0.3);
                    TAICHIOnlyAF(ad, "s_custom5_revenue_nb_day7", 7, 0.5);
                    TAICHIOnlyAF(ad, "s_custom6_revenue_nb_day7", 7, 0.7);
                    TAICHIOnlyAF(ad, "s_custom7_revenue_nb_day7", 7, 1.0);

                    TAICHIOnlyAFDouble(ad, "s_custom8_revenue_nb_day7", 7, 0.3, true);
                    TAICHIOnlyAFDouble(ad, "s_custom9_revenue_nb_day7", 7, 0.5, true);
                    TAICHIOnlyAFDouble(ad, "s_custom10_revenue_nb_day7", 7, 0.7, true);
                    TAICHIOnlyAFDouble(ad, "s_custom11_revenue_nb_day7", 7, 1.0, true);
                    TAICHIOnlyAFDouble(ad, "s_custom12_revenue_nb_day7", 7, 1.3, true);
                    TAICHIOnlyAFDouble(ad, "s_custom13_revenue_nb_day7", 7, 1.5, true);
                    //30天 非banner 按单次收益比例上传
                    uploadCurrentOnlyAF(ad, "s_ad_revenue_to_af07", 30, 0.5);
                    uploadCurrentOnlyAF(ad, "s_ad_revenue_to_af08", 30, 0.7);

                    //ipu统计
                    if (playDays < 3){
                        // Feeds the three- and seven-day inter-plus-reward totals that
                        // upload_s_ad_condition and upload_online_168h_180 read through
                        // getDoubleByKey. The seven-day call returns the new total, which is
                        // checked right here together with the show counts.
                        uploadCommon.recordAdForOtherEvents(ad, "3day_interAd_rewardAd");
                    }
                    if (playDays < 7){
                        double v = uploadCommon.recordAdForOtherEvents(ad, "7day_interAd_rewardAd").doubleValue();
                        // For example, a new seven-day total of 0.12 with 6 combined shows and 3
                        // rewarded shows sends s_custom1_ipu5_day7 and s_custom1_rvipu3_day7 once
                        // each, while ipu7 waits for a seventh show.
                        if (v >= 0.1 && interAndRewardCount >= 7){
                            gameData.report_onlyOne("s_custom1_ipu7_day7");
                        }
                        if (v >= 0.1 && interAndRewardCount >= 5){
                            gameData.report_onlyOne("s_custom1_ipu5_day7");
                        }
                        if (v >= 0.1 && rewardCount >= 3){
                            gameData.report_onlyOne("s_custom1_rvipu3_day7");
                        }

                    }

                    // Streak ladders that run only on install day 0 for day1 and on days 0 to 1
                    // for day2, each keyed by its own event name.
                    TAICHIOnlyAF(ad, "s_custom2_revenue_nbstreak_day1", 1, 0.1);
                    TAICHIOnlyAF(ad, "s_custom3_revenue_nbstreak_day1", 1, 0.2);
                    TAICHIOnlyAF(ad, "s_custom4_revenue_nbstreak_day1", 1, 0.3);

                    TAICHIOnlyAF(ad, "s_custom2_revenue_nbstreak_day2", 2, 0.1);
                    TAICHIOnlyAF(ad, "s_custom3_revenue_nbstreak_day2", 2, 0.2);
                    TAICHIOnlyAF(ad, "s_custom4_revenue_nbstreak_day2", 2, 0.3);

                    //连续登录统计: 安装当天上传成功的事件记下标记, 之后按连续登录天数追加上传
                    if (playDays < 3) {
                        // On install day 0, each streak event passes revenueRank equal to its
                        // threshold, so a crossing reports exactly the threshold, e.g. 0.2 even
                        // when the bucket reached 0.27. A successful send marks name plus _upload
                        // with 1, which enables that event on days 1 and 2.
                        if (playDays == 0) {
                            boolean isUpload;
                            for (int i = 0; i < uploadCommon.loginStreakEvents_name.length; i++) {
                                String name = uploadCommon.loginStreakEvents_name[i];
                                double threshold = uploadCommon.loginStreakEvents_threshold[i];
                                // Only the custom4 names are mirrored to thinking on day 0, in
                                // both lists.
                                if (StringUtils.isEqual("s_custom4_revenue_nbstreak_day3", name)){
                                    isUpload = uploadCommon.upload_thresholdRevenue(ad, "appLovin", name, threshold, threshold, 1, true, false, true);
                                }else {
                                    isUpload = uploadCommon.upload_thresholdRevenue(ad, "appLovin", name, threshold, threshold, 1, true, false, false);
                                }
                                if(isUpload)LocalPrefs.getInstance().putInt(name + "_upload", 1);

                                name = uploadCommon.loginStreakEvents_2n_name[i];
                                threshold = uploadCommon.loginStreakEvents_2n_threshold[i];
                                if (StringUtils.isEqual("s_custom4_revenue_2nbstreak_day3", name)){
                                    isUpload = uploadCommon.upload_thresholdRevenue(ad, "appLovin", name, threshold, threshold, 1, true, false, true);
                                }else {
                                    isUpload = uploadCommon.upload_thresholdRevenue(ad, "appLovin", name, threshold, threshold, 1, true, false, false);
                                }
                                if(isUpload)LocalPrefs.getInstance().putInt(name + "_upload", 1);
                            }
                        } else {
                            for (int i = 0; i < uploadCommon.loginStreakEvents_name.length; i++) {
                                String name = uploadCommon.loginStreakEvents_name[i];
                                String name2 = uploadCommon.loginStreakEvents_2n_name[i];
                                // On days 1 and 2, only events marked on day 0 keep their ladder.
                                // Each crossing with a login streak of 2 adds one extra send of
                                // the threshold value, and a streak of 3 or more adds two. For
                                // example, threshold 0.1 with a streak of 3 gives three appsflyer
                                // events of 0.1.
                                if (LocalPrefs.getInstance().getInt(name + "_upload", 0) == 1){
                                    double threshold = uploadCommon.loginStreakEvents_threshold[i];
                                    boolean uploadCurrent = uploadCommon.upload_thresholdRevenue(ad, "appLovin", name, threshold, threshold, 1, true, false, false);
                                    if (uploadCurrent && TimeUtils.LoginStreak.getDays() > 1){
                                        if (TimeUtils.LoginStreak.getDays() >= 3){
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name, threshold, 1, true, false, false);
                                        }else if (TimeUtils.LoginStreak.getDays() >= 2){
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name, threshold, 1, true, false, false);
                                        }
                                    }

                                }

                                // The 2n list works the same way but adds three extra sends at
                                // streak 2 and five at streak 3 or more, so one crossing can
                                // produce six events.
                                if (LocalPrefs.getInstance().getInt(name2 + "_upload", 0) == 1){
                                    double threshold = uploadCommon.loginStreakEvents_2n_threshold[i];
                                    boolean uploadCurrent = uploadCommon.upload_thresholdRevenue(ad, "appLovin", name2, threshold, threshold, 1, true, false, false);
                                    if (uploadCurrent && TimeUtils.LoginStreak.getDays() > 1){
                                        if (TimeUtils.LoginStreak.getDays() >= 3){
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                        }else if (TimeUtils.LoginStreak.getDays() >= 2){
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                            uploadCommon.upload_percentRevenue(ad, "appLovin", name2, threshold, 1, true, false, false);
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // Every non-banner show in the first 30 days goes to firebase as
                    // Total_Ads_Revenue_NB_X with its own revenue, with no threshold and no
                    // mirror.
                    if (playDays < 30) {
                        uploadCommon.upload_percentRevenue(ad, "appLovin", "Total_Ads_Revenue_NB_X", 0, 0, false, true, false);
                    }

                }

                //RV 统计
                if (ad.adType == AdConfig.AdType.rewardAd){
                    // Rewarded shows also feed 3day_rewardAd and 7day_rewardAd, the rewarded-only
                    // totals read back through KEY_3DAY_REWARDAD and KEY_7DAY_REWARDAD.
                    if (playDays < 3) {
                        uploadCommon.recordAdForOtherEvents(ad, "3day_rewardAd");
                    }
                    if (playDays < 7) uploadCommon.recordAdForOtherEvents(ad, "7day_rewardAd");
                }



                // upload_s_ad_condition runs after the three- and seven-day totals were updated
                // above, so its checks include this show. The four helper ladders after it gate on
                // the cache fields loaded at startup.
                upload_s_ad_revenue_to_af_h(ad);
                AdRevenueReporter.onRevenue(ad);
                upload_s_ad_condition();

                TAICHIGame(ad, "appLovin");
                track1024(ad, "appLovin");
                eventAfterInstallDay(ad, "appLovin");
                track1103(ad, "appLovin");

            } catch (Exception ignored) {
            }
        }

        /**
         * Sends one-time appsflyer events, mirrored to thinking, when a revenue total and a show
         * count both reach grid thresholds within the first 168 hours. Names are built from the
         * loop indices: i 1 and j 0 give s_custom2_ipu15_day7, which needs a seven-day
         * inter-plus-reward total of 0.3 and s_ipu_num_all of at least 15.
         */
        public static void upload_s_ad_condition(){
            try {

                if (TimeUtils.getInstallHour() >= 168)return;

                double s_custom1_revenue_in7day = uploadCommon.getDoubleByKey(uploadCommon.KEY_7DAY_INTERAD_REWARDAD);
                double s_custom5_revenue_in7day = uploadCommon.getDoubleByKey(uploadCommon.KEY_7DAY_REWARDAD);
                int s_ipu_num_all = LocalPrefs.getInstance().getInt("s_ipu_num_all", 0);
                int s_re_ipu = LocalPrefs.getInstance().getRewardCount();
                double s_custom1_revenue_in3day = uploadCommon.getDoubleByKey(uploadCommon.KEY_3DAY_INTERAD_REWARDAD);
                double s_custom5_revenue_in3day = uploadCommon.getDoubleByKey(uploadCommon.KEY_3DAY_REWARDAD);


                double[] doubles = {0.1, 0.3, 0.5};
                double[] doubles2 = {0.1, 0.3};
                int[] ipus = {15, 20};

                //day7
                for (int i = 0; i < 3; i++) {
                    for (int j =0; j < 2; j++){
                        int threshold = ipus[j];
                        uploadCommon.upload_condition_2("s_custom" + (i +1) + "_ipu"+ threshold +"_day7", s_custom1_revenue_in7day, doubles[i], s_ipu_num_all, threshold, 168);
                    }
                }
                // The _all and _only variants repeat the first grid cell under their own names,
                // and therefore under their own one-time flags.
                uploadCommon.upload_condition_2("s_custom1_ipu15_day7_all", s_custom1_revenue_in7day, 0.1, s_ipu_num_all, 15, 168);
                uploadCommon.upload_condition_2("s_custom1_ipu15_day7_only", s_custom1_revenue_in7day, 0.1, s_ipu_num_all, 15, 168);



                //day3
                int[] ipus2 = {15, 20};
                for (int i = 0; i < 3; i++) {
                    for (int j =0; j < 2; j++){
                        int threshold = ipus2[j];
                        // The day-3 events use the three-day total and maxHour 72.
                        // upload_condition_2 returns only when the hour is above 72, so hour 72
                        // itself still qualifies.
                        uploadCommon.upload_condition_2("s_custom" + (i +1) + "_ipu"+ threshold +"_day3", s_custom1_revenue_in3day, doubles[i], s_ipu_num_all, threshold, 72);
                    }
                }


                //day7 re

                int[] res = {5, 7};
                for (int i = 0; i < 3; i++) {
                    for (int j =0; j < 2; j++){
                        int threshold = res[j];
                        // The s_re grid pairs the rewarded-only totals with the rewarded count
                        // from getRewardCount, not with the combined counter.
                        uploadCommon.upload_condition_2("s_re" + (i +1) + "_ipu"+ threshold +"_day7", s_custom5_revenue_in7day, doubles[i], s_re_ipu, threshold, 168);
                    }
                }


                //day3  re

                int[] ress = {5, 7};
                // The day-3 s_re grid covers only the 0.1 and 0.3 thresholds from doubles2.
                for (int i = 0; i < 2; i++) {
                    for (int j =0; j < 2; j++){
                        int threshold = ress[j];
                        uploadCommon.upload_condition_2("s_re" + (i +1) + "_ipu"+ threshold +"_day3", s_custom5_revenue_in3day, doubles2[i], s_re_ipu, threshold, 72);
                    }
                }
            }catch (Exception e){
            }
        }

        /**
         * Each call within the first 7 install days sends twice the show's revenue, after rounding
         * it to five decimals.
         */
        public static void upload_s_ad_revenue_to_af11(AdConfig ad) {
            try {
                if (TimeUtils.getInstallDay() < 7) {
                    double revenue = ad.revenue;
                    revenue = new BigDecimal(revenue).setScale(5, RoundingMode.HALF_UP).doubleValue();

                    Map<String, Object> revenueParam = new HashMap<>();
                    revenueParam.put("af_revenue", revenue * 2);
                    revenueParam.put("adType", ad.adType);
                    revenueParam.put("af_currency", "USD");
                    JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af11", revenueParam);
                }
            }catch (Exception e){}
        }

        /**
         * Delegates to JKeyBehaviorsHour168 with the same config.
         */
        public static void upload_s_ad_revenue_to_af_fb(AdConfig ad) {
            JKeyBehaviorsHour168.upload_s_ad_revenue_to_af_fb(ad);
        }

        /**
         * Sends half of each show's revenue, with no threshold, for the first 30 install days.
         */
        public static void upload_s_ad_revenue_to_af_h(AdConfig ad) {
            try {
                if (TimeUtils.getInstallDay() < 30) {
                    double revenue = ad.revenue;

                    Map<String, Object> revenueParam = new HashMap<>();
                    revenueParam.put("af_revenue", revenue * 0.5);
                    revenueParam.put("adType", ad.adType);
                    revenueParam.put("af_currency", "USD");
                    JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_h", revenueParam);
                }
            }catch (Exception e){}
        }


        /**
         * Sends the full show revenue only when the stored first-inter rank is above 50; with no
         * stored rank, the default -1 blocks the send.
         */
        public static void upload_s_ad_revenue_to_af_g(AdConfig ad) {
            try {
                if (LocalPrefs.getInstance().getInt("J_First_Inter_Revenue_Rank", -1) > 50) {
                    if (TimeUtils.getInstallDay() < 30) {
                        Map<String, Object> revenueParam = new HashMap<>();
                        revenueParam.put("af_revenue", ad.revenue);
                        revenueParam.put("adType", ad.adType);
                        revenueParam.put("af_currency", "USD");
                        JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_g", revenueParam);
                    }
                }
            }catch (Exception e){}
        }


        /**
         * For non-banner shows within install days 0 to 6 and a stored rank above 20, adds revenue
         * to j_af_purchase_7_revenue_total. Once the total reaches 0.99, it sends a fixed 0.99 to
         * appsflyer and firebase and resets to zero. For example, 0.95 plus 0.10 gives 1.05, 0.99
         * is reported, and the remaining 0.06 is not carried over.
         */
        public static void upload_af_purchase(AdConfig ad) {
            try {
                if (ad.adType == AdConfig.AdType.bannerAd)return;
                if (LocalPrefs.getInstance().getInt("J_First_Inter_Revenue_Rank", -1) <=20 || TimeUtils.getInstallDay()>=7)return;


                String key_taichi = "j_af_purchase_7_revenue_total";
                double revenueToUpload = 0.99;

                BigDecimal revenue = new BigDecimal(ad.revenue);
                double cacheValue = revenue.add(new BigDecimal(LocalPrefs.getInstance().getString(key_taichi,"0.0"))).doubleValue();

                if(cacheValue >= revenueToUpload){

                    Map<String, Object> revenueParam = new HashMap<>();
                    revenueParam.put("af_revenue",  revenueToUpload);
                    revenueParam.put("adType", ad.adType);
                    revenueParam.put("af_currency", "USD");
                    JDataManager.appsflyer.eventTracking("af_purchase", revenueParam);

                    Bundle revenueBundle = new Bundle();
                    revenueBundle.putString("ad_platform",   "appLovin");
                    revenueBundle.putString("ad_source",     ad.source);
                    revenueBundle.putString("ad_format",     ad.adType.toString());
                    revenueBundle.putString("ad_unit_name",  ad.unitName);
                    revenueBundle.putDouble("value",         revenueToUpload);
                    revenueBundle.putString("currency",      "USD");
                    JDataManager.firebase.eventTracking("af_purchase", revenueBundle);

                    LocalPrefs.getInstance().putString(key_taichi, "0.0");
                }else{
                    LocalPrefs.getInstance().putString(key_taichi, String.valueOf(cacheValue));
                }
            }catch (Exception e){ }
        }

        /**
         * Adds the show to J_Af05_Revenue_Cache for 30 days and, at 0.5 or more, sends twice the
         * total, e.g. 0.52 reports 1.04.
         */
        public static void upload_s_ad_revenue_to_af06(AdConfig ad) {
            try {
                if (TimeUtils.getInstallDay() < 30){
                    double revenue = ad.revenue;
                    double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString("J_Af05_Revenue_Cache","0.0"))).doubleValue();

                    if(cacheValue >= 0.5){ //上传2倍累计值
                        Map<String, Object> revenueParam = new HashMap<>();
                        revenueParam.put("af_revenue",  cacheValue * 2);
                        revenueParam.put("adType", ad.adType);
                        revenueParam.put("af_currency", "USD");

                        JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af06", revenueParam);
                        LocalPrefs.getInstance().putString("J_Af05_Revenue_Cache", "0.0");
                    } else {
                        LocalPrefs.getInstance().putString("J_Af05_Revenue_Cache", String.valueOf(cacheValue));
                    }

                }
            }catch (Exception e){}
        }

        /**
         * Sends the running total, not a fixed amount, each time it reaches 0.01, e.g. 0.004
         * stored plus 0.009 reports 0.013. Below that, the sum is stored for the next show.
         */
        public static void upload_s_ad_revenue_to_af01(AdConfig ad) {
            try {
                if (TimeUtils.getInstallDay() < 30) {
                    String key_taichi = "J_Af001_Revenue_Cache";
                    double revenueToUpload = 0.01;


                    double revenue = ad.revenue;
                    double cacheValue = new BigDecimal(revenue).add(new BigDecimal(LocalPrefs.getInstance().getString(key_taichi,"0.0"))).doubleValue();

                    if(cacheValue >= revenueToUpload){
                        Map<String, Object> revenueParam = new HashMap<>();
                        revenueParam.put("af_revenue",  cacheValue);
                        revenueParam.put("adType", ad.adType);
                        revenueParam.put("af_currency", "USD");

                        JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af01", revenueParam);
                        LocalPrefs.getInstance().putString(key_taichi, "0.0");
                    } else {
                        LocalPrefs.getInstance().putString(key_taichi, String.valueOf(cacheValue));
                    }
                }
            }catch (Exception e){ }
        }

        /**
         * Takes a type string and a revenue instead of a config. During install days 0 to 7 it
         * sends them to appsflyer and mirrors the same map, converted by JsonUtils.toJson, to
         * thinking under the same event name.
         */
        public static void uploadAdToAF2(String adType, double revenue) {
            if (TimeUtils.getInstallDay() < 8){
                Map<String, Object> revenueParam = new HashMap<>();
                revenueParam.put("af_revenue",  revenue);
                revenueParam.put("adType", adType);
                revenueParam.put("af_currency", "USD");
                JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af2", revenueParam);
                JDataManager.thinking.eventTracking("s_ad_revenue_to_af2", JsonUtils.toJson(revenueParam));
            }
        }

        /**
         * Runs only when App.mediaSource is unityads_int and the install hour is below 192, that
         * is 24 times 8.
         */
        public static void uploadAdToAFUnity(AdConfig ad){
            String mediaSource = App.mediaSource;
            if ("unityads_int".equals(mediaSource) && TimeUtils.getInstallHour() < 24 * 8){
                Map<String, Object> revenueParam = new HashMap<>();
                revenueParam.put("af_revenue",  ad.revenue);
                revenueParam.put("adType", ad.adType);
                revenueParam.put("af_currency", "USD");
                JDataManager.appsflyer.eventTracking("s_custom2_revenue", revenueParam);
            }
        }

        /**
         * Works in two phases by install hour. Through hour 24 inclusive, it adds revenue times
         * 1000 to keyRevenue24, rounding to five decimals before and after, e.g. a stored
         * 120.00000 plus a 0.05 show becomes 170.00000. From hour 25 to 71, uploadLess72 compares
         * later revenue against that total, and from hour 72 nothing happens.
         */
        public static void uploadCustom72Revenue(AdConfig ad) {

            try {

                int cur_hour = TimeUtils.getInstallHour();
                if (cur_hour <= 24){
                    String storedRevenue = LocalPrefs.getInstance().getString(keyRevenue24, "0");
                    double currentRevenue = new BigDecimal(storedRevenue).setScale(5, RoundingMode.HALF_UP).doubleValue() +ad.revenue * 1000;
                    BigDecimal currentRevenueScaled = new BigDecimal(currentRevenue).setScale(5, RoundingMode.HALF_UP);

                    LocalPrefs.getInstance().putString(keyRevenue24, currentRevenueScaled.toString());
                }else if (cur_hour < 72){
                    uploadLess72(ad);
                }

            }catch (Exception e){}
        }

        /**
         * Sends s_custom7_revenue to firebase when App.mediaSource is googleadwords_int and to
         * appsflyer otherwise. It mirrors the send with the matching platform name, then sets
         * isSendedCustom7 and the prefs flag of the same name.
         */
        static void uploads_custom7_revenue(){
            String mediaSource = App.mediaSource;
            if ("googleadwords_int".equals(mediaSource)){
                JDataManager.firebase.eventTracking("s_custom7_revenue", null);

                thCustomRevenue("firebase", "s_custom7_revenue");

            }else {
                JDataManager.appsflyer.eventTracking("s_custom7_revenue", null);

                thCustomRevenue("appsflyer", "s_custom7_revenue");
            }
            isSendedCustom7 = true;
            LocalPrefs.getInstance().getPrefs().putBoolean("s_custom7_revenue", true);

        }

        //首日累计收益(毫美元)超过阈值时上报, 超过后在累计值上加 1E06 作为已上报标记
        private static void uploadLess24(AdConfig ad, double mediaExceed, double customMax) {
            // Works in thousandths, so a 0.03 show adds 30. A total above 1000 in USD means the
            // 1E06 marker was already added; in that case only the custom7 check runs, on the
            // total with the marker subtracted.
            double revenue = ad.revenue * 1000;
            double currentRevenue = new BigDecimal(LocalPrefs.getInstance().getString(keyDay1Revenue, "0")).setScale(5, RoundingMode.HALF_UP).doubleValue() + revenue ;
            double currentRevenueUsd = currentRevenue / 1000;
            if (currentRevenueUsd > 1000){
                if (customMax > 0 && !isSendedCustom7 && currentRevenueUsd - 1000 > customMax ){
                    uploads_custom7_revenue();
                }

                LocalPrefs.getInstance().putString(keyDay1Revenue, new BigDecimal(currentRevenue).setScale(5, RoundingMode.HALF_UP).toString());
            }else {
                // A customMax of 0 turns the custom7 check off; uploadsCustom1Revenue passes 0 for
                // googleadwords_int.
                if (customMax > 0 && !isSendedCustom7 && currentRevenueUsd > customMax ){
                    uploads_custom7_revenue();
                }

                // For example, with mediaExceed 0.4, a stored 380 plus 30 gives 410, or 0.41 in
                // USD. s_custom1_revenue goes to firebase or appsflyer depending on the media
                // source, and 1000410 is stored, so later calls take the marker branch and do not
                // send it again.
                if (currentRevenueUsd > mediaExceed){
                    currentRevenue = currentRevenue + 1E06;
                    String mediaSource = App.mediaSource;
                    if ("googleadwords_int".equals(mediaSource)){
                        JDataManager.firebase.eventTracking("s_custom1_revenue",  null);
                        thCustomRevenue("firebase", "s_custom1_revenue");
                    }else {
                        JDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                        thCustomRevenue("appsflyer", "s_custom1_revenue");
                    }
                }

                LocalPrefs.getInstance().putString(keyDay1Revenue, new BigDecimal(currentRevenue).setScale(5, RoundingMode.HALF_UP).toString());
            }

        }


        /**
         * Within the first 48 install hours, picks per-country thresholds. mediaExceed and
         * customMax feed uploadLess24 before hour 24, and middleScore feeds uploadLess48 from hour
         * 24 to 47. Codes not listed get zeros and send nothing, and a null SDKManager.countryCode
         * throws in the switch and is swallowed.
         */
        public static void uploadsCustom1Revenue(AdConfig ad) {
            int cur_hour = TimeUtils.getInstallHour();
            if (cur_hour < 48){
                try {
                    String countryCode = SDKManager.countryCode;
                    double mediaExceed;
                    double customMax;
                    double middleScore;
                    switch (countryCode) {
                        case "US": mediaExceed = 0.4; customMax = 0.52; middleScore = 0.6; break;
                        case "BR": mediaExceed = 0.05; customMax = 0.06; middleScore = 0.6; break;
                        case "KR": mediaExceed = 0.41; customMax = 0.62; middleScore = 0.6; break;
                        case "IN": mediaExceed = 0.009; customMax = 0.01; middleScore = 0.5; break;
                        case "MX": mediaExceed = 0.05; customMax = 0.05; middleScore = 0.6; break;
                        case "JP": mediaExceed = 0.33; customMax = 0.48; middleScore = 0.6; break;
                        case "UK":
                        case "GB": mediaExceed = 0.27; customMax = 0.38; middleScore = 0.5; break;
                        case "DE": mediaExceed = 0.19; customMax = 0.32; middleScore = 0.5; break;
                        case "CA": mediaExceed = 0.28; customMax = 0.32; middleScore = 0.6; break;
                        case "TH": mediaExceed = 0.05; customMax = 0.08; middleScore = 0.6; break;
                        case "FR": mediaExceed = 0.11; customMax = 0.17; middleScore = 0.5; break;
                        case "ID":
                        case "AR": mediaExceed = 0.02; customMax = 0.04; middleScore = 0.6; break;
                        case "CL": mediaExceed = 0.08; customMax = 0.05; middleScore = 0.6; break;
                        case "TW": mediaExceed = 0.23; customMax = 0.2; middleScore = 0.6; break;
                        case "TR": mediaExceed = 0.03; customMax = 0.03; middleScore = 0.6; break;
                        case "MY": mediaExceed = 0.06; customMax = 0.11; middleScore = 0.6; break;
                        case "SA": mediaExceed = 0.06; customMax = 0.05; middleScore = 0.6; break;
                        case "AU": mediaExceed = 0.4; customMax = 0.4; middleScore = 0.6; break;
                        case "ZA": mediaExceed = 0.07; customMax = 0.09; middleScore = 0.6; break;
                        case "AE": mediaExceed = 0.06; customMax = 0.07; middleScore = 0.6; break;
                        case "CO": mediaExceed = 0.02; customMax = 0.06; middleScore = 0.6; break;
                        case "HK": mediaExceed = 0.18; customMax = 0.21; middleScore = 0.6; break;
                        case "IL": mediaExceed = 0.06; customMax = 0.12; middleScore = 0.6; break;
                        case "NZ": mediaExceed = 0.29; customMax = 0.37; middleScore = 0.6; break;
                        case "PE": mediaExceed = 0.02; customMax = 0.08; middleScore = 0.6; break;
                        case "SG": mediaExceed = 0.19; customMax = 0.22; middleScore = 0.6; break;
                        case "VN": mediaExceed = 0.02; customMax = 0.05; middleScore = 0.6; break;
                        //以下国家只统计 customMax
                        case "IT":
                        case "PL":
                        // The 10000.0 values require a first-day total above 10000 for
                        // s_custom1_revenue. Because they are also 1000 or more, they skip
                        // uploadLess48, so for these codes the customMax check in uploadLess24 is
                        // what can fire.
                        case "LV": mediaExceed = 10000.0; customMax = 0.12; middleScore = 10000.0; break;
                        case "NL": mediaExceed = 10000.0; customMax = 0.26; middleScore = 10000.0; break;
                        case "PH": mediaExceed = 10000.0; customMax = 0.06; middleScore = 10000.0; break;
                        case "ES":
                        case "SK":
                        case "LT": mediaExceed = 10000.0; customMax = 0.1; middleScore = 10000.0; break;
                        case "UA":
                        case "RS": mediaExceed = 10000.0; customMax = 0.05; middleScore = 10000.0; break;
                        case "BE": mediaExceed = 10000.0; customMax = 0.18; middleScore = 10000.0; break;
                        case "GR": mediaExceed = 10000.0; customMax = 0.08; middleScore = 10000.0; break;
                        case "FI": mediaExceed = 10000.0; customMax = 0.3; middleScore = 10000.0; break;
                        case "AT": mediaExceed = 10000.0; customMax = 0.31; middleScore = 10000.0; break;
                        case "DK": mediaExceed = 10000.0; customMax = 0.2; middleScore = 10000.0; break;
                        case "SI":
                        case "PT": mediaExceed = 10000.0; customMax = 0.09; middleScore = 10000.0; break;
                        case "EE": mediaExceed = 10000.0; customMax = 0.19; middleScore = 10000.0; break;
                        case "BG":
                        case "KW": mediaExceed = 10000.0; customMax = 0.07; middleScore = 10000.0; break;
                        case "CH": mediaExceed = 10000.0; customMax = 0.39; middleScore = 10000.0; break;
                        case "HR": mediaExceed = 10000.0; customMax = 0.11; middleScore = 10000.0; break;
                        case "SE": mediaExceed = 10000.0; customMax = 0.28; middleScore = 10000.0; break;
                        case "IE": mediaExceed = 10000.0; customMax = 0.24; middleScore = 10000.0; break;
                        case "EG": mediaExceed = 10000.0; customMax = 0.03; middleScore = 10000.0; break;
                        case "PK": mediaExceed = 10000.0; customMax = 0.04; middleScore = 10000.0; break;
                        default: mediaExceed = 0.0; customMax = 0.0; middleScore = 0.0; break;
                    }

                    // Both values must be nonzero, which only excludes the default branch. Before
                    // hour 24, googleadwords_int passes a customMax of 0.
                    if (mediaExceed != 0 && middleScore != 0){
                        if (cur_hour < 24){
                            uploadLess24(ad, mediaExceed, "googleadwords_int".equals(App.mediaSource) ? 0 : customMax);
                        }else if (middleScore < 1000){
                            uploadLess48(ad, middleScore);
                        }
                    }
                }catch (Exception e){}
            }

        }

        //次日累计收益超过首日收益的 delta 倍时上报
        private static void uploadLess48(AdConfig ad, double delta) {
            // Acts only when the day-one key carries the 1E06 marker, which uploadLess24 adds when
            // it sends s_custom1_revenue. The threshold is the day-one total without the marker
            // times delta: a stored 1000450 with delta 0.6 needs a day-two total above 270, or
            // 0.27 in USD.
            String storedRevenue = LocalPrefs.getInstance().getString(keyDay1Revenue, "0");
            double keyRevenue = new BigDecimal(storedRevenue).setScale(5, RoundingMode.HALF_UP).doubleValue();


            if (keyRevenue > 1E06){
                double revenue = ad.revenue * 1000;
                double currentRevenue = new BigDecimal(LocalPrefs.getInstance().getString(keyDay2Revenue, "0")).setScale(5, RoundingMode.HALF_UP).doubleValue() + revenue ;

                // On success, s_custom1_revenue is sent twice with two mirrors, isNoSend48 blocks
                // further sends in this process, and the day-one key is reset to 0. The reset
                // removes the marker, so later calls skip the whole check.
                if (currentRevenue > (keyRevenue - 1E06) * delta && isNoSend48){
                    String mediaSource = App.mediaSource;
                    if ("googleadwords_int".equals(mediaSource)){
                        JDataManager.firebase.eventTracking("s_custom1_revenue",  null);
                        JDataManager.firebase.eventTracking("s_custom1_revenue",  null);

                        thCustomRevenue("firebase", "s_custom1_revenue");
                        thCustomRevenue("firebase", "s_custom1_revenue");
                    }else {
                        JDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                        JDataManager.appsflyer.eventTracking("s_custom1_revenue", null);

                        thCustomRevenue("appsflyer", "s_custom1_revenue");
                        thCustomRevenue("appsflyer", "s_custom1_revenue");
                    }

                    isNoSend48 = false;
                    LocalPrefs.getInstance().putString(keyDay1Revenue,  "0");
                }else {

                    LocalPrefs.getInstance().putString(keyDay2Revenue,  new BigDecimal(currentRevenue).setScale(5, RoundingMode.HALF_UP).toString());
                }
            }

        }

        //72小时内累计收益超过首日收益2倍时上报, 之后记为 -1 不再统计
        private static void uploadLess72(AdConfig ad) {
            // A stored -1 means the single send is done and stops all later work. The baseline is
            // the first-24-hour total from keyRevenue24, with a 1E06 marker subtracted if one is
            // present.
            String storedRevenue = LocalPrefs.getInstance().getString(keyRevenue72, "0");
            double keyRevenue = new BigDecimal(storedRevenue).setScale(5, RoundingMode.HALF_UP).doubleValue();

            if (keyRevenue >= 0){
                String storedRevenue24 = LocalPrefs.getInstance().getString(keyRevenue24, "0");
                double revenue24 = new BigDecimal(storedRevenue24).setScale(5, RoundingMode.HALF_UP).doubleValue();
                if (revenue24 > 1E06){
                    revenue24 = revenue24 - 1E06;
                }
                double currentRevenue = keyRevenue + ad.revenue * 1000;

                // Fires when the total after hour 24 exceeds twice the baseline. For example, a
                // baseline of 400 (0.4 in USD) and 790 stored, plus a 0.02 show, gives 810, which
                // is above 800; since 0.4 is above 0.3, s_custom4_revenue is sent. A baseline of
                // 0.3 or less sends s_custom3_revenue, and with a baseline of 0 the first positive
                // revenue fires.
                if (currentRevenue > (revenue24 * 2)){

                    if (revenue24 / 1000 > 0.3){
                        String mediaSource = App.mediaSource;
                        if ("googleadwords_int".equals(mediaSource)){
                            JDataManager.firebase.eventTracking("s_custom4_revenue",  null);
                            thCustomRevenue("firebase", "s_custom4_revenue");
                        }else {
                            JDataManager.appsflyer.eventTracking("s_custom4_revenue", null);

                            thCustomRevenue("appsflyer", "s_custom4_revenue");
                        }



                    }else {
                        String mediaSource = App.mediaSource;
                        if ("googleadwords_int".equals(mediaSource)){
                            JDataManager.firebase.eventTracking("s_custom3_revenue",  null);
                            thCustomRevenue("firebase", "s_custom3_revenue");
                        }else {
                            JDataManager.appsflyer.eventTracking("s_custom3_revenue", null);

                            thCustomRevenue("appsflyer", "s_custom3_revenue");
                        }

                    }

                    LocalPrefs.getInstance().putString(keyRevenue72,  "-1");
                }else {

                    LocalPrefs.getInstance().putString(keyRevenue72,  new BigDecimal(currentRevenue).setScale(5, RoundingMode.HALF_UP).toString());
                }



            }

        }

        /**
         * On install day 0 only, copies cache_adShow_total and rewardShowTimes into the day-one
         * count keys. On later days these stored values no longer change, and eventAfterInstallDay
         * reads them through the fields loaded at startup.
         */
        private static void recordCommonData(AdConfig ad) {//安装当天记录插屏+激励和激励展示次数
            if (cache_installDay == 0){
                LocalPrefs.getInstance().putInt(uploadCommon.KEY_1DAY_INTERAD_REWARDAD_COUNT, cache_adShow_total);
                LocalPrefs.getInstance().putInt(uploadCommon.KEY_1DAY_REWARDAD_COUNT, rewardShowTimes);
            }


        }

    }

    /**
     * Shared prefs keys, event tables and the upload helpers used by the classes above. The
     * threshold helpers keep their running totals under the event name plus the threshold.
     * recordAdForOtherEventsByThreshold and loopLotsByThreshold build the same key, so revenue
     * recorded while a gate is closed is counted once it opens.
     */
    public static class uploadCommon {

        public static final String KEY_1DAY_INTERAD_REWARDAD_COUNT = "1day_interAd_rewardAd_count";
        public static final String KEY_1DAY_REWARDAD_COUNT = "1day_rewardAd_count";
        /**
         * The 3day and 7day keys are also passed as literals to recordAdForOtherEvents in
         * upload_revenue, so each literal and its constant must stay equal.
         */
        public static final String KEY_3DAY_INTERAD_REWARDAD = "3day_interAd_rewardAd";
        public static final String KEY_3DAY_REWARDAD = "3day_rewardAd";
        public static final String KEY_7DAY_INTERAD_REWARDAD = "7day_interAd_rewardAd";
        public static final String KEY_7DAY_REWARDAD = "7day_rewardAd";
        public static final String KEY_1DAY_GAMEEND_ALL = "1day_gameEnd_all";

        public static final String KEY_EVERYDAY_GAMEEND_ALL = "everyday_gameEnd_all_";


        private static final int[] ipu_168h_day7 = {10, 15};
        private static final int[] ipu_168h_rv_day7 = {5, 8, 10};

        /**
         * Returns the array itself, not a copy, so a change made by a caller would alter later
         * checks.
         */
        static int[] getIpu168hRvDay7() {
            return ipu_168h_rv_day7;
        }


        /**
         * The four streak arrays are parallel by index and must have the same length, because
         * upload_revenue indexes all of them up to loginStreakEvents_name.length.
         */
        public static final String[] loginStreakEvents_name = {"s_custom2_revenue_nbstreak_day3",
                "s_custom3_revenue_nbstreak_day3", "s_custom4_revenue_nbstreak_day3"};
        public static final double[] loginStreakEvents_threshold = new double[]{0.1, 0.2, 0.3};
        public static final String[] loginStreakEvents_2n_name = {"s_custom2_revenue_2nbstreak_day3",
                "s_custom3_revenue_2nbstreak_day3", "s_custom4_revenue_2nbstreak_day3"};
        public static final double[] loginStreakEvents_2n_threshold = new double[]{0.1, 0.2, 0.3};

        /**
         * Each _str array pairs by index with the _double array that follows it. loopLots and
         * loopLotsRecordByThreshold skip a pair whose lengths differ, while track1024 indexes the
         * _double array with the _str array's length.
         */
        public static String[] arrays_Total_Revenue_LP5_xxx_str = new String[]{"Total_Revenue_LP5_001", "Total_Revenue_LP5_010",
                "Total_Revenue_LP5_020", "Total_Revenue_LP5_030", "Total_Revenue_LP5_040", "Total_Revenue_LP5_050"};
        public static double[] arrays_Total_Revenue_LP5_xxx_double = new double[]{0.01, 0.1, 0.2, 0.3, 0.4, 0.5};
        public static String[] arrays_Total_Revenue_LP10_xxx_str = new String[]{"Total_Revenue_LP10_001", "Total_Revenue_LP10_010",
                "Total_Revenue_LP10_020", "Total_Revenue_LP10_030", "Total_Revenue_LP10_040", "Total_Revenue_LP10_050"};
        public static double[] arrays_Total_Revenue_LP10_xxx_double = new double[]{0.01, 0.1, 0.2, 0.3, 0.4, 0.5};
        public static String[] arrays_s_revenuexxx_ipu5_day3_str = new String[]{"s_revenue020_ipu5_day3", "s_revenue030_ipu5_day3", "s_revenue040_ipu5_day3"};
        public static double[] arrays_s_revenuexxx_ipu5_day3_double = new double[]{0.2, 0.3, 0.4};
        public static String[] arrays_s_revxxx_ret2_day3_str = new String[]{"s_rv025_ret2_day3", "s_rv035_ret2_day3", "s_rv045_ret2_day3"};
        public static double[] arrays_s_revxxx_ret2_day3_double = new double[]{0.25, 0.35, 0.45};
        public static String[] arrays_s_rvxxx_nb_ret2_day3_str = new String[]{"s_rv010_nb_ret2_day3", "s_rv020_nb_ret2_day3", "s_rv030_nb_ret2_day3", "s_rv040_nb_ret2_day3"};
        public static double[] arrays_s_rvxxx_nb_ret2_day3_double = new double[]{0.1, 0.2, 0.3, 0.4};
        public static String[] arrays_s_revenuexxx_online30_day3_str = new String[]{"s_revenue010_online30_day3", "s_revenue020_online30_day3", "s_revenue030_online30_day3", "s_revenue040_online30_day3"};
        public static double[] arrays_s_revenuexxx_online30_day3_double = new double[]{0.1, 0.2, 0.3, 0.4};
        public static String[] arrays_s_revenuexxx_online30_day7_str = new String[]{"s_revenue010_online30_day7", "s_revenue020_online30_day7", "s_revenue030_online30_day7", "s_revenue040_online30_day7"};
        public static double[] arrays_s_revenuexxx_online30_day7_double = new double[]{0.1, 0.2, 0.3, 0.4};

        public static String[] arrays_s_loop5_revenuexxx_day3_str = new String[]{"s_loop5_revenue020_day3", "s_loop5_revenue030_day3", "s_loop5_revenue035_day3", "s_loop5_revenue040_day3", "s_loop5_revenue045_day3"};
        public static double[] arrays_s_loop5_revenuexxx_day3_double = new double[]{0.2, 0.3, 0.35, 0.4, 0.45};

        public static String[] arrays_s_customxx_revenue_day3_str = new String[]{"s_custom25_revenue_day3", "s_custom26_revenue_day3", "s_custom27_revenue_day3",
                "s_custom28_revenue_day3", "s_custom29_revenue_day3"};
        public static double[] arrays_s_customxx_revenue_day3_double = new double[]{0.2, 0.3, 0.35, 0.4, 0.45};

        private static final int[] games_adventure_day7 = {10, 15, 20, 30, 40, 50, 60, 70, 80, 90, 100, 120,
                140, 160, 180, 200, 300, 400, 500, 700, 900, 1000, 1500, 2000, };


        /**
         * Filled once by the static block, mapping each count to adventureloopN_day7, e.g. 15 to
         * adventureloop15_day7. Iteration order follows the source array.
         */
        public static final Map<Integer,String> map_games_adventure_day7 = new LinkedHashMap<>();
        static {
            for (int v : games_adventure_day7) {
                String key = "adventureloop" + v + "_day7";
                map_games_adventure_day7.put(v, key);
            }
        }


        /**
         * Must stay sorted ascending, because findMilestoneAdventure searches it with
         * Arrays.binarySearch.
         */
        public static final int[] arrays_adventure_levels  = {
                10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 125, 150, 175, 200, 225, 250, 275, 300, 325, 350,
                375, 400, 425, 450, 475, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600,
                1700, 1800, 1900, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 7000, 8000, 9000,
                10000
        };
        /**
         * Returns value itself when it is exactly one of the milestones, and -1 otherwise, e.g.
         * 125 returns 125 and 126 returns -1.
         */
        public static int findMilestoneAdventure(int value){
            int idx = Arrays.binarySearch(arrays_adventure_levels, value);
            if (idx >= 0){
                return arrays_adventure_levels[idx];
            }
            return -1;
        }



        /**
         * A send is recorded as the string 1 under s_upload_once_ plus the name. Any other stored
         * value, including none at all, counts as not sent.
         */
        public static boolean isUploadOne(String event_name){
            String key = "s_upload_once_" + event_name;
            return StringUtils.isEqual(LocalPrefs.getInstance().getString(key, "0"), "1");
        }
        public static void recordUploadOne(String event_name){
            String key = "s_upload_once_" + event_name;
            LocalPrefs.getInstance().putString(key, "1");
        }
        /**
         * Reads a stored decimal string as a double. It returns 0 for an empty key, a blank or
         * missing value, or text that BigDecimal cannot parse.
         */
        public static double getDoubleByKey(String key){
            double value = 0;
            try {
                if (StringUtils.isEmpty(key))return 0;

                String s = LocalPrefs.getInstance().getString(key, "0");
                if (s == null || s.trim().isEmpty())return 0;
                value = new BigDecimal(s).doubleValue();
            }catch (Exception ignore){
            }
            return value;
        }

        /**
         * One-time helper. Above maxHour, or once event plus _upload1 is true, it does nothing.
         * Otherwise both counts must reach their thresholds, and the event goes to appsflyer with
         * a thinking mirror before the flag is set. maxHour is inclusive, so 168 still passes at
         * hour 168.
         */
        public static void upload_condition_1(String event, int ipuCount, double ipuThreshold, long onlineMinutes,
                                              long onlineThreshold, int maxHour){
            if (TimeUtils.getInstallHour() > maxHour) return;
            if (LocalPrefs.getInstance().getBoolean(event + "_upload1", false)) return;
            if (ipuCount >= ipuThreshold && onlineMinutes >= onlineThreshold){
                uploadDataAF(event, null, true);
                LocalPrefs.getInstance().putBoolean(event + "_upload1", true);
            }
        }

        /**
         * Same one-time rule as upload_condition_1, comparing a revenue total and a show count
         * instead. Both helpers use the _upload1 suffix, so an event name used with both would
         * share one flag.
         */
        public static void upload_condition_2(String event, double revenue, double revenueThreshold, int ipuCount,
                                              int ipuThreshold, int maxHour){
            if (TimeUtils.getInstallHour() > maxHour) return;
            if (LocalPrefs.getInstance().getBoolean(event + "_upload1", false)) return;
            if (revenue >= revenueThreshold && ipuCount >= ipuThreshold){
                uploadDataAF(event, null, true);
                LocalPrefs.getInstance().putBoolean(event + "_upload1", true);
            }
        }


        /**
         * 累计收益达到阈值后上报, 并清空累计值
         * @param ad ad
         * @param media_s 广告平台
         * @param event 埋点名字
         * @param revenueRank 大于0时以此值作为上报收益
         * @param threshold 累计阈值
         * @param scalar 上报收益倍数(0或1不变)
         * @param isUploadAF 是否上传至AF
         * @param isUploadFB 是否上传至FB
         * @param isUploadTh 是否同时上报数数
         * @return 是否已上报
         */

        public static boolean upload_thresholdRevenue(AdConfig ad, String media_s, String event,
                                                      double revenueRank, double threshold, double scalar,
                                                      boolean isUploadAF, boolean isUploadFB, boolean isUploadTh){
            // The running total is kept under event plus threshold, e.g. s_custom19_revenue_day7
            // with 0.03 gives s_custom19_revenue_day70.03. When the current revenue plus the
            // stored total reaches the threshold, it sends revenueRank if that is positive, else
            // the total, multiplied by scalar unless scalar is 0 or 1. It then resets the key to
            // 0.0 and returns true; otherwise it stores the new total and returns false. A null ad
            // returns false and stores nothing.
            boolean isUploaded = false;
            try {
                String key = event + threshold;
                double revenue = ad.revenue;

                //当前加上以前累计
                double value = new BigDecimal(String.valueOf(revenue)).add(new BigDecimal(LocalPrefs.getInstance().getString(key,"0.0"))).doubleValue();

                if(value >= threshold){
                    double revenueFinal = revenueRank>0 ? revenueRank : value;
                    if (scalar!=0 && scalar!=1) revenueFinal = revenueFinal * scalar; //乘X倍

                    //上传AF
                    if (isUploadAF){
                        Map<String, Object> revenueParam = new HashMap<>();
                        revenueParam.put("af_revenue",  revenueFinal);
                        revenueParam.put("adType", ad.adType.toString());
                        revenueParam.put("af_currency", "USD");
                        uploadDataAF(event, revenueParam, isUploadTh);
                    }

                    //上传FB
                    if (isUploadFB){

                        Bundle revenueBundle = new Bundle();
                        revenueBundle.putString("ad_platform",   media_s);
                        revenueBundle.putString("ad_source",     ad.source);
                        revenueBundle.putString("ad_format",     ad.adType.toString());
                        revenueBundle.putString("ad_unit_name",  ad.unitName);
                        revenueBundle.putDouble("value",         revenueFinal);
                        revenueBundle.putString("currency",      "USD");
                        uploadDataFB(event, revenueBundle, isUploadTh);
                    }


                    LocalPrefs.getInstance().putString(key, "0.0");
                    isUploaded = true;
                } else {
                    String valueString = String.valueOf(value);
                    LocalPrefs.getInstance().putString(key, valueString);
                }
            }catch (Exception e){}
            return isUploaded;
        }


        /**
         * Same accumulate, send and reset rule, and the same key, as upload_thresholdRevenue. The
         * events carry no revenue map or bundle, only the name.
         */
        public static boolean upload_thresholdRevenueNoData(AdConfig ad, String media_s, String event,
                                                            double revenueRank, double threshold, double scalar,
                                                            boolean isUploadAF, boolean isUploadFB, boolean isUploadTh){
            boolean isUploaded = false;
            try {
                String key = event + threshold;
                double revenue = ad.revenue;

                //当前加上以前累计
                double value = new BigDecimal(String.valueOf(revenue)).add(new BigDecimal(LocalPrefs.getInstance().getString(key,"0.0"))).doubleValue();

                if(value >= threshold){
                    //上传AF
                    if (isUploadAF){
                        uploadDataAF(event, null, isUploadTh);
                    }

                    //上传FB
                    if (isUploadFB){
                        uploadDataFB(event, null, isUploadTh);
                    }


                    LocalPrefs.getInstance().putString(key, "0.0");
                    isUploaded = true;
                } else {
                    String valueString = String.valueOf(value);
                    LocalPrefs.getInstance().putString(key, valueString);
                }
            }catch (Exception e){}
            return isUploaded;
        }

        /**
         * 直接按本次收益上报
         * @param ad ad
         * @param media_s 广告平台
         * @param event 埋点名字
         * @param revenueRank 大于0时以此值作为上报收益
         * @param scalar 上报收益倍数(0或1不变)
         * @param isUploadAF 是否上传至AF
         * @param isUploadFB 是否上传至FB
         * @param isUploadTh 是否同时上报数数
         */
        public static void upload_percentRevenue(AdConfig ad, String media_s, String event,
                                                 double revenueRank, double scalar,
                                                 boolean isUploadAF, boolean isUploadFB, boolean isUploadTh){

            // Sends at once, with no stored total: revenueRank when it is positive, otherwise this
            // show's revenue, multiplied by scalar unless scalar is 0 or 1. Repeated calls send
            // repeated events.
            try {

                double revenueFinal = revenueRank>0 ? revenueRank : ad.revenue;
                if (scalar!=0 && scalar!=1) revenueFinal = revenueFinal * scalar; //乘X倍

                //上传AF
                if (isUploadAF){
                    Map<String, Object> revenueParam = new HashMap<>();
                    revenueParam.put("af_revenue",  revenueFinal);
                    revenueParam.put("adType", ad.adType.toString());
                    revenueParam.put("af_currency", "USD");
                    uploadDataAF(event, revenueParam, isUploadTh);
                }

                //上传FB
                if (isUploadFB){

                    Bundle revenueBundle = new Bundle();
                    revenueBundle.putString("ad_platform",   media_s);
                    revenueBundle.putString("ad_source",     ad.source);
                    revenueBundle.putString("ad_format",     ad.adType.toString());
                    revenueBundle.putString("ad_unit_name",  ad.unitName);
                    revenueBundle.putDouble("value",         revenueFinal);
                    revenueBundle.putString("currency",      "USD");
                    uploadDataFB(event, revenueBundle, isUploadTh);
                }

            }catch (Exception e){

            }
        }

        /**
         * Sends to firebase and, when asked, mirrors to thinking with platform firebase. If the
         * firebase call throws, the mirror is skipped and the exception is swallowed.
         */
        public static void uploadDataFB(String event, Bundle revenueBundle, boolean isUploadTh){
            try {
                JDataManager.firebase.eventTracking(event, revenueBundle);
                if (isUploadTh){
                    uploadDataHsAndThRevenue(event, "firebase");
                }
            }catch (Exception ignore){}
        }

        /**
         * Sends to appsflyer and, when asked, mirrors to thinking with platform appsflyer. A throw
         * from the tracker skips the mirror and is swallowed.
         */
        public static void uploadDataAF(String event, Map<String, Object> revenueParam, boolean isUploadTh){
            try {
                JDataManager.appsflyer.eventTracking(event, revenueParam);
                if (isUploadTh){
                    uploadDataHsAndThRevenue(event, "appsflyer");
                }
            }catch (Exception ignore){
            }
        }

        /**
         * Unlike thCustomRevenue, leaves out mediaSoure when App.mediaSource is empty.
         */
        public static void uploadDataHsAndThRevenue(String event, String netWork) {
            try {
                JSONObject value = new JSONObject();
                value.put("s_event_name", event);
                value.put("s_event_platform", netWork);
                String mediaSource = App.mediaSource;
                if (!TextUtils.isEmpty(mediaSource)) value.put("mediaSoure", mediaSource);

                JDataManager.thinking.eventTracking("s_app_listener_event", value);
            } catch (Exception ignore) {}
        }

        /**
         * Forwards its arguments unchanged to loopLots.
         */
        static void loopLotsEntry(AdConfig ad, String media_s, boolean withData, String[] events, double[] revenueProhibitTotalProfits, boolean isUploadAF, boolean isUploadFB, int remain) {
            loopLots(ad, media_s, withData, events, revenueProhibitTotalProfits, isUploadAF, isUploadFB, remain);
        }
        /**
         * Walks the parallel event and threshold arrays. withData selects upload_thresholdRevenue,
         * which sends revenue; otherwise the name-only variant is used. Null arrays or unequal
         * lengths do nothing.
         */
        private static void loopLots(AdConfig ad, String media_s, boolean withData, String[] events, double[] revenueProhibitTotalProfits, boolean isUploadAF, boolean isUploadFB, int remain) {
            if (events != null && revenueProhibitTotalProfits != null){
                if (events.length == revenueProhibitTotalProfits.length){
                    if (withData){
                        for (int i = 0; i < events.length; i++) {
                            // i % remain == 0 decides the thinking mirror. From TAICHIGame
                            // (isUploadAF false, isUploadFB true, remain 4), each bucket is therefore
                            // sent to Firebase only, and indices 0 and 4 are also mirrored to the
                            // thinking tracker. remain must not be 0: i % 0 throws
                            // ArithmeticException, which nothing catches here.
                            upload_thresholdRevenue(ad, media_s, events[i], 0, revenueProhibitTotalProfits[i], 1, isUploadAF, isUploadFB, i%remain == 0);
                        }
                    }else {
                        for (int i = 0; i < events.length; i++) {
                            upload_thresholdRevenueNoData(ad, media_s, events[i], 0, revenueProhibitTotalProfits[i], 1, isUploadAF, isUploadFB, i%remain == 0);
                        }
                    }
                }
            }
        }

        static void loopLotsByThreshold(AdConfig ad, String[] events, double[] revenueProhibitTotalProfits) {
            loopLotsRecordByThreshold(ad, events, revenueProhibitTotalProfits);
        }

        /**
         * Adds this show to each event's key, built as event plus threshold, e.g.
         * s_revenue020_ipu5_day3 with 0.2 gives s_revenue020_ipu5_day30.2, which is the key
         * upload_thresholdRevenue reads later.
         */
        private static void loopLotsRecordByThreshold(AdConfig ad, String[] events, double[] revenueProhibitTotalProfits) {
            if (events != null && revenueProhibitTotalProfits != null){
                if (events.length == revenueProhibitTotalProfits.length){
                    for (int i = 0; i < events.length; i++) {
                        recordAdForOtherEvents(ad, events[i] + revenueProhibitTotalProfits[i]);
                    }
                }
            }
        }

        /**
         * 按key累计收益并保存
         * @param ad ad
         * @param key key
         * @return 累计后的值
         */
        public static BigDecimal recordAdForOtherEvents(AdConfig ad, String key) {
            // A null ad or an empty key returns zero and stores nothing.
            if (ad == null || StringUtils.isEmpty(key))return BigDecimal.ZERO;
            LocalPrefs prefs = LocalPrefs.getInstance();
            BigDecimal total = BigDecimal.ZERO;
            try {
                String stored = prefs.getString(key, "0");
                BigDecimal totalByKey = BigDecimal.ZERO;
                // A blank or unparsable stored value restarts the total from zero, and a
                // non-finite revenue adds zero.
                if (stored != null && !stored.trim().isEmpty()) {
                    try {
                        totalByKey = new BigDecimal(stored.trim());
                    }catch (NumberFormatException ignored){
                        totalByKey = BigDecimal.ZERO;
                    }
                }
                double revenue = ad.revenue;
                BigDecimal currencyValue = Double.isFinite(revenue) ? BigDecimal.valueOf(revenue) : BigDecimal.ZERO;
                total = totalByKey.add(currencyValue);
                // toPlainString writes the total as plain digits without exponent notation.
                // upload_thresholdRevenue parses it back with new BigDecimal.
                prefs.putString(key, total.toPlainString());
            }catch (Exception ignore){
            }
            // Returns the new total, or zero if reading failed before the total was computed.
            return total;
        }

        /**
         * Builds the same event plus threshold key as upload_thresholdRevenue, e.g.
         * Total_Ads_Revenue_dlyloop5_001 with 0.01 gives Total_Ads_Revenue_dlyloop5_0010.01.
         */
        public static BigDecimal recordAdForOtherEventsByThreshold(AdConfig ad, String key, double threshold) {
            return recordAdForOtherEvents(ad, key + threshold);
        }

    }

}
