/* Ad service stand-in: the reward of a watched video; no video is ever watched here. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
