/*
 * A full-screen video player view built on BaseMediaView that places a layout with a volume icon
 * into videoContainer and passes playback events on to a VideoListener. bindAd stores the ad,
 * applies the mute state, prepares the video path and routes container taps to the CTA callback.
 * Player callbacks become listener calls: onPlayResume gives onPlayStart, onTimeUpdate gives a
 * percentage through onProgress, and onPlayFinished or onPlayError gives onComplete followed by a
 * final progress of 100. The completed flag links onVideoComplete and updateProgress, so progress
 * stops after the end until bindAd clears it.
 */
package com.hs.adx.video.view.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.EndCardUtils;
import com.hs.adx.video.view.BaseMediaView;

import log.Logger;
import media.MediaConfig;
import settings.MuteSettings;

public class MultiFullScreenVideoView extends BaseMediaView {

    private static final String TAG = "MultiFullScreenVideoView";
    /**
     * Set by onVideoComplete and cleared by bindAd; while true, updateProgress drops time updates,
     * so no smaller value follows the final 100 sent by onPlayFinished.
     */
    private boolean completed = false;
    private ImageView volumeIcon;
    /**
     * Optional; every use is null-checked, so events that arrive before setVideoListener are
     * dropped.
     */
    private VideoListener videoListener;

    public MultiFullScreenVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    private void onCtaClick() {
        Logger.debug(TAG, "click CTA");
        if (videoListener != null) {
            videoListener.onCtaClick();
        }
    }

    private void bindClickListener() {
        // volumeClickListener is inherited from BaseMediaView, so what a tap on the icon does is
        // defined there.
        volumeIcon.setOnClickListener(volumeClickListener);
    }


