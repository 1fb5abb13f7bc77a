/*
 * Provides the shared machinery for an ongoing status-bar notification. The constructor registers
 * channel "10" on API 26+ and creates the handler; buildNotification prepares a fresh notification
 * that subclasses fill with views. postNotification and cancel then publish or remove it under id
 * 257, while subclasses supply handleMessage and onCancel.
 */
package mobi.rennovik.weather.widget.wave2.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import java.lang.ref.WeakReference;

import mobi.rennovik.weather.widget.wave2.AppEnv;
import mobi.rennovik.weather.widget.wave2.R;

/**
 * Base for the ongoing weather notification: owns the notification channel, a base notification
 * with a tap intent, and a handler that forwards messages to handleMessage.
 */
public abstract class NotificationBase {
    protected static final String TAG = NotificationBase.class.getSimpleName();
    protected final Context context;
    protected final NotificationManagerCompat notificationManager;
    protected NotificationHandler handler;
    protected Notification notification;
    protected boolean enabled = true;

    public NotificationBase(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
        this.notificationManager = NotificationManagerCompat.from(this.context);
        if (Build.VERSION.SDK_INT >= 26) {
            final NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel nc = new NotificationChannel("10",
                    this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            nc.enableLights(true);
            nc.setLightColor(Color.GREEN);
            nc.setShowBadge(true);
            nm.createNotificationChannel(nc);
        }
        enabled = true;
        // Handler() binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one; messages and posts are handled there.
        handler = new NotificationHandler(this);
    }

    protected void buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10");
        builder.setSmallIcon(R.mipmap.notify_statusbar_icon);
        builder.setOngoing(true);
        // 2 equals NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2);
        builder.setSortKey("sort_key_00");
        if (Build.VERSION.SDK_INT < 14) {
            builder.setWhen(17000000L);
        } else if (Build.VERSION.SDK_INT > 14) {
            builder.setWhen(Long.MAX_VALUE);
        } else {
            builder.setWhen(System.currentTimeMillis());
        }
        notification = builder.build();
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify_type", 257);
        intent.setAction("com.qihoo.mm.weather.action.function.MAIN");
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 257, so a tap
        // always carries this intent's action and extras.
        notification.contentIntent = PendingIntent.getActivity(context, 257,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Left null here; subclasses attach their RemoteViews after calling this and before
        // posting.
        notification.contentView = null;
    }

    protected void postNotification(int id, Notification notification) {
        // Any exception from notify is caught and ignored, so callers get no signal of a failed
        // post.
        try {
            notificationManager.notify(id, notification);
        } catch (Exception e) {

        }
    }

    protected abstract void handleMessage(Message msg);

    public void cancel() {
        // A null token removes every pending callback and message, so nothing already queued runs
        // after the cancel.
        handler.removeCallbacksAndMessages(null);
        notificationManager.cancel(257);
        if (!AppEnv.isMainProcess()) {
            onCancel();
        }
    }

    protected abstract void onCancel();

    protected static final class NotificationHandler extends Handler {
        private final WeakReference<NotificationBase> owner;

        public NotificationHandler(NotificationBase notificationBase) {
            this.owner = new WeakReference<>(notificationBase);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the owner has been garbage-collected, messages are dropped silently.
            if (this.owner != null && this.owner.get() != null && msg != null) {
                this.owner.get().handleMessage(msg);
            }
        }
    }
}
