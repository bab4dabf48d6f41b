/*
 * Launch screen that works out whether the user has paid to remove ads, then moves on after a
 * delay. onCreate starts a BillingProcessor and binds the billing service. Once connected,
 * checkLoadAds trusts a cached "is_ads_removed" preference only when it is true; otherwise it
 * queries owned purchases, checks each signature, and falls back to BillingProcessor.isPurchased
 * when the list is empty. The result is saved back to the preference and a navigation runnable is
 * scheduled: 1 s for ad-free users, 8 s otherwise, and any bind or query failure takes the 8 s
 * path. The pause, stop and destroy callbacks cancel that runnable, and onResume resumes
 * navigation after a pause.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.app_start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.auto.silent.mute.ringer.timer.schedule.phone.AutoSilenceApplication;
import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.billing.InAppBillingHandler;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements BillingProcessor.IBillingHandler, InterstitialAdHelper.onInterstitialAdListener {
    ProgressBar progressBar;
    TextView loadingText;
    LoadingDots loadingDots;

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity is
     * alive.
     */
    public static SplashActivity instance;

    String logTag = "TAG";
    /**
     * The pending navigation task. Each delay method replaces it, and the lifecycle callbacks
     * remove it by this reference.
     */
    Runnable adTimeoutRunnable;

    /**
     * Created during construction on the main thread, so the posted runnables run on the UI
     * thread.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Set when the screen pauses, stops or is destroyed. That also cancels the pending runnable,
     * so onResume uses this flag to call nextScreen directly.
     */
    private boolean is_pause = false;
    /**
     * Null until onServiceConnected and again after a disconnect.
     */
    private IInAppBillingService mService;

    String productKey = "";
    /**
     * Read as a Base64 public key both by BillingProcessor and by isSignatureValid.
     */
    String licenseKey = "";
    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, and here the flags are set even
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.tv_loading);
        loadingDots = findViewById(R.id.process_dots);

        productKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);
        // This activity is its own billing handler; those callbacks only log and never schedule
        // navigation.
        billingProcessor = new BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();

        // Navigation is driven from the service connection below, not from onCreate.
        bindServices();

    }

    private void bindServices() {
        try {
            // bindService returns false when no matching service is found; since
            // onServiceConnected will never come, the 8 s path is scheduled at once.
            if (!bindService(InAppBillingHandler.getBindServiceIntent(), billingConnection, Context.BIND_AUTO_CREATE)) {
                setAdDelay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setAdDelay();
        }
    }

    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // The purchase check starts only here, because mService is null before the binding
            // completes.
            checkLoadAds();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("checkLoadAds:", "onServiceDisconnected");
            mService = null;
            // A dropped connection still schedules navigation, so the screen never waits forever
            // on billing.
            setAdDelay();
        }
    };

    private void checkLoadAds() {

        Log.e("checkLoadAds: ", "in-app purchase");


        // Only a stored true skips the query. A stored false or a missing key both go to
        // checkInAppPurchases, passing false either way.
        boolean is_ad_locked = SharedPrefs.contain(getApplicationContext(), "is_ads_removed");
        if (is_ad_locked) {
            is_ad_locked = SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed");
            if (is_ad_locked) {
                setPurchasedSplashDelay();
            } else {
                checkInAppPurchases(is_ad_locked);
            }
        } else {

            checkInAppPurchases(is_ad_locked);
        }


    }


    private void checkInAppPurchases(boolean isAdsRemoved) {

        try {

            // API version 3 and type "inapp"; a null continuation token asks for the first page of
            // results.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");

            Log.e("checkLoadAds:", "response --> " + response);

            // 0 is the billing API's success code; any other code skips to setAdDelay without
            // touching the preference.
            if (response == 0) {
                // The three lists are parallel: the same index refers to the same purchase.
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    Log.e("checkLoadAds: ", "purchaseDataList --> " + purchaseDataList.get(i));
                }

                if (purchaseDataList.size() > 0) {
                    Log.e("checkLoadAds:", "load ads (purchased)");

                    // Stops at the first purchase whose SKU equals the ads product key and whose
                    // signature verifies. For SKUs [other, ads] with valid data, i=0 sets false
                    // and i=1 sets true and breaks.
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);

                        if (sku.equals(getString(R.string.ads_product_key)) && isSignatureValid(purchaseData, signature)) {
                            isAdsRemoved = true;
                            break;
                        } else {
                            isAdsRemoved = false;
                        }
                        Log.e("checkLoadAds: ", "sku --> " + sku);
                    }

                    // The verified result is cached, so a true value lets later launches skip this
                    // query.
                    if (isAdsRemoved) {
                        SharedPrefs.savePref(SplashActivity.this, "is_ads_removed", true);
                        setPurchasedSplashDelay();
                        return;
                    } else {
                        SharedPrefs.savePref(SplashActivity.this, "is_ads_removed", false);
                    }
                } else {

                    // An empty purchase list falls back to BillingProcessor's own record of the
                    // product.
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);
                    if (billingProcessor == null) {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        SharedPrefs.savePref(SplashActivity.this, "is_ads_removed", false);
                    } else {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingProcessor.isPurchased(productKey));

                        // Gathered only for the log loop below; after the clear, the list holds
                        // only subscriptions.
                        List<String> listOwnedProducts = new ArrayList<>();
                        listOwnedProducts.addAll(billingProcessor.listOwnedProducts());
                        listOwnedProducts.clear();
                        listOwnedProducts.addAll(billingProcessor.listOwnedSubscriptions());

                        for (int i = 0; i < listOwnedProducts.size(); ++i) {
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + listOwnedProducts.get(i));
                        }

                        if (billingProcessor.isPurchased(productKey)) {
                            SharedPrefs.savePref(SplashActivity.this, "is_ads_removed", true);
                            setPurchasedSplashDelay();
                            return;
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            SharedPrefs.savePref(SplashActivity.this, "is_ads_removed", false);
                        }
                    }
                }
            }
            // Reached on a non-zero response or when no verified purchase was found: wait 8 s
            // before moving on.
            setAdDelay();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the query or the parsing also takes the 8 s path.
            setAdDelay();
        }
    }

    /**
     * Returns true only when the signature verifies with SHA1withRSA against licenseKey, decoded
     * from Base64 as an X.509 RSA public key. Null or empty input and any exception give false.
     */
    private boolean isSignatureValid(String purchaseData, String signature) {
        if (purchaseData == null || TextUtils.isEmpty(signature) || TextUtils.isEmpty(licenseKey)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(licenseKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The purchase data is signed as received, so its bytes must match exactly; any change
            // to the text would fail verification.
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Navigation for the ad path, delayed 8000 ms.
     */
    private void setAdDelay() {

        adTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        timeoutHandler.postDelayed(adTimeoutRunnable, 8000);

    }

    /**
     * Navigation for ad-free users, delayed only 1000 ms.
     */
    private void setPurchasedSplashDelay() {

        adTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        timeoutHandler.postDelayed(adTimeoutRunnable, 1000);
    }

    // InstertialAd Helper Listener
    @Override
    public void onLoad() {


    }

    /**
     * No-op; navigation here is driven by the AdListener in nextScreen, not by these callbacks.
     */
    @Override
    public void onFailed() {
    }

    @Override
    public void onClosed() {
    }

    /**
     * Decides where the user goes next. If Share says an ad is due, it asks the application for an
     * interstitial and goes to SplashHomeActivity when none is ready or when the ad closes.
     * Otherwise it opens ConfigurationActivity and finishes this screen.
     */
    private void nextScreen() {

        if (Share.isNeedToAdShow(this)) {

            // The return value says whether an interstitial is ready; if not, go on at once.
            boolean isloaded = AutoSilenceApplication.getInstance().requestNewInterstitial();
            if (!isloaded) {
                startActivity(new Intent(SplashActivity.this, SplashHomeActivity.class));
                return;
            }
            // When the ad closes, the listener and ad are released and the request is cleared,
            // LoadAds prepares the next ad, and only then does SplashHomeActivity start.
            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
                    AutoSilenceApplication.getInstance().mInterstitialAd = null;
                    AutoSilenceApplication.getInstance().ins_adRequest = null;
                    AutoSilenceApplication.getInstance().LoadAds();
                    startActivity(new Intent(SplashActivity.this, SplashHomeActivity.class));

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e(logTag, "onAdFailedToLoad: ");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(logTag, "onAdLoaded: ");
                }
            });

        } else {
            startActivity(new Intent(SplashActivity.this, ConfigurationActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading an ad if none is ready, so one may be available when nextScreen runs.
        if (!AutoSilenceApplication.getInstance().isLoaded()) {
            AutoSilenceApplication.getInstance().LoadAds();
        }
        // The pending runnable was removed on pause, so returning calls nextScreen at once instead
        // of waiting again.
        if (is_pause) {
            is_pause = false;
            nextScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timeoutHandler != null) {
            // Stops the scheduled navigation from firing while the screen is not in front.
            timeoutHandler.removeCallbacks(adTimeoutRunnable);
        }
        is_pause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_pause = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(adTimeoutRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_pause = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(adTimeoutRunnable);
        }
        // The BillingProcessor is released and the billing service unbound. unbindService throws
        // IllegalArgumentException when the connection is not bound, which the try absorbs.
        billingProcessor.release();
        try {
            unbindService(billingConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the static reference so it no longer points at a destroyed activity.
        instance = null;
    }

    /**
     * Only logs; the ad decision is made through the service connection, not here.
     */
    @Override
    public void onBillingInitialized() {
        Log.e("checkLoadAds:", "onBillingInitialized");
        Log.e("checkLoadAds:", "onBillingInitialized isPurchased --> " + billingProcessor.isPurchased(productKey));
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Log.e("checkLoadAds: ", "onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored");
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored isPurchased --> " + billingProcessor.isPurchased(productKey));
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e("checkLoadAds: ", "errorCode --> " + errorCode);
    }

    /**
     * Fetches the advertising ID on a background thread and logs it on the main thread.
     */
    public class adddisplay extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs here in
            // doInBackground.
            return fetchAdvertisingId((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            logAdvertisingId((String) o);
        }

        protected String fetchAdvertisingId(Void... params) {
            AdvertisingIdClient.Info adInfo = null;

            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this.getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // adInfo stays null when any lookup exception was caught; the NullPointerException
            // catch then leaves the ID null.
            String advertisingId = null;
            try {
                advertisingId = adInfo.getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return advertisingId;
        }

        protected void logAdvertisingId(String advertisingId) {
            Log.e(logTag, "onPostExecute: " + "advertId   " + advertisingId);
        }

    }
}
