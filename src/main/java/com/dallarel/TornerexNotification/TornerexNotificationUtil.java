/*
 * Offers static one-call helpers that assemble a plain, big-text or big-picture notification from
 * a title, message, optional image URLs, action buttons and a tap Intent, then show it through
 * TornerexNotificationManager. Static defaults for sound, vibration, lights and request code are
 * shared by every overload that omits them, so changing them affects all later calls in the
 * process. Image URLs are fetched and decoded synchronously on the calling thread. A fetch that
 * fails is logged, and the notification is shown without that image. The request code also serves
 * as the notification id, so reusing it replaces an earlier notification.
 */
package com.dallarel.TornerexNotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 针对推送消息（Push）的Notification封装类
 * 特点：
 * 		1. 用于Push消息展示
 * 		2. 位图(bitmap)被硬转换成了比较小尺寸的文件，需要设置大图和小图
 * 		3. 能够通过网络资源(URL)获得bitmap，但建议使用者在子线程中完成此操作
 * 		4. 可以设置Action按钮，大图等。详见子类。
 */
public class TornerexNotificationUtil {

	/**
	 * Used as both the PendingIntent request code and the notification id by the shortest
	 * showNotification overload.
	 */
	private static int defaultRequestCode = 1000;
	private static boolean defaultSound = false;
	private static boolean defaultVibrate = false;
	/**
	 * Holds the colour, the on-time in ms and the off-time in ms, passed straight to setLights;
	 * the array itself is shared, so setDefaults overwrites it in place.
	 */
	private static int[] defaultLights = {
		Color.BLUE, 
		3000, 
		1000
	};

	public static void setDefaultRequestCode(int requestCode) {
		defaultRequestCode = requestCode;
	}

	/**
	 * Sound and vibrate are always replaced, but lights are copied element by element only when
	 * exactly three values are given; any other length keeps the previous lights.
	 */
	public static void setDefaults(boolean isSound, boolean isVibrate,
			int[] lights) {
		defaultSound = isSound;
		defaultVibrate = isVibrate;
		if (lights.length == 3) {
			for (int i = 0; i < lights.length; i++) {
				defaultLights[i] = lights[i];
			}
		}
	}

	/**
	 * Shows only a title and message with the stored defaults: no image URL, no tap Intent and no
	 * action buttons.
	 */
	public static void showNotification(Context context, String title,
			String message, int smallIcon) {
		showNotification(context, title, message, smallIcon, null, defaultSound, defaultVibrate,
				defaultLights, defaultRequestCode, null);
	}
	
	public static void showNotification(Context context, String title,
			String message, int smallIcon, String photoUrl, int requestCode,
			Intent intent, TornerexNotificationAction... actions) {
		showNotification(context, title, message, smallIcon,
				photoUrl, defaultSound, defaultVibrate, defaultLights, requestCode, intent,
				actions);
	}

	public static void showNotification(Context context, String title,
			String message, int smallIcon, String photoUrl, boolean isSound,
			boolean isVibrate, int[] lights, int requestCode, Intent intent,
			TornerexNotificationAction... actions) {
		TornerexNotification notification = new TornerexNotification(context);
		notification.setContentTitle(title).setContentText(message)
				.setSmallIcon(smallIcon);

		// Any failure to parse or download the image is printed and skipped, so the notification
		// still appears without a large icon.
		try {
			URL url = new URL(photoUrl);
			Bitmap bitmap = decodeUrl(url);
			if (bitmap != null) {
				notification.setLargeIcon(resize(context, bitmap));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Each action becomes a button in array order, using the action's icon, label and
		// PendingIntent.
		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				TornerexNotificationAction notificaionActon = actions[i];
				notification.addAction(notificaionActon.getIconId(),
						notificaionActon.getAction(),
						notificaionActon.getIntent());
			}
		}
		
		// With FLAG_UPDATE_CURRENT, an equal Intent under the same request code reuses the
		// existing PendingIntent and replaces its extras, so a newer notification changes what an
		// older pending tap delivers.
		if (intent != null) {
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pendingIntent);
		}

		// Builds the defaults bitmask: sound on and vibrate off gives DEFAULT_SOUND | 0, just the
		// sound bit. Lights are never requested here and are set explicitly below.
		notification
				.setDefaults((isSound ? TornerexNotification.DEFAULT_SOUND : 0)
						| (isVibrate ? TornerexNotification.DEFAULT_VIBRATE : 0));
		
		// A lights array of any length other than three leaves the light settings untouched.
		if (lights.length == 3) {
			notification.setLights(lights[0], lights[1], lights[2]);
		}

