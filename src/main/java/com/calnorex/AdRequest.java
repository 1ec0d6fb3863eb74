package com.calnorex;

/**
 * Result of one interstitial show request.
 */
public interface AdRequest {

    /**
     * Answered at once, with an empty string, when the SDK is not initialized yet.
     */
    void onResponse(String response);

    void onDismissed(String scene);

    /**
     * Gets the scene, or the business id when the trigger rules refuse the show.
     */
    void onShowFailed(String scene);
}
