package com.unity3d.player;

/**
 * The callbacks toward the Unity game. The game hands its implementation in through
 * SDKBridge.GameInit.
 */
public interface IAndroidCallUnity {
    void OnAdIncome(String value);

    void OnRewardAdPlay(String value);

    void OnRewardAdLoaded(String value);

    void OnRewardAdClose(String value);

    void OnInterAdPlay(String value);

    void OnInterAdLoaded(String value);

    void OnInterAdClose(String value);

    void OnRemoteAbConfigChange();

    void OpenGameById(String id);
}
