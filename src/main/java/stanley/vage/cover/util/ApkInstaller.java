package stanley.vage.cover.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stanley.vage.cover.download.DownloadListener2;
import stanley.vage.cover.download.DownloadTask;

/**
 * Installs an ad's APK once its download is done, through a PackageInstaller session; the
 * system's confirmation screen is started when the session asks for the user.
 */
class ApkInstaller extends BroadcastReceiver implements DownloadListener2 {

	private static final String ACTION = "stanley.vage.cover.INSTALL_STATUS";
	private final Context context;

	ApkInstaller(Context context) {
		this.context = context;
	}

	public void onStateChanged(DownloadTask task, int newState) {
		if (newState != 4)
			return;
		InputStream in = null;
		try {
			PackageInstaller installer = context.getPackageManager().getPackageInstaller();
			int id = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(id);
			in = new FileInputStream(task.getFile());
			OutputStream out = session.openWrite(task.getFile().getName(), 0, task.getFile().length());
			byte[] buffer = new byte[8 * 512];
			int length;
			while ((length = in.read(buffer)) != -1)
				out.write(buffer, 0, length);
			out.close();
			IntentFilter filter = new IntentFilter(ACTION);
			if (Build.VERSION.SDK_INT >= 33)
				context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(this, filter);
			Intent status = new Intent(ACTION).setPackage(context.getPackageName());
			session.commit(PendingIntent.getBroadcast(context, id, status,
					PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
			session.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	public void onProgress(DownloadTask task, long progress) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
		if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
			Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
			context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			context.unregisterReceiver(this);
		}
	}
}
