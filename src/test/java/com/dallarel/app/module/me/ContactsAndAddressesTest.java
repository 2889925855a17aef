/*
 * Each test fills an edit screen row by row, saves with the navigation bar's right button and,
 * once that screen finishes, builds the matching list screen. It then reads the first row through
 * the adapter that HeaderViewListAdapter wraps. The contact test also reopens the saved contact in
 * the editor. The ID card test checks one editor's spinners with no sign-up. The address test sees
 * a bad zip code refused on the screen before a valid one is saved.
 */
package com.dallarel.app.module.me;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallarel.app.bean.contact.Contact;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** A new user's travel contact and delivery address, saved by the edit screens and listed from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndAddressesTest {

	private static void type(Activity screen, EditText field, String text) {
		// The field takes the focus before its text is set, as when a user taps it.
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	private static EditText row(Activity screen, int id) {
		// Most fields are compound rows whose text box is the com_input_view_et child; the mobile
		// field is a plain EditText and is found directly.
		return (EditText) screen.findViewById(id).findViewById(R.id.com_input_view_et);
	}

	private static void save(Activity screen) {
		((TRoadonNavBar) screen.findViewById(R.id.navbar)).getRightButton().performClick();
	}

	@Test
	public void savedContactIsListed() throws Exception {
		MeTestServer.signUpNewUser("旅客甲", "walk1234");
		MeContactEditActivity edit = Robolectric.buildActivity(MeContactEditActivity.class).setup().get();
		type(edit, row(edit, R.id.me_contact_surname), "王");
		type(edit, row(edit, R.id.me_contact_lastName), "小明");
		type(edit, row(edit, R.id.me_contact_pinyinSurname), "WANG");
		type(edit, row(edit, R.id.me_contact_pinyinLastName), "XIAOMING");
		type(edit, (EditText) edit.findViewById(R.id.contact_edit_mobile), "13912345678");
		// The birthday goes in through the screen's UiCallBack as if the picker had returned 12
		// July 1968, so no dialog is opened.
		new MeContactEditActivity.UiCallBack(edit).onBirthdaySelected(new GregorianCalendar(1968, Calendar.JULY, 12));
		save(edit);
		waitUntil(() -> edit.isFinishing());

		MeContactListActivity list = Robolectric.buildActivity(MeContactListActivity.class).setup().get();
		ListView contacts = (ListView) list.findViewById(R.id.lv_contact);
		waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
		// The list's adapter is a HeaderViewListAdapter, so the count and views come from the
		// wrapped adapter; this keeps header and footer rows out.
		ListAdapter rows = ((HeaderViewListAdapter) contacts.getAdapter()).getWrappedAdapter();
		View first = rows.getView(0, null, contacts);
		// A new user has exactly one contact, the one just saved.
		assertEquals(1, rows.getCount());
		assertEquals("添加", ((TRoadonNavBar) list.findViewById(R.id.navbar)).getRightButton().getText());
		// The name reads surname and given name, two spaces, then the pinyin surname and given
		// name separated by one space.
		assertEquals("王小明  WANG XIAOMING", ((TextView) first.findViewById(R.id.meContactListItemName)).getText().toString());

		// Reopened, the editor shows the saved birthday in the form its picker reads.
		list.openEditContact((Contact) first.findViewById(R.id.meContactListItemActionButton).getTag());
		MeContactEditActivity reopened = Robolectric.buildActivity(MeContactEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// A birthday saved as 12 July 1968 comes back as year 年, two-digit month 月, two-digit day
		// 日.
		assertEquals("1968年07月12日", row(reopened, R.id.me_contact_birthday).getText().toString());
	}

	/** A row on the last type of its list keeps it when another row is added and given a type. */
	@Test
	public void idCardRowKeepsItsLastTypeWhenARowIsAdded() throws Exception {
		MeContactEditActivity edit = Robolectric.buildActivity(MeContactEditActivity.class).setup().get();
		Spinner first = (Spinner) edit.findViewById(R.id.id_card_type);
		// The first row takes the last entry of its spinner before any second row exists.
		first.setSelection(first.getCount() - 1);
		Object chosen = first.getSelectedItem();
		edit.findViewById(R.id.add_id_card_button).performClick();
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.id_card_container);
		((Spinner) rows.getChildAt(1).findViewById(R.id.id_card_type)).setSelection(1);
		assertEquals(chosen, first.getSelectedItem());
	}

	/** The province, city and district come from the downloaded list; a bad zip code stops before the server. */
	@Test
	public void savedAddressIsListedWithItsDistrict() throws Exception {
		MeTestServer.signUpNewUser("旅客乙", "walk1234");
		MeManagerAddressEditActivity edit = Robolectric.buildActivity(MeManagerAddressEditActivity.class).setup().get();
		// The district spinner gets an adapter only once the downloaded region list has been
		// applied, so the fields are filled after that.
		waitUntil(() -> edit.findViewById(R.id.loading_view).getVisibility() == View.GONE
				&& ((Spinner) edit.findViewById(R.id.address_district_spinner)).getAdapter() != null);
		type(edit, (EditText) edit.findViewById(R.id.address_name_edit), "李雷");
		type(edit, (EditText) edit.findViewById(R.id.address_tel_edit), "13912345678");
		type(edit, (EditText) edit.findViewById(R.id.address_address_edit), "长安街1号");
		type(edit, (EditText) edit.findViewById(R.id.address_zip_edit), "1000");
		save(edit);
		// The zip check runs on the screen within the click, so the toast is checked straight away
		// without waiting; four digits fail the six-digit rule.
		assertEquals("邮编只能为6位数字", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		type(edit, (EditText) edit.findViewById(R.id.address_zip_edit), "100010");
		save(edit);
		waitUntil(() -> edit.isFinishing());

		MeManageAddressListActivity list = Robolectric.buildActivity(MeManageAddressListActivity.class).setup().get();
		ListView addresses = (ListView) list.findViewById(R.id.meManageAddressListView);
		waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0);
		View first = ((HeaderViewListAdapter) addresses.getAdapter()).getWrappedAdapter().getView(0, null, addresses);
		TextView address = (TextView) first.findViewById(R.id.meManageAddressListItemAddressLayout).findViewById(R.id.meManageAddressEditLabel);
		// The label joins province, city, district and street with no separator. No spinner was
		// touched, so the first three are the spinners' initial choices.
		assertEquals("北京北京市东城区长安街1号", address.getText().toString());
		TRoadonNavBar navbar = (TRoadonNavBar) list.findViewById(R.id.tornerex_navbar);
		// The address list's navigation bar has its own id and carries both a back and an add
		// button.
		assertEquals("返回", navbar.getLeftButton().getText());
		assertEquals("添加", navbar.getRightButton().getText());
	}
}
