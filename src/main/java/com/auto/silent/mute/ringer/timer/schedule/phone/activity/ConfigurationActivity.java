/*
 * Hub screen that opens the feature screens, toggles a stored notification preference and sells an
 * ad-removal product through BillingProcessor. onCreate wires the views and stores a GO_OS flag
 * when a launcher label matches one of two app names; AddReminderActivity reads that flag to skip
 * asking for do-not-disturb access. onCreate also seeds NotificationEnable to true on first run
 * and starts billing. A purchase runs from the confirmation dialog through bp.purchase,
 * onActivityResult passes results to bp, onProductPurchased or onBillingError closes the progress
 * dialog, and bp is released in onDestroy.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.example.appcenter.utils.RateDialog;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;

import java.util.List;

public class ConfigurationActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    private Activity mActivity;
    private ImageView ivShareApp;
    private ImageView ivRemoveAds;
    private ImageView ivAddLocation;
    private ImageView ivAddReminder;
    private ImageView ivTurnOnWifi;
    private ImageView ivSleepingTime;
    private ImageView ivSwitchOn;
    private ImageView ivSwitchOff;
    private ImageView mIvBack;
    private ConstraintLayout mClAddLocation;
    /**
     * Created in onCreate and released in onDestroy; purchaseItem and onActivityResult check it
     * for null.
     */
    BillingProcessor bp;


    /**
     * Filled from string resources in onCreate; Ads_ProductKey is the product that purchaseItem
     * buys.
     */
    String Ads_ProductKey = "";
    String LicenseKey = "";
    /**
     * Null until the first purchase attempt; it shows while a purchase is in flight and is
     * dismissed by whichever path ends that purchase.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        mActivity = this;
        findViews();
        initListener();
        getInstalledApps();
        // On first launch the key is absent, so true is stored and the layout's default switch
        // images stay as they are; only a stored false flips the display to the off image.
        if (!SharedPrefs.contain(mActivity, "NotificationEnable"))
        {
            SharedPrefs.savePref(mActivity, "NotificationEnable", true);
        }
        else if (!SharedPrefs.getBoolean(mActivity, "NotificationEnable"))
        {
            ivSwitchOn.setVisibility(View.GONE);
            ivSwitchOff.setVisibility(View.VISIBLE);
        }
        Ads_ProductKey = getString(R.string.ads_product_key);
        LicenseKey = getString(R.string.licenseKey);

        // The license key has to be read before BillingProcessor is built; after initialize,
        // readiness is reported through onBillingInitialized.
        bp = new BillingProcessor(mActivity, LicenseKey, this);
        bp.initialize();
    }

    private void findViews(){
        mClAddLocation = findViewById(R.id.clAddLocation);
        mIvBack = findViewById(R.id.ivBack);
        ivRemoveAds = findViewById(R.id.configuration_iv_removeAds);
        ivShareApp = findViewById(R.id.configuration_iv_shareApp);
        ivAddLocation = findViewById(R.id.configuration_iv_addLocation);
        ivAddReminder = findViewById(R.id.configuration_iv_addReminder);
        ivSleepingTime = findViewById(R.id.configuration_iv_sleepingTime);
        ivTurnOnWifi = findViewById(R.id.configuration_iv_turnOnWifi);
        ivSwitchOn = findViewById(R.id.configuration_iv_on);
        ivSwitchOff = findViewById(R.id.configuration_iv_off);
    }

    /**
     * Checks the label of every launcher activity. A match sets GO_OS to true, and nothing in this
     * class ever sets it back to false.
     */
    private void getInstalledApps()
    {

        final Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchables = getPackageManager().queryIntentActivities(main, 0);
        for(int i = 0; i< launchables.size(); i++)
        {
            String appName = launchables.get(i).activityInfo.loadLabel(getPackageManager()).toString();
            if (appName.equals("YouTube Go") || appName.equals("Google Go"))
            {
                SharedPrefs.savePref(mActivity, "GO_OS", true);
            }
        }
    }

    private void initListener() {
        mClAddLocation.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        ivRemoveAds.setOnClickListener(this);
        ivShareApp.setOnClickListener(this);
        ivAddLocation.setOnClickListener(this);
        ivAddReminder.setOnClickListener(this);
        ivSleepingTime.setOnClickListener(this);
        ivTurnOnWifi.setOnClickListener(this);
        ivSwitchOn.setOnClickListener(this);
        ivSwitchOff.setOnClickListener(this);
    }

    /**
     * Cases that only change state return early. Navigation cases build an Intent and break, so
     * the single startActivity at the end launches it; the share case wraps its send intent in a
     * chooser.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.configuration_iv_removeAds:
                purchaseItem();
                return;
            case R.id.configuration_iv_shareApp:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Auto Silent Phone");
                String shareText = "Are you always embarrassed due to your ringtones at certain places when you forget to enable the silent mode in your smartphone whether you are in class or in the gym or in a mosque? If yes! Then we have a solution Auto Silent Scheduler. This app lets us create the timing list which will be automatically enabled your mobile mode on silent or on vibration. Download and give us a review of AutoSilentPhone. Check out the Apps at https://play.google.com/store/apps/details?id=com.auto.silent.mute.ringer.timer.schedule.phone";
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent = Intent.createChooser(intent, "choose one");
                break;
            case R.id.configuration_iv_addLocation:
                intent = new Intent(mActivity, AddLocationData.class);
                break;
            case R.id.configuration_iv_addReminder:
                intent = new Intent(mActivity, AddReminderActivity.class);
                break;
            case R.id.configuration_iv_sleepingTime:
                intent = new Intent(mActivity, AddSleepingTimeActivity.class);
                break;
            case R.id.configuration_iv_turnOnWifi:
                intent = new Intent(mActivity, TurnOnOffWifiActivity.class);
                break;
            // The on and off images act as one switch: tapping the visible one hides it, shows the
            // other and saves the matching NotificationEnable value. For example, tapping on
            // stores false.
            case R.id.configuration_iv_on:
                if (ivSwitchOff.getVisibility() == View.GONE)
                {
                    ivSwitchOn.setVisibility(View.GONE);
                    ivSwitchOff.setVisibility(View.VISIBLE);
                    SharedPrefs.savePref(mActivity, "NotificationEnable", false);
                }
                return;
            case R.id.configuration_iv_off:
                if (ivSwitchOn.getVisibility() == View.GONE)
                {
                    ivSwitchOn.setVisibility(View.VISIBLE);
                    ivSwitchOff.setVisibility(View.GONE);
                    SharedPrefs.savePref(mActivity, "NotificationEnable", true);
                }
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Checked on every resume so the remove-ads button reflects the current ad state. The share
     * button is only forced visible when ads are off; otherwise it keeps its current visibility.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean ads = Share.isNeedToAdShow(mActivity);
        if (ads)
        {
            ivRemoveAds.setVisibility(View.VISIBLE);
        }
        else
        {
            ivRemoveAds.setVisibility(View.GONE);
            ivShareApp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation first. Yes shows a modal progress dialog and calls bp.purchase; if
     * purchase returns false the dialog is dismissed at once, and otherwise it waits for
     * onProductPurchased or onBillingError. setCancelable(false) means one of the two buttons must
     * be chosen.
     */
    private void purchaseItem()
    {
        if (bp != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name).setMessage(getString(R.string.remove_ad_msg)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            progressDialog = ProgressDialog.show(mActivity, "Please wait", "", true);
                            if (!bp.purchase(mActivity, Ads_ProductKey,"")) {
                                progressDialog.dismiss();
                            }
                        }}).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (progressDialog != null && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }}).setCancelable(false);
            AlertDialog confirmation = builder.create();
            confirmation.show();
        }
        else
        {
            // Without a billing processor, any open progress dialog is closed and a generic error
            // alert is shown instead.
            Log.e("TAG","onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            Share.showAlert(mActivity, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    /**
     * Hides the remove-ads button and shows the share button; onProductPurchased saves the
     * is_ads_removed flag before calling this.
     */
    private void removeAds()
    {
        findViewById(R.id.configuration_iv_removeAds).setVisibility(View.GONE);
        SharedPrefs.getBoolean(mActivity, "is_ads_removed");
        ivShareApp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBillingInitialized() {
        /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */
    }
    /**
     * Runs for any product id without comparing it to Ads_ProductKey. It stores is_ads_removed as
     * true, updates the buttons and shows a confirmation alert.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        /*
         * Called when requested PRODUCT ID was successfully purchased
         */
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(this, "is_ads_removed", true);
        removeAds();
        Share.showAlert(mActivity, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    /**
     * bp handles results that belong to its purchase flow, and any other result goes to the
     * superclass. When bp is null, the superclass is not called either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Pass on the activity result to the helper for handling
        if (bp != null && !bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        /*
         * Called when purchase history was restored and the list of all owned PRODUCT ID's
         * was loaded from Google Play
         */
    }
    /**
     * Only closes the progress dialog; the user sees no error message.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        /*
         * Called when some error occurred.
         */
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * While ads still apply, back simply finishes the screen. Otherwise RateDialog.ratingDialog is
     * shown, and this method does not finish the activity itself.
     */
    @Override
    public void onBackPressed() {
        if (Share.isNeedToAdShow(mActivity)) {
            finish();
        } else {
            RateDialog.ratingDialog(mActivity);
        }
    }
}
