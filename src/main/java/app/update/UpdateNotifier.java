/*
 * Posts a status-bar notification for an UpdateInfo. Tapping it starts the app's service with the
 * info as an extra, and where possible the notification's icon is replaced with the updated
 * package's own icon.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import gjm.app.AppConstants;
import gjm.app.AppContext;
import gjm.app.model.UpdateInfo;

public class UpdateNotifier {

	private Context context;

	private UpdateInfo info;

	public UpdateNotifier(Context context, UpdateInfo info) {
		this.context = context;
		this.info = info;
	}

	private int findIconId(RemoteViews contentView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The notification's layout is inflated once, only to learn the id of its first ImageView.
		ViewGroup group = (ViewGroup) inflater.inflate(contentView.getLayoutId(), null);
		ImageView img = findImageView(group);
		return img.getId();
	}

	private ImageView findImageView(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {

			View child = group.getChildAt(i);
			// Searches containers depth-first before the leaf check, returning the first ImageView
			// in layout order, or null if there is none.
			if (ViewGroup.class.isAssignableFrom(child.getClass())) {
				ImageView found = findImageView((ViewGroup) child);
				if (found != null) {
					return found;
				}
			} else if (ImageView.class.isAssignableFrom(child.getClass())) {
				return (ImageView) child;
			}
		}

		return null;
	}

	public void show() {
		Notification noti = new Notification(android.R.drawable.ic_menu_share,
				info.title, System.currentTimeMillis());
		if (info.persistent == 1) {
			noti.flags |= Notification.FLAG_NO_CLEAR;
		}

		Intent intent = new Intent(this.context, AppContext.serviceClass);
		intent.setType(AppConstants.intentType);
		intent.putExtra(UpdateInfo.class.getSimpleName(), info);

		// notifyId serves as both request code and notification id, so a later update with the
		// same id replaces both the pending extras and the shown notification.
		PendingIntent pi = PendingIntent.getService(context, info.notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(context, info.title, info.content, pi);
		// If the package is missing, its icon is not a BitmapDrawable, or the layout has no
		// ImageView, the exception is caught and the notification still goes out with the default
		// icon.
		try {
			Drawable d = this.context.getPackageManager().getApplicationIcon(info.packageName);
			int id = findIconId(noti.contentView);
			noti.contentView.setImageViewBitmap(id, ((BitmapDrawable) d).getBitmap());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(info.notifyId, noti);
	}

}
