/*
 * Starts the Chartboost SDK from values in the mediation configuration and passes SDK callbacks on
 * to the interstitial and rewarded-video sub-adapters. startAdapter checks that the App ID and App
 * Signature parameters are non-empty. It then posts all SDK setup to the main thread and returns
 * true at once, before that setup has run. The posted task creates the two sub-adapters as its
 * last step, so the getters return null until the main looper has run it. FyberChartboostDelegate
 * logs each SDK callback, keeps the default ChartboostDelegate behaviour and forwards cache,
 * display, click, close, completion and error events to the matching sub-adapter through the
 * enclosing instance's fields.
 */
package com.sponsorpay.mediation.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.sponsorpay.mediation.chartboost.mbe.ChartboostVideoMediationAdapter;
import com.sponsorpay.utils.SponsorPayLogger;
import com.sponsorpay.utils.StringUtils;

import java.util.Set;

/**
 * This class instantiates {@link ChartboostInterstitialMediationAdapter} and
 * {@link ChartboostVideoMediationAdapter} to interact with the Chartboost SDK.
 */
public class ChartboostMediationAdapter extends SPMediationAdapter {

    /**
     * Public location names and configuration keys; the keys are looked up under the adapter name
     * "Chartboost".
     */
    public static final String LOCATION_INTERSTITIAL_DEFAULT = "fyber_interstitial";
    private static final String ADAPTER_NAME = "Chartboost";
    private static final String ADAPTER_VERSION = "5.2.0_r2";
    public static final String LOG_LEVEL_KEY = "LogLevel";
    public static final String AUTOCACHE_ENABLED_KEY = "AutocacheEnabled";
    public static final String APP_ID_KEY = "AppId";
    public static final String APP_SIGNATURE_KEY = "AppSignature";
    public static final String LOCATION_REWARDED_VIDEO_DEFAULT = "fyber_rewarded_video";
    private static final String TAG = "ChartboostAdapter";
    /**
     * Bound to the main looper in the constructor, so the SDK calls in startAdapter run on the UI
     * thread whichever thread calls startAdapter.
     */
    private Handler mHandler;
    /**
     * Both sub-adapter fields are assigned only inside the posted setup task and stay null until
     * it runs.
     */
    private ChartboostInterstitialMediationAdapter mInterstitialMediationAdapter;
    private ChartboostVideoMediationAdapter mVideoMediationAdapter;

