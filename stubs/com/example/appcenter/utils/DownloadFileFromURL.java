// Stand-in for the maker's app-center library (com.example.appcenter): downloads a file (url, output path)
// in the background and tells its listener whether it succeeded. The app asks for no progress dialog, and none is shown.
package com.example.appcenter.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

public class DownloadFileFromURL extends AsyncTask<String, Void, Boolean> {
    private final DownloadListener listener;

    public interface DownloadListener {
        void onDownload(boolean isSuccess);
    }

    public DownloadFileFromURL(Context context, boolean showProgress, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... urlAndPath) {
        File target = new File(urlAndPath[1]);
        try {
            byte[] data = WebserviceHelper.readAll(new URL(urlAndPath[0]).openStream());
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        listener.onDownload(isSuccess);
    }
}
