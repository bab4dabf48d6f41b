/*
 * Holds one process-wide interstitial ad for the app's screens, reached through a static instance
 * that onCreate sets. onCreate starts crash reporting, records the instance and begins loading the
 * first ad. Screens then call isLoaded or requestNewInterstitial, and may replace the ad by
 * calling LoadAds again. Both checks first consult Share.isNeedToAdShow, and when it answers false
 * no ad is shown.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.example.appcenter.utils.Share;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

public class AutoSilenceApplication extends Application {
    /**
     * Set in onCreate and null until then, so getInstance returns null if called before the
     * Application is created.
     */
    private static AutoSilenceApplication singleton;
    /**
     * Public so activities can attach listeners or clear it; each LoadAds call overwrites it with
     * a new instance.
     */
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    public static AutoSilenceApplication getInstance() {
        return singleton;
    }

    /**
     * Builds a fresh ad and request and starts loading. The load finishes asynchronously, so the
     * ad reports not loaded until its listener gets onAdLoaded. Any exception here is swallowed.
     */
    public void LoadAds() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_ad_id));
            ins_adRequest = new AdRequest.Builder().addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382").addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16").addTestDevice("646FBA6DCE0A2D59552E7E72610DE593").addTestDevice("51DA1E0EF04EE367C6F04190042028AC").addTestDevice("F9701196F3115D65D5AFA961BDCE26EE").addTestDevice("24207F7AD46CDE6E7219B42334AE6EDB").addTestDevice("41A4DBA35ECB78358ABC886C0C5D0017").addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA").addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA").addTestDevice("2933DBE94C1A1995A585E3CFD633477E").addTestDevice("3CD8B8C3A90C3B73ACE516A474C3AA12").addTestDevice("899DF097D7732C98C8DF21EAB4B7AA00").addTestDevice("74787213CBDC03CEFED445EF306E7E85").addTestDevice("BBC106D11EEBE0A936D497469F085C62").addTestDevice("E5C66857DC9A61C466D570475B2E8A23").addTestDevice("399E196F9A4DF7D3C04C6B894470453E").addTestDevice("AC17DF86093EDE2F327F3061ED385AEF").addTestDevice("8681FBA75C1D70011FED35F833588AAA").addTestDevice("CC513D717232BE74899329F91B1F1541").addTestDevice("517048997101BE4535828AC2360582C2").addTestDevice("8B3A16A31B8D393817AD36D20B3EE170").addTestDevice("7F71B1FD0F4E62205C456A052746EC5B").addTestDevice("F73FBEC01993C68054007761F556A05E").addTestDevice("8EE122A5A8EB9A70F47F153CE079ADAC").addTestDevice("BBC106D11EEBE0A936D497469F085C62").addTestDevice("DDC422D88ACF61BD81E9295F24402181").addTestDevice("36C0AC9F75B8DE6E2A18CFAE7F771C84").addTestDevice("252F2A5CFDD65803670DB35DAB0B31E4").addTestDevice("9719DA15A86D7BA15D23E70A3165AEB2").addTestDevice("440892D82661CEFD1A7DF9B0CCBDAD2F").build();

            mInterstitialAd.loadAd(ins_adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Returns false only when ads are wanted and no ad is ready. When ads are not wanted, or the
     * check throws, the result is true.
     */
    public boolean isLoaded() {
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                if ((mInterstitialAd != null) && (mInterstitialAd.isLoaded())) {
                    return true;
                } else {

                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Recorded before LoadAds so code reached during the load can already use getInstance.
        singleton = AutoSilenceApplication.this;
        LoadAds();
    }


    /**
     * Shows the ad at once when it is ready and returns true only in that case. Ads not wanted, no
     * ad ready, or an exception such as a null ad all give false.
     */
    public boolean requestNewInterstitial() {
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return true;
                } else {

                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
}
