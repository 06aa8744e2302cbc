package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** Stand-in do androidx.core: passa tudo para android.app.NotificationManager. */
public class NotificationManagerCompat {
	private final NotificationManager manager;

	private NotificationManagerCompat(Context context) {
		manager = context.getSystemService(NotificationManager.class);
	}

	public static NotificationManagerCompat from(Context context) {
		return new NotificationManagerCompat(context);
	}

	public void createNotificationChannel(NotificationChannel channel) {
		// Below API 26 the real class skips this, but this always calls the platform.
		manager.createNotificationChannel(channel);
	}

	public void notify(int id, Notification notification) {
		manager.notify(id, notification);
	}

	public void cancel(int id) {
		manager.cancel(id);
	}
}
