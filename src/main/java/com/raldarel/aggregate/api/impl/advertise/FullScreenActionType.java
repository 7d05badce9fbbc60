package com.raldarel.aggregate.api.impl.advertise;

/**
 * Default carries no ad event; the other constants each name one full-screen ad callback.
 */
public enum FullScreenActionType {
    Default,
    AdClicked,//Sent when the user clicks on an ad
    AdDismissedFullScreenContent,// Sent when the ad dismisses full screen content.
    AdFailedToShowFullScreenContent,//Sent when the ad failed to show full screen content.
    AdImpression,// Sent when the ad records an impression.
    AdShowedFullScreenContent,//Sent when the ad showed full screen content.
    UserRewarded;//Sent when the user completes an action in the ad that earns them a reward.
}