		TornerexNotificationManager.getInstance(context).show(requestCode,
				notification);
	}

	public static void showBigTextNotification(Context context, String title,
			String message, int smallIcon, String photoUrl, int requestCode,
			Intent intent, TornerexNotificationAction... actions) {
		showBigTextNotification(context, title, message, smallIcon, photoUrl,
				defaultSound, defaultVibrate, defaultLights, requestCode, intent,
				actions);
	}

	public static void showBigTextNotification(Context context, String title,
			String message, int smallIcon, String photoUrl, boolean isSound,
			boolean isVibrate, int[] lights, int requestCode, Intent intent,
			TornerexNotificationAction... actions) {
		// The subclass setter runs before the chain because the base setters return
		// TornerexNotification, which hides setBigContentText; the same message fills both the
		// collapsed and the expanded text.
		TornerexNotification notification = new BigTextNotification(context);
		((BigTextNotification) notification).setBigContentText(message);
		notification.setContentTitle(title).setContentText(message)
				.setSmallIcon(smallIcon);

		try {
			URL url = new URL(photoUrl);
			Bitmap bitmap = decodeUrl(url);
			if (bitmap != null) {
				notification.setLargeIcon(resize(context, bitmap));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				TornerexNotificationAction notificaionActon = actions[i];
				notification.addAction(notificaionActon.getIconId(),
						notificaionActon.getAction(),
						notificaionActon.getIntent());
			}
		}

		if (intent != null) {
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pendingIntent);
		}

		notification
				.setDefaults((isSound ? TornerexNotification.DEFAULT_SOUND : 0)
						| (isVibrate ? TornerexNotification.DEFAULT_VIBRATE : 0));
		
		if (lights.length == 3) {
			notification.setLights(lights[0], lights[1], lights[2]);
		}

		TornerexNotificationManager.getInstance(context).show(requestCode,
				notification);
	}

	public static void showBigPicNotification(Context
			context, String title, String message, int smallIcon,
			String photoUrl, String bigPicUrl, int requestCode, Intent intent,
			TornerexNotificationAction... actions) {
		showBigPicNotification(context, title, message, smallIcon, photoUrl,
				bigPicUrl, defaultSound, defaultVibrate, defaultLights, requestCode, intent,
				actions);
	}

	public static void showBigPicNotification(Context context,
			String title, String message, int smallIcon, String photoUrl,
			String bigPicUrl, boolean isSound, boolean isVibrate,
			int[] lights, int requestCode, Intent intent, TornerexNotificationAction... actions) {
		BigPictureNotification notification = new BigPictureNotification(
				context);
		// Called before the base-typed chain for the same reason as in showBigTextNotification;
		// the expanded title is set to the message, not to the title.
		notification
				.setBigContentTitle(message);
		notification.setContentTitle(title)
				.setContentText(message).setSmallIcon(smallIcon);

		// Both images share one try block, so if the icon URL fails to parse or download, the big
		// picture is never fetched.
		try {
			URL url = new URL(photoUrl);
			Bitmap bitmap = decodeUrl(url);
			if (bitmap != null) {
				notification.setLargeIcon(resize(context, bitmap));
			}

			//sync get big picture.
			URL bigPicureUrl = new URL(bigPicUrl);
			bitmap = decodeUrl(bigPicureUrl);
			if (bitmap != null) {
				// The big picture is used at its downloaded size; only the large icon goes through
				// resize.
				notification.setBigPicture(bitmap);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				TornerexNotificationAction notificaionActon = actions[i];
				notification.addAction(notificaionActon.getIconId(),
						notificaionActon.getAction(),
						notificaionActon.getIntent());
			}
		}
		
		if (intent != null) {
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pendingIntent);
		}
		
		notification
				.setDefaults((isSound ? TornerexNotification.DEFAULT_SOUND : 0)
						| (isVibrate ? TornerexNotification.DEFAULT_VIBRATE : 0));
		if (lights.length == 3) {
			notification.setLights(lights[0], lights[1], lights[2]);
		}
		TornerexNotificationManager.getInstance(context).show(requestCode,
				notification);
	}

	/**
	 * Opens the stream on the calling thread and closes it in finally, even when decoding throws.
	 * BitmapFactory returns null for data it cannot decode, which the callers check for.
	 */
	private static Bitmap decodeUrl(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Scales both axes so the height becomes 64 dp in pixels. For example, at density 2.0 the
	 * target is 128 px, so a 256 x 512 bitmap gets scale 0.25 and comes out 64 x 128.
	 */
	public static Bitmap resize(Context context, Bitmap bmp) {
		Matrix matrix = new Matrix();
		float largeRawSize = Float.valueOf(getPxByDp(context, 64));
		float scale = largeRawSize / bmp.getHeight();
		matrix.postScale(scale, scale);
		// Passing true for the filter flag smooths the pixels while scaling.
		Bitmap resizedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
		return resizedBmp;
	}

	/**
	 * Reads the default display's density, the factor that converts dp to px, through the window
	 * service.
	 */
	public static float getDensity(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.density;
	}

	/**
	 * The cast truncates toward zero: density 1.5 with 64 dp gives 96 px, and density 2.625 with
	 * 64 dp gives 168 px.
	 */
	public static int getPxByDp(Context context, int dp) {
		return (int) (getDensity(context) * dp);
	}

}
