// Stand-in for the maker's app-center library (com.example.appcenter): the grid of promoted apps, each
// its icon (fetched from the feed's thumb_image) and name; a tap opens the app's link.
package com.example.appcenter.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.appcenter.model.AdModel;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class SplashAdAdapter extends RecyclerView.Adapter<SplashAdAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AdModel> ads;

    public SplashAdAdapter(Context context, ArrayList<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        TextView name = new TextView(context);
        item.addView(icon, new LinearLayout.LayoutParams(160, 160));
        item.addView(name);
        return new ViewHolder(item, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final AdModel ad = ads.get(position);
        holder.name.setText(ad.getName());
        holder.icon.setImageBitmap(null);
        holder.icon.setTag(ad.getThumb_image());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImage(ad.getThumb_image());
                holder.icon.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && ad.getThumb_image().equals(holder.icon.getTag())) {
                            holder.icon.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getApp_link())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static Bitmap loadImage(String url) {
        try {
            return BitmapFactory.decodeStream(new URL(url).openStream());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
