// Stand-in for the maker's app-center library (com.example.appcenter): the connection check, the folder
// of downloaded full-screen ads, and showing one of them over the screen until it is tapped.
package com.example.appcenter.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Random;

public final class AppHelper {
    private AppHelper() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getFullAdsOutputPath(Context context) {
        File folder = new File(context.getFilesDir(), "full_ads");
        folder.mkdirs();
        return folder.getPath();
    }

    public static void showFullScreenAd(Context context) {
        if (!Share.isNeedToAdShow(context)) {
            return;
        }
        File[] files = new File(getFullAdsOutputPath(context)).listFiles();
        Share.full_ad.clear();
        if (files != null) {
            Collections.addAll(Share.full_ad, files);
        }
        if (Share.full_ad.isEmpty()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(Share.full_ad.get(new Random().nextInt(Share.full_ad.size())).getPath());
        if (bitmap == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
