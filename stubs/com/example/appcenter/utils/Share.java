// Stand-in for the maker's app-center library (com.example.appcenter): the app-center data shared by
// the screens, whether ads show (until the remove-ads purchase is saved), and a plain alert.
package com.example.appcenter.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;

import java.io.File;
import java.util.ArrayList;

public final class Share {
    public static ArrayList<AdModel> al_ad_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<SubCatModel> more_apps_data = new ArrayList<>();
    public static ArrayList<File> full_ad = new ArrayList<>();
    public static String ntv_img = "";
    public static String ntv_inglink = "";
    public static boolean APD_FLAG = false;

    private Share() {
    }

    public static boolean isNeedToAdShow(Context context) {
        return !SharedPrefs.getBoolean(context, "is_ads_removed");
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
