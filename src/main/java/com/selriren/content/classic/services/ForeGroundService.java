/*
 * Foreground service that downloads the URL in the "url" extra on a worker thread and saves it
 * under my_files with the "filename" extra as its name. Progress and completion are posted to the
 * main thread, and MyFilesActivity's static callbacks receive them when set. isRunning stays true
 * from start until the download ends, so callers can check it. A failed download deletes its
 * partial file.
 */
package com.selriren.content.classic.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.selriren.content.classic.activities.MyFilesActivity;
import com.selriren.content.classic.utils.Utils;

import in.selriren.base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ForeGroundService extends Service {

	/**
	 * Process-wide flag, true from onStartCommand until finish's main-thread task runs.
	 */
	public static boolean isRunning;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		isRunning = true;
		final String fileName = intent.getStringExtra("filename");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Notification channels exist only from API 26; the notification below uses this
			// channel id.
			getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_LOW));
		}
		// A foreground id must be nonzero; reusing id 1 keeps a single notification.
		startForeground(1, new NotificationCompat.Builder(this, "downloads").setSmallIcon(R.mipmap.home_content).setContentTitle(fileName).build());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = Utils.getFile(ForeGroundService.this, "my_files/" + fileName);
				try {
					URLConnection connection = new URL(intent.getStringExtra("url")).openConnection();
					InputStream input = connection.getInputStream();
					// -1 when the server sends no length, which turns progress reporting off.
					long length = connection.getContentLength();
					file.getParentFile().mkdirs();
					OutputStream output = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int read;
					while ((read = input.read(buffer)) > 0) {
						output.write(buffer, 0, read);
						done += read;
						// Reports only when the whole percent changes. With length 20,000, the
						// first 8,192-byte read goes from 0 to 40, and the next (to 16,384) goes
						// from 40 to 81, so 40 and then 81 are reported.
						if (length > 0 && (done - read) * 100 / length < done * 100 / length) {
							report(fileName, done * 100 / length);
						}
					}
					output.close();
					input.close();
					finish(null);
				} catch (Exception e) {
					// Removes the partial file so it doesn't look downloaded.
					file.delete();
					finish(e);
				}
			}
		}).start();
		// The system won't restart the service after killing it, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	private void report(final String fileName, final long percentage) {
		// Posted to the main looper, so callbacks can touch views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (MyFilesActivity.downloadProgressCallBacks != null) {
					MyFilesActivity.downloadProgressCallBacks.onDownloadProgressUpdated(fileName, percentage);
				}
			}
		});
	}

	private void finish(final Exception failure) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Cleared before the callbacks run, so they already see isRunning false.
				isRunning = false;
				stopSelf();
				if (MyFilesActivity.downloadCallBacks == null) {
					return;
				}
				if (failure == null) {
					MyFilesActivity.downloadCallBacks.onDownloadFinished();
				} else {
					MyFilesActivity.downloadCallBacks.onDownloadFailed(failure);
				}
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only; binding is not supported.
		return null;
	}
}
