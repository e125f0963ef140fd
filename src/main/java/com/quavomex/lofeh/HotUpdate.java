package com.quavomex.lofeh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Custom hot update: fetches the version info, downloads and unzips the game code when it changed,
 * then starts the game (Ninja.runGameAfterHotUpdate).
 */
public class HotUpdate {
    public static String versionUrl = "https://game-server.example/NarutoMain/update/fendedex.jsp";

    private Context context;
    private String gameId;
    private ProgressBar progressBar;

    public HotUpdate(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void doLoadGame() {
        new UpdateTask().execute(versionUrl);
    }

    private class UpdateTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                copy(new URL(urls[0]).openStream(), json, 0);
                JSONObject version = new JSONObject(json.toString("UTF-8"));
                String codeUrl = version.optString("code_url");
                SharedPreferences sp = context.getSharedPreferences("GameVersion", Context.MODE_PRIVATE);
                if (!codeUrl.isEmpty() && !codeUrl.equals(sp.getString("code_url", ""))) {
                    File zip = new File(context.getFilesDir(), "temp.zip");
                    HttpURLConnection connection = (HttpURLConnection) new URL(codeUrl).openConnection();
                    copy(connection.getInputStream(), new FileOutputStream(zip), connection.getContentLength());
                    unzip(zip, new File(context.getFilesDir(), "egret/" + gameId + "/game"));
                    zip.delete();
                    sp.edit().putString("code_url", codeUrl).apply();
                }
                return version.optString("update_url");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        private void copy(InputStream in, OutputStream out, int length) throws Exception {
            byte[] buffer = new byte[8192];
            int total = 0;
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    if (length > 0) {
                        publishProgress((int) (total * 100L / length));
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        }

        private void unzip(File zip, File dir) throws Exception {
            ZipFile zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath())) {
                    throw new IOException("Zip entry outside the game folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    byte[] buffer = new byte[8192];
                    InputStream in = zipFile.getInputStream(entry);
                    OutputStream out = new FileOutputStream(file);
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.close();
                }
            }
            zipFile.close();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (progressBar != null) {
                progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(String updateUrl) {
            ((Ninja) context).runGameAfterHotUpdate(updateUrl);
        }
    }
}
