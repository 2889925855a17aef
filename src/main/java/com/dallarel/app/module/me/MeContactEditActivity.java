/*
 * Runs a form screen that creates or edits one contact: surname, given name and their pinyin,
 * gender, birthday, email, a mobile number with a country code, and up to four identity-document
 * rows. onCreate reads an optional Contact from the intent. If one is present, the screen enters
 * edit mode, shows a delete button and prefills every field; if not, it starts with a single empty
 * document row. The save button builds a new Contact from the widgets, checks it step by step, and
 * hands it to ModifyContactModel to add or update, and replies come back through onHandleData,
 * which closes the screen. All document rows share one container, and refreshContactTypeSpinners
 * keeps their type spinners from offering a type already chosen in another row.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.UserContactType;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.bean.contact.Contact;
import com.dallarel.app.model.contact.ModifyContactModel;
import com.dallarel.app.module.login.SelectCountryCodeActivity;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MeContactEditActivity extends AndroidDallarelActivity {
    /**
     * Dialing code and region sent with the mobile number. They default to 86/CN for a new contact
     * and are replaced by the edited contact's values in initViews or by the country picker result
     * in onActivityResult.
     */
    private String phoneCode = "86";
    private String countryCode = "CN";

    /**
     * The contact passed in for editing, or null for a new one. onActivityResult may create an
     * empty one just to hold the picked country codes, and it does not change isNewContact when it
     * does.
     */
    com.dallarel.app.bean.contact.Contact contact;
    com.dallarel.app.model.contact.ModifyContactModel contactModel;
    /**
     * Current gender code, "m" or "f". initViews always sets it non-null because showGenderDialog
     * lowercases it. It changes as soon as a dialog item is tapped, before the choice is
     * confirmed.
     */
    String gender;

    private MyContactSpinnerAdapter spinnerAdapter;
    /**
     * Intent key for the Serializable Contact to edit. onCreate and getModuleName both test it, so
     * the mode and the title agree.
     */
    public static final String EXTRA_CONTACT = MeContactEditActivity.class.getName() + "CONTACT";
    /**
     * Fixed in onCreate from whether the extra was present. It decides between addContact and
     * updateContact on save, and picks the wording of the discard prompt in onBackPressed.
     */
    private boolean isNewContact = true;

    /**
     * Display format of the birthday field, for example 1990年01月15日. buildContactFromForm
     * re-formats it with isoDateFormat, giving 1990-01-15, before saving.
     */
    SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private List<com.dallarel.app.UserContactType> contactTypes = com.dallarel.app.bean.contact.Contact.getUserContactTypeList();
    private UiCallBack uiCallback;

    /**
     * Each of these layouts wraps the same input-row widget. The helper methods below reach its
     * label, edit text, arrow icon and extra view through fixed child ids.
     */
    private RelativeLayout surnameLayout;
    private RelativeLayout lastNameLayout;
    private RelativeLayout pinyinSurnameLayout;
    private RelativeLayout pinyinLastNameLayout;
    RelativeLayout genderLayout;
    RelativeLayout birthdayLayout;
    private RelativeLayout emailLayout;
    private EditText mobileEdit;
    private TextView countryCodeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.module_me_contact_edit);
        // The model is built with the activity's reqHandler, so its replies arrive later in
        // onHandleData or onHandleErrMsg rather than as return values.
        this.contactModel = new ModifyContactModel(this.reqHandler);
        this.contact = (com.dallarel.app.bean.contact.Contact) this.getIntent().getSerializableExtra(EXTRA_CONTACT);
        if (this.contact != null) {
            this.isNewContact = false;
        }
        this.bindAddIdCardButton();

        initViews();
    }

    /**
     * Chooses the title from the same intent extra that onCreate reads: no contact gives the
     * create title, otherwise the edit title.
     */
    @Override
    protected String getModuleName() {
        Object contactInfo = this.getIntent().getSerializableExtra(
                EXTRA_CONTACT);
        if (contactInfo == null) {
            return this.getResources().getString(
                    R.string.module_me_creat_contact_edit_title);
        }
        return this.getResources()
                .getString(R.string.module_me_contact_edit_title);
    }

    /**
     * 加载视图的方法
     */
    private void initViews() {
        // navbar is an inherited field. Its right button becomes the save action, which the base
        // class routes to onRightButtonClicked.
        navbar = (TRoadonNavBar) findViewById(R.id.navbar);
        navbar.setRightButtonVisible(true);
        navbar.getRightButton().setText(R.string.head_bar_right_button_save);
        navbar.getRightButton().setTextColor(ColorUtil.getColor2(R.color.new_white),ColorUtil.getColor2(R.color.new_white));

        // 国家码
        this.countryCodeView = (TextView) findViewById(com.dallarel.app.R.id.user_phone_countrycode);
        this.mobileEdit = (EditText) findViewById(com.dallarel.app.R.id.contact_edit_mobile);
        countryCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MeContactEditActivity.this,
                        SelectCountryCodeActivity.class);
                // Request code 1280 is checked again in onActivityResult to pick up the chosen
                // country.
                startActivityForResult(i, 1280);
            }
        });

        spinnerAdapter = new MyContactSpinnerAdapter(this);


        surnameLayout = (RelativeLayout) findViewById(R.id.me_contact_surname);
        lastNameLayout = (RelativeLayout) findViewById(R.id.me_contact_lastName);
        pinyinSurnameLayout = (RelativeLayout) findViewById(R.id.me_contact_pinyinSurname);
        pinyinLastNameLayout = (RelativeLayout) findViewById(R.id.me_contact_pinyinLastName);
        genderLayout = (RelativeLayout) findViewById(R.id.me_contact_gender);
        birthdayLayout = (RelativeLayout) findViewById(R.id.me_contact_birthday);
        emailLayout = (RelativeLayout) findViewById(R.id.me_contact_email);

        uiCallback = new UiCallBack(this);

        setLabel(surnameLayout, "姓");
        setHint(surnameLayout, "输入姓氏");

        setLabel(lastNameLayout, "名");
        setHint(lastNameLayout, "输入名字");

        setLabel(pinyinSurnameLayout, "姓拼音");
        setHint(pinyinSurnameLayout, "输入姓氏拼音或英文");
        // Both pinyin rows switch to plain text input with sentence capitalisation.
        // validateAndSave still accepts only ASCII letters in either case.
        setCapSentencesInput(pinyinSurnameLayout);
        setLabel(pinyinLastNameLayout, "名拼音");
        setHint(pinyinLastNameLayout, "输入名字拼音或英文");
        setCapSentencesInput(pinyinLastNameLayout);
        // Only the pinyin given-name row and the email row hide the widget's extra view; every
        // other row keeps it.
        hideExtraView(pinyinLastNameLayout);

        // 性别
        setLabel(genderLayout, "性别");
        setHint(genderLayout, "选择性别");
        // Listeners sit on both the row and its inner edit text, so a tap on either part opens the
        // gender dialog.
        genderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });
        genderLayout.findViewById(R.id.com_input_view_et).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGenderDialog();
                    }
                });
        // makeReadOnly only clears focusability. No keyboard appears, and the value changes only
        // through the dialog.
        makeReadOnly(genderLayout);
        showArrowIcon(genderLayout);

        // 生日
        setLabel(birthdayLayout, "出生日期");
        setHint(birthdayLayout, "选择出生日期");
        // Same pattern as gender: a tap on the row or on its read-only edit text opens the date
        // picker.
        birthdayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });
        birthdayLayout.findViewById(R.id.com_input_view_et).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBirthdayPicker();
                    }
                });
        makeReadOnly(birthdayLayout);
        showArrowIcon(birthdayLayout);

        // 邮箱
        setLabel(emailLayout, "邮箱");
        setHint(emailLayout, "输入常用邮箱");
        hideExtraView(emailLayout);

        // 初始化数据
        if (this.contact != null) {
            // 已有联系人，显示删除按钮并填入现有数据
            this.findViewById(R.id.me_contact_delete).setVisibility(View.VISIBLE);
            this.findViewById(R.id.me_contact_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MeContactEditActivity.this);
                    builder.setTitle(getResources().getString(R.string.str_contact_delete_title));
                    builder.setMessage(getResources().getString(R.string.str_contact_delete_message));
                    builder.setPositiveButton(getResources().getString(R.string.str_contact_delete_positive),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // Deletion is sent through the model by contact id. The screen
                                    // stays open until the model's reply is handled in
                                    // onHandleData.
                                    contactModel.deleteContact(contact.getContactId());
                                }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.str_contact_delete_negative), null);
                    builder.show();
                }
            });

            // setFieldText ignores empty values, so blank contact fields keep showing their hints
            // instead of an empty string.
            setFieldText(surnameLayout, contact.getSurname());
            setFieldText(lastNameLayout, contact.getLastName());
            setFieldText(pinyinSurnameLayout, contact.getPinyinSurname());
            setFieldText(pinyinLastNameLayout, contact.getPinyinLastName());

            // Only lowercase "f" and "m" are recognised. Any other value leaves the gender text
            // empty but sets the code to "m", so showGenderDialog can still preselect an item.
            gender = contact.getGender();
            String genderText = "";
            if ("f".equals(gender)) {
                genderText = "女";
            } else if ("m".equals(gender)) {
                genderText = "男";
            } else {
                gender = "m";
            }
            setFieldText(genderLayout, genderText);
            // The birthday is shown exactly as stored. showBirthdayPicker and buildContactFromForm
            // parse it with chineseDateFormat; text in any other format leaves the picker on today
            // and is left out of the saved contact.
            setFieldText(birthdayLayout, contact.getBirthday());
            setFieldText(emailLayout, contact.getEmail());
            // The stored codes replace the 86/CN defaults. The visible code is rendered through
            // the login_enter_code format string.
            phoneCode = contact.getPhoneCode();
            countryCode = contact.getCountryCode();
            countryCodeView.setText(StringUtil.formatWith(getResources().getString(com.dallarel.app.R.string.login_enter_code), contact.getPhoneCode(), ""));
            mobileEdit.setText(contact.getMobile());

            // fillIdCard skips types outside 1 to 7, so only valid document slots add a row. Rows
            // are added in slot order.
            fillIdCard(contact.getIdCardType1(), contact.getIdCardNo1());
            fillIdCard(contact.getIdCardType2(), contact.getIdCardNo2());
            fillIdCard(contact.getIdCardType3(), contact.getIdCardNo3());
            fillIdCard(contact.getIdCardType4(), contact.getIdCardNo4());

        } else {
            gender = "m";
            // 刚新建的，一定有一个id
            this.fillIdCard(1, "");
        }
    }

    /**
     * Seeds the calendar in this order: the field text if any, otherwise the passed-in contact's
     * birthday, otherwise today. Text that does not parse with chineseDateFormat is logged and
     * today is kept. The picked date comes back through uiCallback, which writes it into the
     * field.
     */
    final void showBirthdayPicker() {
        Calendar c = Calendar.getInstance();
        String birthday = "";
        if (contact != null && !TextUtils.isEmpty(contact.getBirthday())) {
            birthday = this.contact.getBirthday();
        }
        if (!TextUtils.isEmpty(getFieldText(this.birthdayLayout))) {
            birthday = getFieldText(this.birthdayLayout);
        }

        if (!TextUtils.isEmpty(birthday)) {
            try {
                c.setTime(this.chineseDateFormat.parse(birthday));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        CalendarDialog dialog = new CalendarDialog(this, c);
        dialog.setBirthdayChooseListener(uiCallback);
        dialog.showDialog();
    }

    final void showGenderDialog() {
        String[] items = getResources().getStringArray(R.array.login_choose_gender);
        // The code maps item 0 to "m" and item 1 to "f", so "f" preselects item 1 and anything
        // else preselects item 0.
        int checkedId = "f".equals(gender.toLowerCase()) ? 1 : 0;
        new AlertDialog.Builder(this).setTitle("选择性别")
                .setSingleChoiceItems(items, checkedId, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // Tapping an item updates gender right away, but only the confirm button
                        // copies it into the visible field. buildContactFromForm reads the field,
                        // so cancelling leaves the saved gender as it was even though the gender
                        // code has moved.
                        gender = which == 0 ? "m" : "f";
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setFieldText(genderLayout, gender.equals("m") ? "男" : "女");
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * These row helpers look up parts of the shared input-row layout by fixed ids and do nothing
     * when the layout or the child view is missing.
     */
    private void setLabel(RelativeLayout layout, String labelText) {
        if (layout == null) {
            return;
        }
        TextView tv = (TextView) layout.findViewById(R.id.com_input_view_label);
        if (tv != null && !TextUtils.isEmpty(labelText)) {
            tv.setText(labelText);
        }
    }

    private void setCapSentencesInput(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        EditText et = (EditText) layout.findViewById(R.id.com_input_view_et);
        if (et != null) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
    }

    private void setHint(RelativeLayout layout, String hint) {
        if (layout == null) {
            return;
        }
        EditText et = (EditText) layout.findViewById(R.id.com_input_view_et);
        if (et != null && !TextUtils.isEmpty(hint)) {
            et.setHint(hint);
        }
    }

    private void makeReadOnly(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        EditText et = (EditText) layout.findViewById(R.id.com_input_view_et);
        if (et != null) {
            et.setFocusable(false);
        }
    }

    /**
     * Returns "" rather than null for a missing layout or edit text, so callers can test the
     * result with TextUtils.isEmpty alone.
     */
    private String getFieldText(RelativeLayout layout) {
        if (layout == null) {
            return "";
        }
        EditText et = (EditText) layout.findViewById(R.id.com_input_view_et);
        if (et != null) {
            return et.getText().toString();
        }
        return "";
    }

    /**
     * Empty text is ignored instead of clearing the field, so this cannot reset a value. It is
     * package-visible because UiCallBack writes the birthday through it.
     */
    final void setFieldText(RelativeLayout layout, String text) {
        if (layout == null) {
            return;
        }
        EditText et = (EditText) layout.findViewById(R.id.com_input_view_et);
        if (et != null && !TextUtils.isEmpty(text)) {
            et.setText(text);
        }
    }

    private void showArrowIcon(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        ImageView iv = (ImageView) layout.findViewById(R.id.com_input_view_iv);
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    private void hideExtraView(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        View view = layout.findViewById(R.id.fn_input_view_extra_view);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightButtonClicked() {
        // Hides the keyboard first, then validateAndSave either shows one error dialog or sends
        // one request.
        this.hideKeyboard();
        this.validateAndSave();
    }

    /**
     * 绑定添加证件的按钮
     */
    private void bindAddIdCardButton() {
        this.findViewById(R.id.add_id_card_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null asks addIdCardRow for a row preset to the first type not already
                // used by another row.
                addIdCardRow(null);
            }
        });
    }

    /**
     * 添加一行证件的UI
     */
    private View addIdCardRow(final UserContactType type) {
        // Each row gets its own adapter, because each spinner shows a different list of types.
        LinearLayout parent = (LinearLayout) this.findViewById(R.id.id_card_container);
        View idCardView = this.getLayoutInflater().inflate(R.layout.module_me_contact_edit_id_card_row, parent, false);

        // 下拉菜单绑定
        final Spinner idCardTypeSpinner = (Spinner) idCardView.findViewById(R.id.id_card_type);
        MyContactSpinnerAdapter adapter = new MyContactSpinnerAdapter(this);

        List<UserContactType> contactTypes = com.dallarel.app.bean.contact.Contact.getUserContactTypeList();

        // For a null type, the list drops every type chosen in the existing rows; the new row is
        // not in the container yet, so it is not counted. For example, rows on A and C among
        // [A,B,C,D] leave [B,D], and B is selected.
        if (type == null) {
            // 新加一行证件信息
            contactTypes.removeAll(this.getSelectedContactTypes());
        } else {
            // 将当前的type显示在列表的第一个
            contactTypes.removeAll(this.getSelectedContactTypes());
            // For a given type, that type is moved to the front of the list, so setSelection(0)
            // picks it even if removeAll had just dropped it as already chosen.
            contactTypes.remove(type);
            contactTypes.add(0, type);
        }

        // 绑定适配器
        adapter.setContactTypes(contactTypes);
        idCardTypeSpinner.setAdapter(adapter);

        // 默认选择的
        idCardTypeSpinner.setSelection(0);

        // 删除当前行的动作
        ImageView deleteImg = (ImageView) idCardView.findViewById(R.id.id_card_delete);
        // The row view is stored as the tag so the delete handler removes exactly this row.
        deleteImg.setTag(idCardView);

        idCardTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change of selection rebuilds every row's list, so no type can appear as
                // chosen in two rows at once.
                refreshContactTypeSpinners();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = (View) v.getTag();
                removeIdCardRow(view);
                refreshContactTypeSpinners();
            }
        });

        // 插入到父容器的view末尾
        parent.addView(idCardView);

        // The add button is hidden only when the count is exactly 4; removeIdCardRow shows it
        // again after any deletion.
        if (parent.getChildCount() == 4) {
            // 如果添加满了4个
            this.findViewById(R.id.add_id_card_button)
                    .setVisibility(View.GONE);
        }
        return idCardView;
    }

    private void removeIdCardRow(View idCardView) {
        LinearLayout parent = (LinearLayout) this.findViewById(R.id.id_card_container);
        // After a removal there is room for another row, so the add button is always shown again
        // here.
        parent.removeView(idCardView);
        this.findViewById(R.id.add_id_card_button).setVisibility(View.VISIBLE);
    }

    /**
     * 填充证件
     */
    private void fillIdCard(int idCardType, String number) {
        // A type from 1 to 7 adds a row preset to Contact.getContactType(type) and fills in its
        // number; zero and other values add nothing.
        if (idCardType > 0 && idCardType < 8) {
            View cardView = this.addIdCardRow(Contact.getContactType(idCardType));
            this.fillIdCardField(cardView, R.id.id_card_number, number);
        }
    }

    /**
     * 填充一个text
     */
    private void fillEditText(int id, String value) {
        EditText editText = (EditText) this.findViewById(id);
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
        }
    }

    /**
     * 填充证件信息
     */
    private void fillIdCardField(View cardView, int numberEditTextId, String value) {
        // With a row view, the number widget is looked up inside that row, because every row
        // reuses the same id. With null, it falls back to fillEditText's activity-wide lookup.
        if (cardView == null) {
            this.fillEditText(numberEditTextId, value);
        } else {
            // 证件号码
            EditText idCardNumber = (EditText) cardView.findViewById(numberEditTextId);
            if (!TextUtils.isEmpty(value)) {
                idCardNumber.setText(value);
            }
        }
    }

    @Override
    public void onHandleData(int tag) {
        // Tags 19004 and 19005 close the screen with RESULT_OK, and 19006 closes it without
        // setting a result. The superclass handler runs after the switch for every tag.
        switch (tag) {
        case 19004:
        case 19005:
            this.setResult(RESULT_OK);
            this.finish();
            break;
        case 19006:
            this.finish();
            break;
        default:
            break;
        }
        super.onHandleData(tag);
    }

    @Override
    public void onHandleErrMsg(int tag, int rspno, String errmsg) {
        super.onHandleErrMsg(tag, rspno, errmsg);
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        this.hideKeyboard();
        // A Contact is built here only to test whether anything was entered. If the name, email,
        // mobile and all four document numbers are empty, the screen closes at once; otherwise a
        // dialog worded for add or modify asks for confirmation before finish.
        Contact contact = this.buildContactFromForm();
        // 判断是否全空
        if (TextUtils.isEmpty(contact.getName()) &&
                TextUtils.isEmpty(contact.getEmail()) &&
                TextUtils.isEmpty(contact.getMobile()) &&
                TextUtils.isEmpty(contact.getIdCardNo1()) &&
                TextUtils.isEmpty(contact.getIdCardNo2()) &&
                TextUtils.isEmpty(contact.getIdCardNo3()) &&
                TextUtils.isEmpty(contact.getIdCardNo4())
                ) {
            // 全空
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(!this.isNewContact ?
                    getResources().getString(R.string.module_me_contacts_cancel_modify) :
                        getResources().getString(R.string.module_me_contacts_cancel_add)
                    );
            builder.setPositiveButton(
                    R.string.str_confirm_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * 返回当前已经选择了的证件类型
     */
    private List<UserContactType> getSelectedContactTypes() {
        // Returns each row's selected type in container order, including the row currently being
        // refreshed. Callers that remove these types therefore also remove that row's own choice
        // and must add it back. An empty spinner contributes null.
        List<UserContactType> result = new ArrayList<UserContactType>();

        LinearLayout parent = (LinearLayout) this.findViewById(R.id.id_card_container);
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Every child of the container must be a LinearLayout row built by addIdCardRow, or
            // this cast fails.
            LinearLayout idCardRow = (LinearLayout) parent.getChildAt(i);
            // idCardRow是每一行证件选项对应的视图
            // 已选择的证件
            final Spinner idCardTypeSpinner = (Spinner) idCardRow.findViewById(R.id.id_card_type);
            // 当前spinner选中的证件类型
            UserContactType idCardType = (UserContactType) idCardTypeSpinner.getSelectedItem();
            result.add(idCardType);
        }
        return result;
    }

    /**
     * 刷新选项单，排除已经选中的证件类型
     */
    final void refreshContactTypeSpinners() {
        // Rebuilds each row's list as all types minus those chosen in any row, then puts the row's
        // own choice back at its old position, or at the end of a list now shorter than that, and
        // selects it there. For example, with types [A,B,C,D], one row on A and another row on C
        // at position 1, the second row becomes [B,D] and then [B,C,D], still selected at 1.
        LinearLayout parent = (LinearLayout) this.findViewById(R.id.id_card_container);
        for (int i = 0; i < parent.getChildCount(); i++) {

            // The list is requested again for each row because it is edited in place below and
            // then kept by that row's adapter.
            List<UserContactType> contactTypes = com.dallarel.app.bean.contact.Contact.getUserContactTypeList();

            LinearLayout idCardRow = (LinearLayout) parent.getChildAt(i);
            // idCardRow是每一行证件选项对应的视图
            // 已选择的证件
            final Spinner idCardTypeSpinner = (Spinner) idCardRow.findViewById(R.id.id_card_type);
            // 当前spinner选中的证件类型
            UserContactType idCardType = (UserContactType) idCardTypeSpinner.getSelectedItem();
            int position = idCardTypeSpinner.getSelectedItemPosition();

            // 重新填充adapter
            MyContactSpinnerAdapter adapter = (MyContactSpinnerAdapter) idCardTypeSpinner.getAdapter();
            contactTypes.removeAll(this.getSelectedContactTypes());
            contactTypes.remove(idCardType);
            int index = Math.min(position, contactTypes.size());
            contactTypes.add(index, idCardType);
            adapter.setContactTypes(contactTypes);
            // setSelection runs only when the choice had to move. Otherwise the spinner keeps its
            // position, which now holds the same type.
            if (index != position) {
                idCardTypeSpinner.setSelection(index);
            }
        }
    }

    private void hideKeyboard() {
        // 隐藏键盘
        View focusedView = this.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        focusedView.getWindowToken(),
                        0);
    }

    /**
     * 由UI生成Contact
     */
    private Contact buildContactFromForm() {
        Contact contact = new Contact();
        // Document numbers start as "" so every slot is non-null for the emptiness checks in
        // validateAndSave and onBackPressed. Types of unused slots keep whatever Contact sets by
        // default.
        contact.setIdCardNo1("");
        contact.setIdCardNo2("");
        contact.setIdCardNo3("");
        contact.setIdCardNo4("");

        contact.setSurname((getFieldText(surnameLayout)));
        contact.setLastName(getFieldText(lastNameLayout));
        contact.setPinyinSurname(getFieldText(pinyinSurnameLayout));
        contact.setPinyinLastName(getFieldText(pinyinLastNameLayout));
        // The visible text, not the gender field, decides the saved code: 男 becomes m, 女 becomes
        // f, and an empty field stays "".
        String genderStr = getFieldText(genderLayout);
        if ("男".equals(genderStr)) {
            genderStr = "m";
        } else if ("女".equals(genderStr)) {
            genderStr = "f";
        }
        contact.setGender(genderStr);

        String birthday = getFieldText(birthdayLayout);

        try {
            if (!TextUtils.isEmpty(birthday)) {
                // A date shown as 1990年01月15日 is saved as 1990-01-15. Text that fails to parse is
                // logged, and no birthday is set on the contact.
                Date date = this.chineseDateFormat.parse(birthday);
                if (date != null) {
                    birthday = this.isoDateFormat.format(date);
                }
                if (!TextUtils.isEmpty(birthday)) {
                    contact.setBirthday(birthday);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contact.setMobile(mobileEdit.getText().toString());
        contact.setEmail(getFieldText(emailLayout));
        // The codes come from the fields, which initViews or onActivityResult updated, not from
        // the field widgets.
        contact.setCountryCode(countryCode);
        contact.setPhoneCode(phoneCode);

        LinearLayout parent = (LinearLayout) this.findViewById(R.id.id_card_container);
        // Row i fills slot i+1 only when its number is non-empty, so slots can have gaps. For
        // example, rows [type 2 blank, type 3 with a number] leave slot 1 empty and set slot 2.
        // Any row past the fourth is not stored.
        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout idCardRow = (LinearLayout) parent.getChildAt(i);
            // idCardRow是每一行证件选项对应的视图
            // 已选择的证件
            final Spinner idCardTypeSpinner = (Spinner) idCardRow.findViewById(R.id.id_card_type);
            // 当前spinner选中的证件类型
            UserContactType userContactType = (UserContactType) idCardTypeSpinner.getSelectedItem();
            int idCardType = userContactType.getType();
            // 获得证件号码
            EditText tv = (EditText) idCardRow.findViewById(R.id.id_card_number);
            String number = tv.getText().toString();

            if (!TextUtils.isEmpty(number)) {
                // 不为空才添加
                if (i == 0) {
                    contact.setIdCardType1(idCardType);
                    contact.setIdCardNo1(number);
                } else if (i == 1) {
                    contact.setIdCardType2(idCardType);
                    contact.setIdCardNo2(number);
                } else if (i == 2) {
                    contact.setIdCardType3(idCardType);
                    contact.setIdCardNo3(number);
                } else if (i == 3) {
                    contact.setIdCardType4(idCardType);
                    contact.setIdCardNo4(number);
                }
            }
        }
        return contact;
    }

    /**
     * 保存或者添加联系人
     */
    private void validateAndSave() {
        // Checks run in a fixed order and stop at the first failure, each with its own dialog:
        // surname, given name, both pinyin fields (non-empty and letters only), then email only if
        // one was entered. For example, "Zhang" passes the pinyin check, while "Zhang San" fails
        // because of the space.
        Contact contact = this.buildContactFromForm();

        if (TextUtils.isEmpty(contact.getSurname())) {
            this.showErrorDialog("姓不能为空");
        }
        else if (TextUtils.isEmpty(contact.getLastName())) {
            this.showErrorDialog("名不能为空");
        }
        else if(TextUtils.isEmpty(contact.getPinyinSurname())) {
            this.showErrorDialog("姓拼音不能为空");
        }
        else if (!Pattern.compile("^[A-Za-z]+$").matcher(contact.getPinyinSurname()).matches()) {
            this.showErrorDialog("姓拼音格式不正确");
        }
        else if (TextUtils.isEmpty(contact.getPinyinLastName())) {
            this.showErrorDialog("名拼音不能为空");
        }
        else if (!Pattern.compile("^[A-Za-z]+$").matcher(contact.getPinyinLastName()).matches()) {
            this.showErrorDialog("名拼音格式不正确");
        }
        else if (!TextUtils.isEmpty(contact.getEmail()) && !isValidEmail(contact.getEmail())) {
            this.showErrorDialog("请输入正确的邮箱");
        }
        else {
            // With code 86 the number must pass StringUtil.isMobilePhone. Any other code only
            // needs a non-empty number.
            if ("86".equals(contact.getPhoneCode())) {
                if (!StringUtil.isMobilePhone(contact.getMobile())) {
                    this.showErrorDialog(this.getString(R.string.uregistra_error_msg));
                    return;
                }
            } else if (contact.getMobile().length() <= 0) {
                this.showErrorDialog("手机号码不能为空");
                return;
            }
            // 证件格式检测

            Set<Integer> idSet = new HashSet<Integer>();
            int idTypeCount = 0;
            if (!TextUtils.isEmpty(contact.getIdCardNo1())) {
                if (contact.getIdCardType1() == 1 &&
                        !this.isValidIdCardNo(contact.getIdCardNo1())) {
                    return;
                }
                idSet.add(contact.getIdCardType1());
                idTypeCount++;
            }
            if (!TextUtils.isEmpty(contact.getIdCardNo2())) {
                if (contact.getIdCardType2() == 1 &&
                        !this.isValidIdCardNo(contact.getIdCardNo2())) {
                    return;
                }
                idSet.add(contact.getIdCardType2());
                idTypeCount++;
            }
            if (!TextUtils.isEmpty(contact.getIdCardNo3())) {
                if (contact.getIdCardType3() == 1 &&
                        !this.isValidIdCardNo(contact.getIdCardNo3())) {
                    return;
                }
                idSet.add(contact.getIdCardType3());
                idTypeCount++;
            }
            if (!TextUtils.isEmpty(contact.getIdCardNo4())) {
                if (contact.getIdCardType4() == 1 &&
                        !this.isValidIdCardNo(contact.getIdCardNo4())) {
                    return;
                }
                idSet.add(contact.getIdCardType4());
                idTypeCount++;
            }
            // A repeated type makes the set smaller than the count. For example, two rows both of
            // type 2 give a count of 2 but a set size of 1.
            if (idTypeCount != idSet.size()) {
                this.showErrorDialog("证件信息重复");
            } else {
                if (this.isNewContact) {
                    // 新建
                    this.contactModel.addContact(contact);
                } else {
                    // 更新
                    contact.setContactId(this.contact.getContactId());
                    this.contactModel.updateContact(contact);
                }
            }
        }
    }

    /**
     * 身份证号码校验
     */
    private boolean isValidIdCardNo(String idCardNo) {
        // reg matches 15 characters: six digits, a year starting 19 or 20 plus two digits, a month
        // from 01 to 12, a day from 01 to 31, and one final digit or x/X. reg2 adds three digits
        // before that last character, 18 in all, for example 12345619900115123X. On a mismatch,
        // the error dialog is shown here before returning false.
        String reg = "^(\\d{6})([1]{1}[9]{1}|[2]{1}[0]{1})"
                + "(\\d{2})([0]{1}[1-9]{1}|[1]{1}[0-2]{1})"
                + "(([0]{1}[1-9]{1})|([1-2]{1}\\d{1})|([3]{1}[0-1]{1}))([0-9xX])$";
        String reg2 = "^(\\d{6})([1]{1}[9]{1}|[2]{1}[0]{1})" +
                "(\\d{2})([0]{1}[1-9]{1}|[1]{1}[0-2]{1})" +
                "(([0]{1}[1-9]{1})|([1-2]{1}\\d{1})|([3]{1}[0-1]{1}))(\\d{3})([0-9xX])$";

        if (idCardNo.matches(reg) || idCardNo.matches(reg2)) {
            return true;
        } else {
            this.showErrorDialog("请输入有效的身份证号码");
            return false;
        }

    }

    private void showErrorDialog(String msg) {
        // The message goes in the title, with one confirm button that only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msg);
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    public static boolean isDigitsOnly(String str) {
        // True only for one or more ASCII digits; an empty string gives false.
        return Pattern.matches("[0-9]{1,}", str);
    }

    private boolean isValidEmail(final String email) {
        // Matches the whole string against the platform's EMAIL_ADDRESS pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1280 is read, and the chosen CountryBean comes in
        // the "country" extra. The codes update both the fields that buildContactFromForm reads
        // and contact, creating one if needed. isNewContact is not touched, so a new contact stays
        // new.
        if (resultCode == RESULT_OK
                && requestCode == 1280) {
            CountryBean bean = data.getParcelableExtra("country");
            if (contact == null) {
                contact = new Contact();
            }
            contact.setPhoneCode(bean.getPhoneCode());
            contact.setCountryCode(bean.getCountryCode());
            phoneCode = bean.getPhoneCode();
            countryCode = bean.getCountryCode();
            ((TextView) findViewById(R.id.user_phone_countrycode)).setText(StringUtil.formatWith(getResources().getString(com.dallarel.app.R.string.login_enter_code), contact.getPhoneCode(), ""));
        }
    }

    /** 证件类型下拉框: 每行证件只列出其它行还没选的类型 */
    static class MyContactSpinnerAdapter extends BaseAdapter {
        private final Context context;
        private List<UserContactType> contactTypes = new ArrayList<UserContactType>();

        MyContactSpinnerAdapter(Context context) {
            this.context = context;
        }

        void setContactTypes(List<UserContactType> contactTypes) {
            // Keeps the list reference as given and notifies the spinner, so the caller's edits to
            // the list before this call are what the spinner shows.
            this.contactTypes = contactTypes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return contactTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return contactTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is offered. BaseAdapter's default drop-down view also
            // comes from this method, so the open list uses the same row layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.widget_spinner_textview, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.spinner_textview)).setText(contactTypes.get(position).getName());
            return convertView;
        }
    }

    /** 出生日期选择的回调: 选定的日期按 chineseDateFormat 填入出生日期一栏 */
    static class UiCallBack implements CalendarDialog.BirthdayChooseListener {
        private final MeContactEditActivity activity;

        UiCallBack(MeContactEditActivity activity) {
            // Keeps the activity so the chosen date can be written into its birthday field. Cancel
            // and dismiss leave the field unchanged.
            this.activity = activity;
        }

        @Override
        public void onBirthdaySelected(Calendar calendar) {
            // A Calendar set to 15 January 1990 is written as 1990年01月15日, the same format that
            // showBirthdayPicker and buildContactFromForm parse.
            activity.setFieldText(activity.birthdayLayout, activity.chineseDateFormat.format(calendar.getTime()));
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