    private void initView(Context context) {
        Logger.debug(TAG, "#initVideoView");

        // Inflated without a parent and then added to videoContainer; clearing the container first
        // leaves this layout as its only child.
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.hs_multi_video_full_screen_layout, null);
        this.volumeIcon = view.findViewById(R.id.iv_volume);
        this.videoContainer.removeAllViews();
        this.videoContainer.addView(view);
        bindClickListener();
    }

    /**
     * Method-reference target for container clicks; the clicked view is ignored and every tap
     * counts as a CTA click.
     */
    private void onDirectClick(View view) {
        onCtaClick();
    }

    private void onVideoComplete() {
        completed = true;
        // The icon is hidden once playback ends, and stays hidden until bindAd shows it again for
        // a non-end-card ad.
        volumeIcon.setVisibility(GONE);
        if (videoListener != null) videoListener.onComplete();
    }

    /**
     * Compares the event's raw screen coordinates with the icon's on-screen rectangle, edges
     * included; e.g. an icon at (900,100) sized 60x60 covers x 900..960 and y 100..160, so a touch
     * at (930,120) is inside and one at (961,120) is not. Returns false when there is no icon or
     * the lookup throws.
     */
    public boolean isTouchInVolumeView(MotionEvent ev) {
        boolean isInBoundsX;
        boolean isInBoundsY;

        if (volumeIcon != null) {
            try {
                int[] location = new int[2];
                volumeIcon.getLocationOnScreen(location);

                int volumeViewMinX = location[0];
                int volumeViewMinY = location[1];

                int volumeViewMaxX = location[0] + volumeIcon.getWidth();
                int volumeViewMaxY = location[1] + volumeIcon.getHeight();

                float x = ev.getRawX();
                float y = ev.getRawY();

                isInBoundsX = x >= volumeViewMinX && x <= volumeViewMaxX;
                isInBoundsY = y >= volumeViewMinY && y <= volumeViewMaxY;

                return isInBoundsX && isInBoundsY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    protected MediaConfig createConfig() {
        return null;
    }

    /**
     * A no-op here, so callers drive playback through bindAd, resumePlayback and pausePlayback.
     */
    @Override
    public void start() {
        //ignore
    }

    public void onShow() {
        //ignore
    }

    public void onHide() {
        //ignore
    }

    public void resumePlayback() {
        resumeVideo();
    }

    public void pausePlayback() {
        pauseVideo();
    }

    public void bindAd(AdData adData, String videoPath, final boolean isVideoMute) {
        this.adData = adData;
        // Cleared so that progress is reported again for the newly bound video.
        completed = false;
        // A failure while setting mute is swallowed so that the video is still prepared.
        try {
            setVideoMuteStatus(isVideoMute);
        } catch (Exception e) {
        }

        prepareVideo(videoPath);

        if (this.adData != null) {
            // The container click is wired only when ad data exists, so with a null ad taps do
            // nothing.
            videoContainer.setOnClickListener(this::onDirectClick);
        }

        if (volumeIcon != null) {
            // This runs after setVideoMuteStatus forced the icon visible, so for end-card ads the
            // final state is hidden.
            if (EndCardUtils.isEndCard(this.adData)) {
                volumeIcon.setVisibility(GONE);
            } else {
                volumeIcon.setVisibility(VISIBLE);

            }
        }
    }


    @Override
    public void setVolume(int i) {
        // Forwards the volume to the ad's video controller; it does nothing without ad data or a
        // controller, and exceptions are dropped.
        try {
            if (adData != null && adData.getVideoController() != null)
                adData.getVideoController().setVolume(i);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSelectedChanged(boolean selected) {
        if (volumeIcon != null) {
            volumeIcon.setSelected(selected);
        }
        if (videoListener != null) {
            videoListener.onMuteChanged(selected);
        }
    }

    /**
     * Turns the position into a whole percentage: duration 30000 and position 7500 give 750000 /
     * 30000 = 25. Values of 0 or above 100 are not reported, and a zero duration throws an
     * ArithmeticException that the catch logs.
     */
    private void updateProgress(final int duration, final int currentPosition) {

        Logger.debug(TAG, "#updateTimeWidget duration=" + duration + ",currentPosition =" + currentPosition);

        if (completed) {
            return;
        }

        if (adData == null) {
            return;
        }

        int seekWidth;
        int progress;
        try {
            seekWidth = currentPosition * 100;
            progress = seekWidth / duration;
            if (progress > 0 && progress <= 100) {
                if (videoListener != null) {
                    videoListener.onProgress(progress);
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "#updateTimeWidget set video progress exception=" + e.getMessage());
        }
    }

    private void setVideoMuteStatus(boolean isVideoMute) {
        // A true app-level setting forces mute; a null or false value keeps the caller's choice.
        Boolean isMuteByApp = MuteSettings.isMuteByApp();

        //静音规则：如果App层设置了静音，video静音按钮一直是静音状态；如果App层强制视频不静音
        //这个时候video是否静音就由video自己控制
        //否则就跟随视频静音，非SDK控制。

        if (isMuteByApp != null && isMuteByApp) {
            isVideoMute = isMuteByApp;
        }

        Logger.debug(TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp + ",isVideoMute=" + isVideoMute);

        if (volumeIcon != null) {
            if (isVideoMute) {
                setMuteState(true);
                volumeIcon.setSelected(true);
            } else {
                setMuteState(false);
                volumeIcon.setSelected(false);
            }
            // The icon is always made visible here; bindAd may hide it again right afterwards.
            if (volumeIcon.getVisibility() != VISIBLE) {
                volumeIcon.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onPlayResume() {
        // Paired with the false set in onPlayFinished, so the focus check is active only while
        // playing.
        setCheckWindowFocus(true);
        if (videoListener != null) videoListener.onPlayStart();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayFinished() {
        setCheckWindowFocus(false);
        // onVideoComplete runs first, so the listener gets onComplete before the closing
        // onProgress(100), and completed is already set to block later time updates.
        onVideoComplete();
        if (videoListener != null) videoListener.onProgress(100);
    }

    @Override
    public void onTimeUpdate(int duration, int currentPosition) {
        updateProgress(duration, currentPosition);
    }

    @Override
    public void onPlayError(String msg, Throwable throwable) {
        Logger.debug(TAG, "#onPlayStatusError reason:" + msg);
        // Errors are treated as the end of playback, so the listener still gets onComplete and
        // progress 100.
        onPlayFinished();

    }

    public void refresh() {
        refreshPlayer();
    }

    /**
     * onProgress carries a percentage from 1 to 100; onMuteChanged reports the icon's selected
     * state.
     */
    public interface VideoListener {

        void onPlayStart();

        void onProgress(int progress);

        void onComplete();

        void onCtaClick();

        void onMuteChanged(boolean isMute);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Every constructor calls initView, so volumeIcon and the container layout exist before
     * bindAd.
     */
    public MultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
