package com.dallarel.app.notification;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.User;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App Notification manager for Singleton design pattern.
 * 
 */
public enum NotificationManager {

	/**
	 * Singleton instance.
	 */
	INSTANCE();

	/**
	 * key for the TAG.
	 */
	private static final String TAG = NotificationManager.class
			.getSimpleName();

	/**
	 * Alias type paired with the user id. Adding and removing an alias must use the same type to
	 * refer to the same alias.
	 */
	private static final String ALIAS_TYPE_APP = "TornerexUser";

	/**
	 * Single background thread that runs topic setups one after another.
	 */
	private final ExecutorService topicExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Enable push notification service. Once calling this method,
	 * {@link UmengPushIntentService} will be called to handle notification
	 * message.
	 */
	public void enableNotificationService() {
		PushAgent pushAgent = PushAgent.getInstance(DallarelApplication
				.getInstance());
		// The service class is set before enable so received messages go to
		// UmengPushIntentService.
		pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
		pushAgent.enable();
	}

	/**
	 * Setup user topic on a background thread: subscribes the alias and tags
	 * of the logged-in user, or removes the alias and sets the non-user tag
	 * when nobody is logged in.
	 */
	public void setupUserTopic() {
		// Calls run one after another on a single background thread, so alias and tag updates
		// of two quick calls are applied in call order.
		topicExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (AccountConfig.isLoggedIn()) {
					User user = AccountConfig.getUser();
					if (user != null) {
						subscribePushAlias(user.getUserid());
						setupPushTags(user);
					}
				} else {
					// When logged out, the alias is removed by account id and the tags switch to
					// the non-user tag.
					String aliasId = AccountConfig.getAccountId();
					unsubscribePushAlias(aliasId);
					setupPushTags(null);
				}
			}
		});
	}

	/**
	 * Setup user topic on a background thread: subscribes the alias and tags
	 * of the given user, or removes the alias and sets the non-user tag when
	 * the user is null.
	 * 
	 * @param user
	 *            specifies user object.
	 */
	public void setupUserTopic(final User user) {
		topicExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// A null user is handled like a logged-out state.
				if (user != null) {
					subscribePushAlias(user.getUserid());
					setupPushTags(user);
				} else {
					String aliasId = AccountConfig.getAccountId();
					unsubscribePushAlias(aliasId);
					setupPushTags(null);
				}
			}
		});
	}

	/**
	 * Set alias for user push notification.
	 * 
	 * @param userId
	 *            specifies userId.
	 */
	public void subscribePushAlias(long userId) {
		// Failures are logged, not thrown, so the background thread keeps going on to the tag
		// setup.
		try {
			PushAgent pushAgent = PushAgent.getInstance(DallarelApplication
					.getInstance());
			// The alias is the user id in decimal form, for example 1234 becomes "1234".
			pushAgent.addAlias(String.valueOf(userId), ALIAS_TYPE_APP);
			Logger.log(Logger.SCOPE.NETWORK, "alias: " + AccountConfig.getAccountId());
		} catch (Exception e) {
			Logger.log(Logger.SCOPE.EXCEPTION, TAG, "Failed in adding alias! "
					+ e.getMessage());
		}
	}

	/**
	 * Remove alias for user push notification.
	 * 
	 * @param aliasId
	 *            specifies the alias id which will be removed.
	 */
	public void unsubscribePushAlias(String aliasId) {
		try {
			PushAgent pushAgent = PushAgent.getInstance(DallarelApplication
					.getInstance());
			pushAgent.removeAlias(aliasId, ALIAS_TYPE_APP);
		} catch (Exception e) {
			Logger.log(Logger.SCOPE.EXCEPTION, TAG, "Failed in removing alias!\n"
					+ e.getMessage());
		}
	}

	/**
	 * Setup tags for a user. Tags can be used when send message to users.<br>
	 * Currently we will tag on:
	 * <ul>
	 * <li>'unlogin' for non-user.</li>
	 * <li>'login' for user.</li>
	 * <li>'province_?' for where the user is located in.</li>
	 * <li>'city_?' for where the user is located in.</li>
	 * </ul>
	 * 
	 * @param user
	 *            Specifies user object.
	 */
	public void setupPushTags(final User user) {
		try {
			PushAgent pushAgent = PushAgent.getInstance(DallarelApplication
					.getInstance());

			// Non-user logic
			if (null == user) {
				// A non-user gets only the unlogin tag.
				String nonUserTag = "unlogin";
				pushAgent.getTagManager().update(nonUserTag);
			} else {
				// User logic

				long provinceId = user.getProvinceGisId();
				long cityId = user.getCityGisId();

				List<String> tags = new ArrayList<String>();
				// Ids of 0 or less are left out. For example, province 31 and city 0 give the tags
				// "province_31" and "login".
				if (provinceId > 0) {
					String tag = "province_" + provinceId;
					tags.add(tag);
				}

				if (cityId > 0) {
					String tag = "city_" + cityId;
					tags.add(tag);
				}

				String userTag = "login";
				// The login tag is always added, even when both location tags are left out.
				tags.add(userTag);

				pushAgent.getTagManager().update(
						tags.toArray(new String[tags.size()]));
			}
		} catch (Exception e) {
			// Any failure in tag setup is only logged.
			Logger.log(Logger.SCOPE.EXCEPTION, TAG, e.getMessage());
		}
	}

}
