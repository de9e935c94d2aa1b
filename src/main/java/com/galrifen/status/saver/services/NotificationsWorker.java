/*
 * Runs as a WorkManager job: doWork writes a formatted timestamp into PrefsManager and then starts
 * a BackgroundTask whose background step calls StatusUtils.deleteOldStatuses with the application
 * context. The Result reflects only whether building and starting that task threw on this thread,
 * not what the deletion did.
 */
package com.galrifen.status.saver.services;

import app.ads.BackgroundTask;
import app.ads.PrefsManager;
import app.ads.StatusUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NotificationsWorker extends Worker {

    public NotificationsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        // SimpleDateFormat.format(Object) accepts the boxed Long and treats it as epoch
        // milliseconds.
        Long tsLong = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
        String currentDateAndTime = sdf.format(tsLong);
        // The string is stored as both key and value. This write sits outside the try block, so an
        // exception here escapes doWork instead of becoming Result.failure.
        PrefsManager.getInstance(getApplicationContext()).putString(currentDateAndTime, currentDateAndTime);

        try {

            new BackgroundTask(){

                @Override
                public void onPreExecute() {

                }

                @Override
                public void doInBackground() {
                    StatusUtils.deleteOldStatuses(context);
                }

                @Override
                public void onPostExecute() {
                }
            }.execute();

            return Result.success();
        } catch (Throwable e) {
            Log.e("NotificationsWorker", "Error Sending Notification" + e.getMessage());
            // Any Throwable from creating or executing the task ends the work as failure.
            return Result.failure();
        }
    }
}
