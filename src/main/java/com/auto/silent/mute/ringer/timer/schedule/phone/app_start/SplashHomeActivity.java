/*
 * Splash screen that fetches an ad and app-center catalog from a web service, shows the ads in a
 * three-column grid and saves full-size ad images into an ads folder. onCreate binds the views,
 * starts the fetch through initData and asks for write-storage permission. GetAdData sends the
 * request off the main thread, readResponse fills list, offline_list and the static Share
 * collections, and onPostExecute then shows either the ad grid or the no-connection panel. While
 * offline, the retry text opens Wi-Fi settings, and on return runnable checks connectivity every
 * two seconds until it can start another fetch. downloadOfflineAds reads offline_list, so it does
 * nothing before a successful parse.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.app_start;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.example.appcenter.adapter.SplashAdAdapter;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;
import com.example.appcenter.utils.AppHelper;
import com.example.appcenter.utils.DownloadFileFromURL;
import com.example.appcenter.utils.OnSingleClickListener;
import com.example.appcenter.utils.Permission;
import com.example.appcenter.utils.RateDialog;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.example.appcenter.utils.WebserviceHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends Activity {
    private ImageView ivHalfLogo;
    private Button start;
    private Context mContext;
    private LinearLayout llAdview;
    private LinearLayout llNoConnection;
    private TextView tvRetryStart;
    private LinearLayout llAdData;
    private RecyclerView rvLoadAds;
    /**
     * Every parsed ad whose package differs from this app's own; cleared at the start of each
     * readResponse.
     */
    private ArrayList<AdModel> list = new ArrayList<>();
    /**
     * Holds the same AdModel objects as list and is the only input to downloadOfflineAds.
     */
    private ArrayList<AdModel> offline_list = new ArrayList<>();
    /**
     * Created in a field initializer, so it posts to the thread that constructs the activity, and
     * runnable's view updates run there.
     */
    private Handler handler = new Handler();
    private static final int REQ_INTERNET = 101;
    /**
     * Replaced by a new dialog on each GetAdData run and dismissed in onPostExecute.
     */
    private ProgressDialog pd;
    private File[] allFiles;
    private ProgressBar progressBar;
    public ProgressDialog dialog;
    /**
     * Connectivity poll: it keeps rescheduling itself until AppHelper.isOnline reports true, then
     * starts one GetAdData and stops.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the views change keeps the poll alive; onDestroy removes any
            // pending run.
            if (!AppHelper.isOnline(mContext)) {
                handler.postDelayed(runnable, 2000);
                llAdData.setVisibility(View.GONE);
                llNoConnection.setVisibility(View.VISIBLE);
            } else {
                llAdData.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);
                new GetAdData().execute();
            }
        }
    };

    /**
     * The retry text opens Wi-Fi settings with REQ_INTERNET, so onActivityResult can restart the
     * connectivity poll when the user comes back.
     */
    private void initAction() {
        tvRetryStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                InternetSetting(mContext, REQ_INTERNET);
            }
        });
    }

    /**
     * The context is cast to Activity, so any other context type throws ClassCastException. The
     * result code is ignored, and only the request code matters.
     */
    public static void InternetSetting(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Checks connectivity once at startup. If offline, it only shows the panel, and polling starts
     * only after a return from Wi-Fi settings.
     */
    private void initData() {
        if (AppHelper.isOnline(mContext)) {
            new GetAdData().execute();
        } else {
            Log.e("TAG", "else :");
            showNoInternet();
        }
    }

    /**
     * For each ad with a non-empty full image URL, it builds a file name from the package name,
     * for example "com.a.b" becomes "com_a_b.jpg", and starts one asynchronous download into the
     * ads folder. The listener only logs. An exception stops the loop for the remaining ads, but
     * downloads already started keep running.
     */
    private void downloadOfflineAds() {
        try {
            for (int i = 0; i < offline_list.size(); i++) {
                String offline_url = offline_list.get(i).getFull_thumb_image();
                if (TextUtils.isEmpty(offline_url)) {
                    continue;
                }
                String filename = offline_list.get(i).getPackage_name().replace(".", "_") + ".jpg";
                String adsFolder = AppHelper.getFullAdsOutputPath(mContext);
                // A package name containing a path separator, such as "x/y", resolves into a
                // subfolder, so the parent is not the ads folder and the entry is skipped.
                if (!isDirectChildOf(adsFolder, filename)) {
                    continue;
                }
                final String outputPath = adsFolder + File.separator + filename;
                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(mContext, false, new DownloadFileFromURL.DownloadListener() {
                    @Override
                    public void onDownload(boolean isSuccess) {
                        Log.i("doInBackground:", "onDownload: " + outputPath);
                    }
                });
                // From API 11 the thread-pool executor runs these downloads in parallel; plain
                // execute is used on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    downloadFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, offline_url, outputPath);
                } else {
                    downloadFileFromURL.execute(offline_url, outputPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are canonicalized, which resolves "..", symbolic links and separators, before the
     * target's parent is compared with the base folder. An IOException returns false, so the
     * caller skips that file.
     */
    private static boolean isDirectChildOf(String folder, String name) {
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Must run after setContentView and after mContext is set, because GridLayoutManager receives
     * mContext; the grid shows three ads per row.
     */
    public void initViews() {
        ivHalfLogo = findViewById(R.id.iv_half_logo);
        start = findViewById(R.id.start);
        llAdview = findViewById(R.id.ll_adview);
        llAdData = findViewById(R.id.ll_ad_data);
        rvLoadAds = findViewById(R.id.rv_load_ads);
        llNoConnection = findViewById(R.id.ll_no_connection);
        tvRetryStart = findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvLoadAds.setLayoutManager(manager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_INTERNET is handled; a zero delay runs the poll on the handler's next pass
        // instead of inside this callback.
        switch (requestCode) {
            case REQ_INTERNET:
                handler.postDelayed(runnable, 0);
                break;

        }
    }

    /**
     * super is not called, so Back does not close this screen and the rating dialog is shown
     * instead.
     */
    @Override
    public void onBackPressed() {
        RateDialog.ratingDialog(mContext);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending poll so runnable cannot touch views or start a fetch after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Also hides the progress bar, so the no-connection panel is the only content left showing.
     */
    private void showNoInternet() {
        progressBar.setVisibility(View.GONE);
        llAdData.setVisibility(View.GONE);
        llNoConnection.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initViews, and through it initData and showNoInternet, needs this layout and mContext to
        // be set first.
        setContentView(R.layout.activity_splash_home);
        mContext = this;
        //initialize views
        initViews();
        // get data...
        initData();
        // actions
        initAction();

        //permission
        requestReadWrite();

        // Opens ConfigurationActivity first and then asks AppHelper for a full-screen ad on top of
        // it.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ConfigurationActivity.class));
                AppHelper.showFullScreenAd(mContext);
            }
        });
    }

    /**
     * The execute arguments are never read, and the task reports true only when readResponse
     * returns true.
     */
    private class GetAdData extends AsyncTask<String, Void, Boolean> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Permission is requested again before each fetch; the dialog cannot be cancelled, so
            // the user waits for onPostExecute to dismiss it.
            requestReadWrite();
            pd = new ProgressDialog(mContext);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            String pkgName = getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);
            try {
                // The package name goes at the end of the path, and spaces are encoded as %20. Any
                // exception from GET or URL building gives false.
                String url = "http://apps.example/artwork_apps/api/AdvertiseNewApplications/17/" + pkgName;
                url = url.replaceAll(" ", "%20");
                Log.i("URLLLLLL", "doInBackground: " + url);
                response = WebserviceHelper.GET(new URL(url));
                Log.i("response", "doInBackground: " + response);
                // The raw response is stored under "Ad_data" before parsing, so it is saved even
                // when readResponse later rejects it.
                SharedPrefs.save(mContext, "Ad_data", response);
                return readResponse(response);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                requestReadWrite();
                pd.dismiss();
                if (!result) {
                    Share.APD_FLAG = false;
                    showNoInternet();
                    return;
                } else {
                    if (Share.al_ad_data.size() > 0) {
                        llAdData.setVisibility(View.VISIBLE);
                        llNoConnection.setVisibility(View.GONE);
                        // A copy is passed, so a later readResponse that clears Share.al_ad_data
                        // does not change the adapter's items.
                        SplashAdAdapter adapter = new SplashAdAdapter(mContext, new ArrayList<>(Share.al_ad_data));
                        rvLoadAds.setAdapter(adapter);
                    } else {
                        if (!AppHelper.isOnline(mContext)) {
                            showNoInternet();
                        }
                    }
                }
                // Images are downloaded here only when Share.full_ad is empty and write permission
                // is already held.
                if (Share.full_ad.size() == 0) {
                    if (Permission.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        downloadOfflineAds();
                    }
                }
            } catch (Exception e) {
                showNoInternet();
            }
        }
    }

    /**
     * Asks Dexter for WRITE_EXTERNAL_STORAGE. A rationale request simply continues, and each
     * report with every permission granted runs downloadOfflineAds over the current offline_list.
     */
    private void requestReadWrite() {

        Dexter.withActivity((Activity) mContext)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            downloadOfflineAds();
                        }
                    }
                }).check();
    }

    /**
     * Returns false for an empty string, a null response (caught by the outer catch) or any JSON
     * error. It returns true for valid JSON whose status is not "1", with APD_FLAG set to false.
     * The lists are cleared before parsing, so an error partway through leaves only the entries
     * read so far.
     */
    public boolean readResponse(String response) {
        try {
            if (!response.equals("")) {
                Share.al_ad_data.clear();
                Share.al_app_center_home_data.clear();
                Share.al_app_center_data.clear();
                list.clear();
                offline_list.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject rec = data.getJSONObject(i);
                            // Entries for this app's own package are left out of all three ad
                            // lists.
                            if (!getApplicationContext().getPackageName().equals(rec.getString("package_name"))) {
                                AdModel p = new AdModel();
                                p.setApp_link(rec.getString("app_link"));
                                p.setThumb_image(rec.getString("thumb_image"));
                                p.setFull_thumb_image(rec.getString("full_thumb_image"));
                                p.setPackage_name(rec.getString("package_name"));
                                p.setName(rec.getString("name"));
                                list.add(p);
                                offline_list.add(p);
                                Share.al_ad_data.add(p);

                            }
                        }

                        // Each app_center category and its sub_category entries go to
                        // Share.al_app_center_data; every listed key must be present, or the whole
                        // parse fails.
                        JSONArray app_center = jsonObject.getJSONArray("app_center");
                        for (int k = 0; k < app_center.length(); k++) {
                            JSONObject app_cate = app_center.getJSONObject(k);
                            CategoryModel cat = new CategoryModel();

                            cat.setId(app_cate.getString("id"));
                            cat.setName(app_cate.getString("name"));
                            cat.setIs_active(app_cate.getString("is_active"));

                            ArrayList<SubCatModel> subcatList = new ArrayList<>();
                            JSONArray subcat_array = app_cate.getJSONArray("sub_category");
                            for (int kk = 0; kk < subcat_array.length(); kk++) {
                                JSONObject subcat_Obj = subcat_array.getJSONObject(kk);
                                SubCatModel sub = new SubCatModel();
                                sub.setId(subcat_Obj.getString("id"));
                                sub.setApp_id(subcat_Obj.getString("app_id"));
                                sub.setPosition(subcat_Obj.getString("position"));
                                sub.setName(subcat_Obj.getString("name"));
                                sub.setIcon(subcat_Obj.getString("icon"));
                                sub.setStar(subcat_Obj.getString("star"));
                                sub.setInstalled_range(subcat_Obj.getString("installed_range"));
                                sub.setApp_link(subcat_Obj.getString("app_link"));
                                sub.setBanner(subcat_Obj.getString("banner"));

                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("name"));

                                subcatList.add(sub);
                            }
                            cat.setSub_category(subcatList);
                            Share.al_app_center_data.add(cat);
                        }


                        // The home array is parsed the same way as app_center but goes to
                        // Share.al_app_center_home_data.
                        JSONArray home = jsonObject.getJSONArray("home");

                        for (int k = 0; k < home.length(); k++) {
                            JSONObject app_cate = home.getJSONObject(k);
                            CategoryModel cat = new CategoryModel();

                            cat.setId(app_cate.getString("id"));
                            cat.setName(app_cate.getString("name"));
                            cat.setIs_active(app_cate.getString("is_active"));
                            ArrayList<SubCatModel> subcatList = new ArrayList<>();
                            JSONArray subcat_array = app_cate.getJSONArray("sub_category");
                            for (int kk = 0; kk < subcat_array.length(); kk++) {
                                JSONObject subcat_Obj = subcat_array.getJSONObject(kk);
                                SubCatModel sub = new SubCatModel();
                                sub.setId(subcat_Obj.getString("id"));
                                sub.setApp_id(subcat_Obj.getString("app_id"));
                                sub.setPosition(subcat_Obj.getString("position"));
                                sub.setName(subcat_Obj.getString("name"));
                                sub.setIcon(subcat_Obj.getString("icon"));
                                sub.setStar(subcat_Obj.getString("star"));
                                sub.setInstalled_range(subcat_Obj.getString("installed_range"));
                                sub.setApp_link(subcat_Obj.getString("app_link"));
                                sub.setBanner(subcat_Obj.getString("banner"));
                                subcatList.add(sub);

                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("name"));
                            }
                            cat.setSub_category(subcatList);
                            Share.al_app_center_home_data.add(cat);
                        }

                        // Only the first more_apps entry is read. more_apps_data is not cleared
                        // with the other lists, so an empty array keeps the previous contents.
                        JSONArray more_apps = jsonObject.getJSONArray("more_apps");
                        if (more_apps.length() > 0) {
                            JSONObject app_cate = more_apps.getJSONObject(0);

                            ArrayList<SubCatModel> subcatList = new ArrayList<>();
                            JSONArray subcat_array = app_cate.getJSONArray("sub_category");
                            for (int kk = 0; kk < subcat_array.length(); kk++) {
                                JSONObject subcat_Obj = subcat_array.getJSONObject(kk);
                                SubCatModel sub = new SubCatModel();
                                sub.setId(subcat_Obj.getString("id"));
                                sub.setApp_id(subcat_Obj.getString("app_id"));
                                sub.setPosition(subcat_Obj.getString("position"));
                                sub.setName(subcat_Obj.getString("name"));
                                sub.setIcon(subcat_Obj.getString("icon"));
                                sub.setStar(subcat_Obj.getString("star"));
                                sub.setInstalled_range(subcat_Obj.getString("installed_range"));
                                sub.setApp_link(subcat_Obj.getString("app_link"));
                                sub.setBanner(subcat_Obj.getString("banner"));

                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subcat_Obj.getString("name"));

                                subcatList.add(sub);
                            }
                            Share.more_apps_data.clear();
                            Share.more_apps_data.addAll(subcatList);
                        }

                        // A missing native_add object throws here and makes the method return
                        // false, even though the ad and category lists are already filled.
                        JSONObject arr_nativ_add = jsonObject.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + arr_nativ_add.toString());
                        Share.ntv_img = arr_nativ_add.getString("image");
                        Share.ntv_inglink = arr_nativ_add.getString("playstore_link");
                        Log.e("TAG", "Image " + Share.ntv_img + " ---0--- " + Share.ntv_inglink);

                        // Set only after every section above parsed without error.
                        Share.APD_FLAG = true;
                    } else {
                        Share.APD_FLAG = false;
                    }

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