    public ChartboostMediationAdapter() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sponsorpay.mediation.SPMediationAdapter#startAdapter(android.
     * app.Activity)
     */
    @Override
    public boolean startAdapter(final Activity activity) {
        // True only when both credentials are present, and it means setup was scheduled, not that
        // the SDK has started.
        boolean success = false;
        SponsorPayLogger.i(TAG, "Starting Chartboost adapter.");
        final String appId = getStringParameter(APP_ID_KEY);
        final String appSignature = getStringParameter(APP_SIGNATURE_KEY);

        // The App ID is checked first, so when both values are missing only the App ID warning is
        // logged.
        if (StringUtils.nullOrEmpty(appId)) {
			SponsorPayLogger.w(TAG,
					"Chartboost App ID is missing. Adapter won't start.");
        } else if (StringUtils.nullOrEmpty(appSignature)) {
			SponsorPayLogger.w(TAG, "Chartboost App Signature is missing."
                    + " Adapter won't start.");
        } else {
        	// activity, appId and appSignature are final so the deferred Runnable can capture
        	// them.
        	mHandler.post(new Runnable() {
				public void run() {
					// Starts with the credentials, then forwards onCreate, onStart and onResume in
					// that order for the given activity so the SDK sees it as created, started and
					// resumed.
					Chartboost.startWithAppId(activity, appId, appSignature);
					Chartboost.setImpressionsUseActivities(true);
					Chartboost.onCreate(activity);
					Chartboost.onStart(activity);
					Chartboost.onResume(activity);
					Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkFyber);
					Chartboost
							.setDelegate(new FyberChartboostDelegate());
					String logLevel = getStringParameter(LOG_LEVEL_KEY);
					CBLogging.Level level = null;
					try {
						// valueOf needs the exact enum constant name, e.g. "ALL" works but "all"
						// throws IllegalArgumentException, and a missing value throws
						// NullPointerException; both cases fall back to ALL.
						level = CBLogging.Level.valueOf(logLevel);
					} catch (IllegalArgumentException e) {
						SponsorPayLogger
								.i(TAG,
										"No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
						level = CBLogging.Level.ALL;
					} catch (NullPointerException e) {
						SponsorPayLogger
								.i(TAG,
										"No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
						level = CBLogging.Level.ALL;
					}
					Chartboost.setLoggingLevel(level);
					// Auto-caching stays on unless AutocacheEnabled is configured otherwise.
					Chartboost
							.setAutoCacheAds(getBooleanParameter(
									AUTOCACHE_ENABLED_KEY, true));
					// Any RuntimeException while reading the current credentials is logged and
					// setup continues with the SDK's default user ID.
					try {
						Chartboost.setCustomId(SponsorPay
								.getCurrentCredentials().getUserId());
					} catch (RuntimeException re) {
						SponsorPayLogger.w(TAG, re.getMessage());
						SponsorPayLogger
								.w(TAG, "Default Chartboost UserID will be used");
						re.printStackTrace();
					}
					// Created last, each holding this outer adapter.
					mInterstitialMediationAdapter = new ChartboostInterstitialMediationAdapter(
							ChartboostMediationAdapter.this);
					mVideoMediationAdapter = new ChartboostVideoMediationAdapter(
							ChartboostMediationAdapter.this);
				}
			});
            // Set before the posted task has run.
            success = true;
        }

        return success;
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    protected Set<?> getListeners() {
        return null;
    }

    @Override
    public ChartboostVideoMediationAdapter getVideoMediationAdapter() {
        // Only logs; null is still returned, e.g. when startAdapter returned false or its posted
        // task has not run yet, so callers must handle null.
        if(mVideoMediationAdapter == null) {
            SponsorPayLogger.e(TAG, "RV adapter is null");
        }
        return mVideoMediationAdapter;
    }

    @Override
    public ChartboostInterstitialMediationAdapter getInterstitialMediationAdapter() {
        if(mInterstitialMediationAdapter == null) {
            SponsorPayLogger.e(TAG, "Interstitial adapter is null");
        }
        return mInterstitialMediationAdapter;
    }

    /**
     * Results are guarded by nullOrEmpty or the LogLevel fallback where this is called.
     */
    private String getStringParameter(String parameterKey) {
        return SPMediationConfigurator.getConfiguration(ADAPTER_NAME,
                parameterKey, String.class);
    }

    /**
     * defValue is passed to the configurator as the fallback for the key.
     */
    private boolean getBooleanParameter(String parameterKey, boolean defValue) {
    	return SPMediationConfigurator.getConfiguration(
                ADAPTER_NAME, parameterKey, defValue, Boolean.class);
    }

	/**
	 * Non-static inner class so callbacks can reach the outer instance's sub-adapter fields.
	 */
	public class FyberChartboostDelegate extends ChartboostDelegate {

		/**
		 * Shadows the outer TAG so delegate messages log under their own tag.
		 */
		private final String TAG = "FyberChartboostDelegate";

		@Override
		public boolean shouldRequestInterstitial(String location) {
			// The should-methods don't change the decision; they return the superclass default and
			// only log it.
			boolean isShouldRequest = super
					.shouldRequestInterstitial(location);
			logMessage("Should we request for an interstitial? "
					+ isShouldRequest);
			return isShouldRequest;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			boolean isShouldDisplay = super
					.shouldDisplayInterstitial(location);
			logMessage("Should we display an interstitial? "
					+ isShouldDisplay);
			return isShouldDisplay;
		}

		@Override
		public void didCacheInterstitial(String location) {
			super.didCacheInterstitial(location);
			logMessage("Interstitial has been cached.");
            // A cached interstitial is reported to the sub-adapter as available.
            mInterstitialMediationAdapter.fyberSetAdAvailable();
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			logMessage("Interstitial load failed.");
			super.didFailToLoadInterstitial(location, error);
			// NO_AD_FOUND is logged as a warning and not forwarded; any other error is logged as
			// an error and forwarded as a validation error using its string form.
			if (error.equals(CBError.CBImpressionError.NO_AD_FOUND)) {
				SponsorPayLogger.w(TAG, "Location: " + location);
				SponsorPayLogger.w(TAG, "Error: " + error);
			} else {
				SponsorPayLogger.e(TAG, "Location: " + location);
				SponsorPayLogger.e(TAG, "Error: " + error);
                mInterstitialMediationAdapter.fyberFireValidationErrorEvent(error.toString());
			}
		}

		@Override
		public void didDismissInterstitial(String location) {
			// Dismissal is only logged; the close event is fired from didCloseInterstitial.
			logMessage("Interstitial has been dismissed.");
			super.didDismissInterstitial(location);
		}

		@Override
		public void didCloseInterstitial(String location) {
			logMessage("Interstitial has been closed.");
			super.didCloseInterstitial(location);
            mInterstitialMediationAdapter.fyberFireCloseEvent();
		}

		@Override
		public void didClickInterstitial(String location) {
			logMessage("Interstitial has been clicked.");
			super.didClickInterstitial(location);
            mInterstitialMediationAdapter.fyberFireClickEvent();
		}

		@Override
		public void didDisplayInterstitial(String location) {
			logMessage("Interstitial has been displayed.");
			super.didDisplayInterstitial(location);
            mInterstitialMediationAdapter.fyberFireImpressionEvent();
		}

		@Override
		public void didFailToRecordClick(String uri,
				CBError.CBClickError error) {
			// Click-recording failures are only logged, nothing is forwarded.
			logMessage("Click failed to be recorded.");
			SponsorPayLogger.e(TAG, "URI: " + uri);
			SponsorPayLogger.e(TAG, "Error: " + error);
			super.didFailToRecordClick(uri, error);
		}

		@Override
		public void didPauseClickForConfirmation() {
			logMessage("didPauseClickForConfirmation() has been invoked");
			super.didPauseClickForConfirmation();
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			boolean isShouldDisplay = super.shouldDisplayRewardedVideo(location);
			logMessage("Should we display RV? " + isShouldDisplay);
			return isShouldDisplay;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			logMessage("RV has been cached");
			super.didCacheRewardedVideo(location);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			// Rewarded-video load failures are only logged, not forwarded to the video adapter.
			logMessage("RV failed to be loaded.");
			SponsorPayLogger.e(TAG, "Location: " + location);
			SponsorPayLogger.e(TAG, "Error: " + error);
			super.didFailToLoadRewardedVideo(location, error);
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			// Dismissal is not reported; the close is reported from didCloseRewardedVideo.
			logMessage("RV has been dismissed - let's DO NOT notify as closed");
			super.didDismissRewardedVideo(location);
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			logMessage("RV has been closed");
            // The close is reported before the superclass call.
            mVideoMediationAdapter.fyberNotifyCloseEngagement();
            super.didCloseRewardedVideo(location);
		}

		@Override
		public void didClickRewardedVideo(String location) {
			logMessage("RV has been clicked");
			super.didClickRewardedVideo(location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			logMessage("RV has been completed");
			super.didCompleteRewardedVideo(location, reward);
            // Completion marks the video as played; the reward amount is not used.
            mVideoMediationAdapter.fyberSetVideoPlayed();
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			logMessage("RV has just been shown");
			super.didDisplayRewardedVideo(location);
			mVideoMediationAdapter.fyberNotifyVideoStarted();
		}

		@Override
		public void willDisplayVideo(String location) {
			logMessage("RV is about to be displayed");
			super.willDisplayVideo(location);
		}

		private void logMessage(String msg) {
			// Every delegate message is logged at warning level.
			SponsorPayLogger.w(TAG, msg);
		}
	}
}
