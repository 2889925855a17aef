/*
 * Each test signs up a new user through MeTestServer, then drives one account screen and checks
 * its toasts, whether it finishes, and the user in AccountConfig. The profile editor tests wait
 * for the loading view to go before touching any field, and they save through the navigation bar's
 * right button. The password test then logs in twice through TLoginModel to see which password the
 * server accepts. The phone test types the code the server recorded for the new number.
 */
package com.dallarel.app.module.me;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dallarel.app.model.Replies;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.AccountConfig;
import com.dallarel.widget.wheels.WheelView;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MeApi;

/** The profile editor, the password change and the phone change of a newly signed-up user, stored by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * The field takes the focus before its text is set, as when a user taps it.
	 */
	private static void type(Activity screen, View field, String text) {
		shadowOf(screen).setCurrentFocus(field);
		((EditText) field).setText(text);
	}

	private static EditText settingsField(Activity screen, int row) {
		// Each profile row is a compound view; its editable text is the settings_item_edit child
		// inside the row with the given id.
		return (EditText) screen.findViewById(row).findViewById(R.id.settings_item_edit);
	}

	@Test
	public void editedNicknameIsSavedAndReloaded() throws Exception {
		MeTestServer.signUpNewUser("阿飞", "fly12345");
		EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		// The profile loads first, and its fields are read or edited only once the loading view is
		// gone.
		waitUntil(() -> screen.findViewById(R.id.common_loadingview).getVisibility() == View.GONE);
		assertEquals("阿飞", settingsField(screen, R.id.layout_nickname).getText().toString());

		type(screen, settingsField(screen, R.id.layout_nickname), "阿飞飞");
		((TRoadonNavBar) screen.findViewById(R.id.navbar)).getRightButton().performClick();
		waitUntil(() -> screen.isFinishing());

		assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
		assertEquals("阿飞飞", AccountConfig.getUser().getNickname());
	}

	/** 出生日期: the picker's year wheel, turned to 1990 and confirmed, fills the field, and saving stores it. */
	@Test
	public void chosenBirthdayIsSaved() throws Exception {
		MeTestServer.signUpNewUser("小雨", "rain1234");
		EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		waitUntil(() -> screen.findViewById(R.id.common_loadingview).getVisibility() == View.GONE);
		// a phone's window gives its first field the focus
		shadowOf(screen).setCurrentFocus(settingsField(screen, R.id.layout_nickname));
		screen.findViewById(R.id.layout_birthday).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(1990 - 1900);
		picker.findViewById(R.id.title_pos_btn).performClick();
		String chosen = settingsField(screen, R.id.layout_birthday).getText().toString();
		// Only the year is fixed; month and day stay where the picker opened. That is why the
		// stored birthday is compared with the field's text rather than with a set date.
		assertTrue(chosen, chosen.startsWith("1990-"));

		((TRoadonNavBar) screen.findViewById(R.id.navbar)).getRightButton().performClick();
		waitUntil(() -> screen.isFinishing());
		assertEquals(chosen, AccountConfig.getUser().getBirthday());
	}

	/** 性别: the picker confirmed on the entry it opened on fills the field with that entry's label. */
	@Test
	public void genderConfirmedAsOpenedShowsItsLabel() throws Exception {
		MeTestServer.signUpNewUser("小林", "lin12345");
		EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		waitUntil(() -> screen.findViewById(R.id.common_loadingview).getVisibility() == View.GONE);
		screen.findViewById(R.id.layout_gender).performClick();
		// The positive button is pressed without turning the picker, so the field takes the entry
		// the dialog opened on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> settingsField(screen, R.id.layout_gender).length() > 0);
		assertEquals("男", settingsField(screen, R.id.layout_gender).getText().toString());
	}

	/** Back from another screen with nothing changed, the editor closes without asking to save. */
	@Test
	public void unchangedProfileClosesAfterAnotherScreen() throws Exception {
		MeTestServer.signUpNewUser("小木", "wood1234");
		ActivityController<EditUserInfoActivity> controller = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
		EditUserInfoActivity screen = controller.get();
		waitUntil(() -> screen.findViewById(R.id.common_loadingview).getVisibility() == View.GONE);
		// The controller runs the activity through pause, stop, restart, start and resume, as when
		// another screen came and went.
		controller.pause().stop().restart().start().resume();
		shadowOf(screen).setCurrentFocus(settingsField(screen, R.id.layout_nickname));
		((TRoadonNavBar) screen.findViewById(R.id.navbar)).getLeftButton().performClick();
		// Nothing is awaited, so closing must happen within the click, with no dialog in between.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
		String mobile = MeTestServer.signUpNewUser("小鱼", "fish1234");
		ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(screen, screen.findViewById(R.id.old_pass), "fish1234");
		type(screen, screen.findViewById(R.id.new_pass), "fish5678");
		// The confirmation differs from the new password in its last character, so the screen
		// shows the mismatch toast.
		type(screen, screen.findViewById(R.id.con_new_pass), "fish567");
		screen.findViewById(R.id.submit).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

		type(screen, screen.findViewById(R.id.con_new_pass), "fish5678");
		screen.findViewById(R.id.submit).performClick();
		waitUntil(() -> screen.isFinishing());
		// Saving a new password leaves the user logged out.
		assertFalse(AccountConfig.isLoggedIn());

		Replies replies = new Replies();
		TLoginModel login = new TLoginModel(new RequestHandler(replies));
		login.loginWithPhone(mobile, "fish1234", "86");
		// Each login is awaited before the next, so the replies are recorded in order: the old
		// password first, then the new one.
		waitUntil(() -> replies.size() == 1);
		login.loginWithPhone(mobile, "fish5678", "86");
		waitUntil(() -> replies.size() == 2);
		// Only the first reply is an error, which shows the old password was refused and the new
		// one accepted.
		assertEquals("[err 10001 1001, data 10001]", replies.toString());
		assertTrue(AccountConfig.isLoggedIn());
	}

	@Test
	public void newPhoneNumberNeedsTheCodeSentToIt() throws Exception {
		MeTestServer.signUpNewUser("小周", "zhou1234");
		// The tail 10000000 + (long)(random × 89999999) lies between 10000000 and 99999998. It is
		// therefore always eight digits, giving an 11-digit number that changes from run to run.
		String phone = "136" + (10000000 + (long) (Math.random() * 89999999));
		EditPhoneNumActivity screen = Robolectric.buildActivity(EditPhoneNumActivity.class).setup().get();
		type(screen, screen.findViewById(R.id.tv_me_eidtphonenumber_phone), phone);
		screen.findViewById(R.id.tv_me_eidtphonenumber_sendcode).performClick();
		waitUntil(() -> ShadowToast.showedToast("验证码已发送"));

		// The server recorded the code for this phone when it was sent, and MeApi.lastCode reads
		// it back.
		type(screen, screen.findViewById(R.id.verifycode), MeApi.lastCode("86", phone));
		screen.findViewById(R.id.button_submit).performClick();
		waitUntil(() -> screen.isFinishing());

		assertEquals(phone, AccountConfig.getUser().getMobile());
	}
}
