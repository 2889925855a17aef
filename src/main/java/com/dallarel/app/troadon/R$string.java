/*
 * Declares 561 named int constants and nothing else: no methods, no instance fields and no
 * run-time logic. Each field is public, static and final with a constant initializer, so Java
 * treats it as a compile-time constant. Other code reads a field by name through the class, and
 * the compiler copies the number into the referencing class. Values lie between 0x7f060000 and
 * 0x7f060230, but the fields are listed by name rather than by value, so a field's position says
 * nothing reliable about its number.
 */
package com.dallarel.app.troadon;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. An
 * instance carries no state, and every field is reached statically. Because each field is a
 * constant variable, the number is copied into each class that uses it at compile time. If a value
 * here changes, those classes keep the old number until they are recompiled. For the same reason,
 * the fields can be used as case labels in a switch.
 */
public final class R$string {
    /**
     * A debugger or log may show this value in decimal. 0x7f060032 is 2131099698, which is 50
     * above the lowest value in the table, 0x7f060000 (2131099648). Subtracting 2131099648 from a
     * logged decimal number and converting the result to hex gives the low digits to search for
     * here.
     */
    public static final int UMAppUpdate=0x7f060032;
    public static final int UMBreak_Network=0x7f060033;
    public static final int UMDialog_InstallAPK=0x7f060034;
    public static final int UMGprsCondition=0x7f060035;
    public static final int UMIgnore=0x7f060036;
    public static final int UMNewVersion=0x7f060037;
    public static final int UMNotNow=0x7f060038;
    public static final int UMTargetSize=0x7f060039;
    /**
     * The listing order and the numeric order diverge here. This field is 0x7f06003a, the next is
     * 0x7f06004d, and the one after that returns to 0x7f06003b. Code must not assume that
     * neighbouring names hold neighbouring numbers.
     */
    public static final int UMToast_IsUpdating=0x7f06003a;
    public static final int UMUpdateCheck=0x7f06004d;
    public static final int UMUpdateContent=0x7f06003b;
    public static final int UMUpdateNow=0x7f06003c;
    public static final int UMUpdateSize=0x7f06003d;
    public static final int UMUpdateTitle=0x7f06003e;
    /**
     * This is the lowest value in the table, with 0x0000 in its low half. The next line jumps to
     * 0x7f06004e. Lower-valued fields are interleaved through the list with higher-valued ones.
     */
    public static final int abc_action_bar_home_description=0x7f060000;
    public static final int abc_action_bar_home_description_format=0x7f06004e;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f06004f;
    /**
     * This field and the four after it run 0x7f060001 to 0x7f060005 without a gap. The run then
     * breaks for two fields at 0x7f060050 and 0x7f060051 and resumes at 0x7f060006.
     */
    public static final int abc_action_bar_up_description=0x7f060001;
    public static final int abc_action_menu_overflow_description=0x7f060002;
    public static final int abc_action_mode_done=0x7f060003;
    public static final int abc_activity_chooser_view_see_all=0x7f060004;
    public static final int abc_activitychooserview_choose_application=0x7f060005;
    /**
     * Like every field here, this holds only an int number. The class contains no text at all, so
     * reading this field yields 0x7f060050 and nothing more.
     */
    public static final int abc_api_key=0x7f060050;
    public static final int abc_search_hint=0x7f060051;
    /**
     * This field and the six below it hold 0x7f060006 through 0x7f06000c in listing order. Adding
     * an offset of 0 to 6 to 0x7f060006 gives each of them. For example, the fifth field, at
     * offset 4, is 0x7f06000a.
     */
    public static final int abc_searchview_description_clear=0x7f060006;
    public static final int abc_searchview_description_query=0x7f060007;
    public static final int abc_searchview_description_search=0x7f060008;
    public static final int abc_searchview_description_submit=0x7f060009;
    public static final int abc_searchview_description_voice=0x7f06000a;
    public static final int abc_shareactionprovider_share_with=0x7f06000b;
    public static final int abc_shareactionprovider_share_with_application=0x7f06000c;
    public static final int abc_toolbar_collapse_description=0x7f060052;
    /**
     * From here on, the values from 0x7f060053 upward rise by exactly one per line in listing
     * order. The exceptions are fields that take a number below 0x7f06004d; the following line
     * picks the sequence up again. For example, the line before the 0x7f06002d field holds
     * 0x7f060085, and the line after it holds 0x7f060086.
     */
    public static final int action_done=0x7f060053;
    public static final int ad_tracking_key=0x7f060054;
    public static final int add_address=0x7f060055;
    public static final int add_comment_hint=0x7f060056;
    public static final int add_comment_title=0x7f060057;
    public static final int add_comment_word_count_max=0x7f060058;
    public static final int add_comment_word_count_min=0x7f060059;
    public static final int add_comment_word_count_overflow=0x7f06005a;
    public static final int add_discuss_input_hint=0x7f06005b;
    public static final int album_hint_max=0x7f06005c;
    public static final int album_loading=0x7f06005d;
    public static final int album_select=0x7f06005e;
    public static final int album_unselect=0x7f06005f;
    public static final int alert_message_community_post_leave=0x7f060060;
    public static final int ali_pay=0x7f060061;
    public static final int all_message=0x7f060062;
    public static final int app_name=0x7f060063;
    public static final int app_name_baiduapp=0x7f060064;
    public static final int app_update_hint=0x7f060065;
    public static final int appbar_scrolling_view_behavior=0x7f060066;
    public static final int auth_google_play_services_client_facebook_display_name=0x7f060067;
    public static final int auth_google_play_services_client_google_display_name=0x7f060068;
    public static final int baidu_key=0x7f060069;
    public static final int bind_sns_success=0x7f06006a;
    public static final int bind_sns_title_activity=0x7f06006b;
    public static final int btn_clear_all=0x7f06006c;
    public static final int btn_delete=0x7f06006d;
    public static final int btn_edit=0x7f06006e;
    public static final int btn_finish=0x7f06006f;
    public static final int btn_more=0x7f060070;
    public static final int btn_more_question_txt=0x7f060071;
    public static final int btn_ok=0x7f060072;
    public static final int btn_register=0x7f060073;
    /**
     * The three calendar format fields are consecutive: day is 0x7f060074, month is 0x7f060075 and
     * year is 0x7f060076. Their order matches the alphabetical order of the final word, not any
     * size of unit.
     */
    public static final int calendar_format_day=0x7f060074;
    public static final int calendar_format_month=0x7f060075;
    public static final int calendar_format_year=0x7f060076;
    public static final int can_not_bind=0x7f060077;
    public static final int can_not_unbind=0x7f060078;
    public static final int cancaling_fav=0x7f060079;
    public static final int cancel=0x7f06007a;
    public static final int cancel_browsed_histroy=0x7f06007b;
    public static final int cancel_fav=0x7f06007c;
    public static final int ccb_pay=0x7f06007d;
    public static final int change_phone_num_title=0x7f06007e;
    public static final int change_pwd_fail=0x7f06007f;
    public static final int change_pwd_success=0x7f060080;
    public static final int chat_title=0x7f060081;
    public static final int chp_psw=0x7f060082;
    public static final int code_sent=0x7f060083;
    public static final int code_verifying=0x7f060084;
    public static final int code_waiting=0x7f060085;
    /**
     * This field and the two after it hold 0x7f06002d to 0x7f06002f. Those are low numbers placed
     * between neighbours at 0x7f060085 and 0x7f060086, so this group does not follow the
     * surrounding run.
     */
    public static final int com_sina_weibo_sdk_login=0x7f06002d;
    public static final int com_sina_weibo_sdk_login_with_weibo_account=0x7f06002e;
    public static final int com_sina_weibo_sdk_logout=0x7f06002f;
    public static final int comment_shared_order_hint=0x7f060086;
    /**
     * The five star fields are consecutive. Star n is 0x7f060087 + (n - 1), so star 4 gives
     * 0x7f060087 + 3 = 0x7f06008a, matching its line. This arithmetic holds only for n from 1 to
     * 5.
     */
    public static final int comment_star_1_text=0x7f060087;
    public static final int comment_star_2_text=0x7f060088;
    public static final int comment_star_3_text=0x7f060089;
    public static final int comment_star_4_text=0x7f06008a;
    public static final int comment_star_5_text=0x7f06008b;
    /**
     * The hint sits directly after star 5 at 0x7f06008c. Computing star 6 with the formula above
     * would silently land on this field instead of failing.
     */
    public static final int comment_star_hint=0x7f06008c;
    /**
     * This block of 32 fields holds 0x7f06000d through 0x7f06002c in unbroken listing order, so
     * field k of the block (counting from 0) is 0x7f06000d + k. The update title field is k = 26,
     * and 0x0d + 26 = 0x27 gives 0x7f060027, matching its line.
     */
    public static final int common_android_wear_notification_needs_update_text=0x7f06000d;
    public static final int common_android_wear_update_text=0x7f06000e;
    public static final int common_android_wear_update_title=0x7f06000f;
    public static final int common_google_play_services_api_unavailable_text=0x7f060010;
    public static final int common_google_play_services_enable_button=0x7f060011;
    public static final int common_google_play_services_enable_text=0x7f060012;
    public static final int common_google_play_services_enable_title=0x7f060013;
    public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060014;
    public static final int common_google_play_services_install_button=0x7f060015;
    public static final int common_google_play_services_install_text_phone=0x7f060016;
    public static final int common_google_play_services_install_text_tablet=0x7f060017;
    public static final int common_google_play_services_install_title=0x7f060018;
    public static final int common_google_play_services_invalid_account_text=0x7f060019;
    public static final int common_google_play_services_invalid_account_title=0x7f06001a;
    public static final int common_google_play_services_needs_enabling_title=0x7f06001b;
    public static final int common_google_play_services_network_error_text=0x7f06001c;
    public static final int common_google_play_services_network_error_title=0x7f06001d;
    public static final int common_google_play_services_notification_needs_update_title=0x7f06001e;
    public static final int common_google_play_services_notification_ticker=0x7f06001f;
    public static final int common_google_play_services_sign_in_failed_text=0x7f060020;
    public static final int common_google_play_services_sign_in_failed_title=0x7f060021;
    public static final int common_google_play_services_unknown_issue=0x7f060022;
    public static final int common_google_play_services_unsupported_text=0x7f060023;
    public static final int common_google_play_services_unsupported_title=0x7f060024;
    public static final int common_google_play_services_update_button=0x7f060025;
    public static final int common_google_play_services_update_text=0x7f060026;
    public static final int common_google_play_services_update_title=0x7f060027;
    public static final int common_google_play_services_updating_text=0x7f060028;
    public static final int common_google_play_services_updating_title=0x7f060029;
    public static final int common_open_on_phone=0x7f06002a;
    public static final int common_signin_button_text=0x7f06002b;
    public static final int common_signin_button_text_long=0x7f06002c;
    public static final int community_order_edit_title=0x7f06008d;
    public static final int community_order_select_title=0x7f06008e;
    public static final int community_user_input_edit_hint=0x7f06008f;
    public static final int confirm=0x7f060090;
    public static final int confirm_delete_journey=0x7f060091;
    public static final int consult_title=0x7f060092;
    public static final int contact_can_not_dial_tel=0x7f060093;
    public static final int contact_wx_code_copy_to_pasteboard=0x7f060094;
    public static final int contact_wx_not_installed=0x7f060095;
    /**
     * The four count-down fields hold 0x7f060096 to 0x7f060099 in the alphabetical order of their
     * middle word: displayed, ended, position, started. Nothing in the numbers encodes any other
     * ordering of those words.
     */
    public static final int count_down_tag_displayed_used_id=0x7f060096;
    public static final int count_down_tag_ended_used_id=0x7f060097;
    public static final int count_down_tag_position_used_id=0x7f060098;
    public static final int count_down_tag_started_used_id=0x7f060099;
    /**
     * This value and those around it belong to the ascending run from 0x7f060053, which continues
     * one per line through this part of the list.
     */
    public static final int coupon_validity=0x7f06009a;
    public static final int day_name_format=0x7f06009b;
    public static final int day_of_month=0x7f06009c;
    public static final int day_of_year=0x7f06009d;
    public static final int default_error_message=0x7f06009e;
    public static final int deleting_journey=0x7f06009f;
    public static final int destionation_no_data=0x7f0600a0;
    public static final int do_logout=0x7f0600a1;
    public static final int edit_address=0x7f0600a2;
    public static final int edit_record_update_ok=0x7f0600a3;
    public static final int email_feedback=0x7f0600a4;
    public static final int empty_coupon=0x7f0600a5;
    public static final int empty_message=0x7f0600a6;
    public static final int empty_string_address=0x7f0600a7;
    public static final int empty_string_contact=0x7f0600a8;
    public static final int empty_string_coupon=0x7f0600a9;
    public static final int empty_string_fav=0x7f0600aa;
    public static final int empty_string_order=0x7f0600ab;
    public static final int empty_string_recent_history=0x7f0600ac;
    public static final int empty_string_search=0x7f0600ad;
    public static final int errcode_cancel=0x7f0600ae;
    public static final int errcode_deny=0x7f0600af;
    public static final int errcode_success=0x7f0600b0;
    public static final int errcode_unknown=0x7f0600b1;
    public static final int error_codes_format=0x7f0600b2;
    public static final int error_empty_email_or_phone=0x7f0600b3;
    public static final int error_empty_password=0x7f0600b4;
    public static final int error_empty_phone=0x7f0600b5;
    public static final int error_empty_phone_code=0x7f0600b6;
    public static final int error_password_format=0x7f0600b7;
    public static final int error_password_length=0x7f0600b8;
    public static final int error_phone_format=0x7f0600b9;
    public static final int errorpage_reason=0x7f0600ba;
    public static final int errorpage_refresh=0x7f0600bb;
    public static final int failed_order=0x7f0600bc;
    public static final int feedback_msg=0x7f0600bd;
    public static final int filter_by_book=0x7f0600be;
    public static final int filter_by_date=0x7f0600bf;
    public static final int filter_genre=0x7f0600c0;
    public static final int forget_get_pwd=0x7f0600c1;
    public static final int forget_pwd_intro1=0x7f0600c2;
    public static final int forget_pwd_intro2=0x7f0600c3;
    public static final int forget_pwd_reset_success=0x7f0600c4;
    public static final int forget_pwd_sent_msg=0x7f0600c5;
    public static final int get_mobile_code=0x7f0600c6;
    public static final int get_prepay_error=0x7f0600c7;
    public static final int hint_change_pwd=0x7f0600c8;
    /**
     * This name and the next differ only by a trailing underscore. They hold adjacent values,
     * 0x7f0600c9 and 0x7f0600ca, so using the wrong one still compiles and yields a valid-looking
     * number.
     */
    public static final int hint_change_pwd_new=0x7f0600c9;
    public static final int hint_change_pwd_new_=0x7f0600ca;
    public static final int hint_change_pwd_old=0x7f0600cb;
    public static final int hint_code=0x7f0600cc;
    public static final int hint_inloading=0x7f0600cd;
    public static final int hint_input_community_post=0x7f0600ce;
    public static final int hint_input_prd_keywords=0x7f0600cf;
    public static final int hint_load_all_data=0x7f0600d0;
    public static final int hint_loadmore=0x7f0600d1;
    public static final int hint_loadrefresh=0x7f0600d2;
    public static final int hint_password=0x7f0600d3;
    public static final int hint_phone=0x7f0600d4;
    public static final int hint_readyforload=0x7f0600d5;
    public static final int home_tao_ontheroad=0x7f0600d6;
    public static final int index_search_title=0x7f0600d7;
    /**
     * This field breaks the run with the low value 0x7f060030. Its neighbours are 0x7f0600d7 and
     * 0x7f0600d8, so the run continues across it without a gap.
     */
    public static final int invalid_date=0x7f060030;
    public static final int invalid_notify_time=0x7f0600d8;
    public static final int invalid_phone_num=0x7f0600d9;
    public static final int journey_manange_des_str=0x7f0600da;
    public static final int journey_manange_str=0x7f0600db;
    public static final int journey_title_hint=0x7f0600dc;
    public static final int journey_title_my_journey=0x7f0600dd;
    public static final int journey_title_plan=0x7f0600de;
    public static final int journey_title_today=0x7f0600df;
    public static final int lastest_version_toast=0x7f0600e0;
    public static final int loading_pic=0x7f0600e1;
    public static final int local_person_list_info=0x7f0600e2;
    public static final int login_create_journey=0x7f0600e3;
    public static final int login_progress=0x7f0600e4;
    public static final int logout_question=0x7f0600e5;
    public static final int manage_address=0x7f0600e6;
    public static final int manage_passenger=0x7f0600e7;
    /**
     * The four marker items are consecutive. Item n is 0x7f0600e7 + n, so item 3 is 0x7f0600ea, as
     * declared two lines down. There is no item 0 or item 5 in this run.
     */
    public static final int marker_item_1=0x7f0600e8;
    public static final int marker_item_2=0x7f0600e9;
    public static final int marker_item_3=0x7f0600ea;
    public static final int marker_item_4=0x7f0600eb;
    public static final int me_address_delete_user_address=0x7f0600ec;
    public static final int me_address_postcode=0x7f0600ed;
    public static final int me_contact_add_user_info_cancel=0x7f0600ee;
    public static final int me_contact_add_user_info_title=0x7f0600ef;
    public static final int me_contact_cancel_editing_body=0x7f0600f0;
    public static final int me_contact_cancel_editing_title=0x7f0600f1;
    public static final int me_contact_delete_user_info=0x7f0600f2;
    public static final int me_contact_edit_add=0x7f0600f3;
    public static final int me_contact_edit_card_hint=0x7f0600f4;
    public static final int me_contact_edit_user_info_cancel=0x7f0600f5;
    public static final int me_contact_edit_user_info_title=0x7f0600f6;
    public static final int me_contact_format=0x7f0600f7;
    public static final int me_contact_phone=0x7f0600f8;
    public static final int me_logout=0x7f0600f9;
    public static final int me_message=0x7f0600fa;
    public static final int mem_warning=0x7f0600fb;
    public static final int menu_skip=0x7f0600fc;
    public static final int message_hint_choose=0x7f0600fd;
    public static final int message_wx_pay_not_supported=0x7f0600fe;
    /**
     * Another low value, 0x7f060031, sits inside the high run. The neighbours are 0x7f0600fe and
     * 0x7f0600ff, with nothing skipped between them.
     */
    public static final int month_name_format=0x7f060031;
    public static final int month_of_year=0x7f0600ff;
    public static final int msg_finish_bind_phone=0x7f060100;
    public static final int msg_finish_register=0x7f060101;
    public static final int msg_no_dest=0x7f060102;
    public static final int my_collection=0x7f060103;
    public static final int my_coupon=0x7f060104;
    public static final int new_pwd_diff=0x7f060105;
    public static final int new_pwd_empty=0x7f060106;
    public static final int new_pwd_rule=0x7f060107;
    /**
     * The single-word fields no and yes are far apart, at 0x7f060108 and 0x7f06022e. Their numbers
     * are unrelated and cannot be derived from each other.
     */
    public static final int no=0x7f060108;
    public static final int no_answer_in_three=0x7f060109;
    public static final int no_dial=0x7f06010a;
    public static final int no_email_app=0x7f06010b;
    public static final int no_gallary=0x7f06010c;
    public static final int no_intenet=0x7f06010d;
    public static final int no_journey_and_create=0x7f06010e;
    public static final int no_more_data=0x7f06010f;
    public static final int no_more_data_op=0x7f060110;
    public static final int no_sms=0x7f060111;
    public static final int not_install_sina_weibo=0x7f060112;
    public static final int often_ask=0x7f060113;
    public static final int old_pwd_empty=0x7f060114;
    public static final int open_or_not=0x7f060115;
    public static final int operation_success=0x7f060116;
    public static final int order_finished=0x7f060117;
    public static final int order_id_formatter=0x7f060118;
    public static final int order_number=0x7f060119;
    public static final int order_time=0x7f06011a;
    public static final int overflow_hint_community_post=0x7f06011b;
    public static final int phone_code_formatter=0x7f06011c;
    public static final int platform_auth_cancel=0x7f06011d;
    public static final int platform_auth_failed=0x7f06011e;
    public static final int platform_auth_wx_not_install=0x7f06011f;
    public static final int post_community_no_prd_hint=0x7f060120;
    public static final int post_community_order=0x7f060121;
    public static final int prd_list_filter_cates=0x7f060122;
    public static final int prd_list_filter_cates_local=0x7f060123;
    public static final int prd_list_filter_date=0x7f060124;
    public static final int prd_list_filter_depart=0x7f060125;
    public static final int prd_list_filter_departure_date=0x7f060126;
    public static final int prd_list_filter_dest=0x7f060127;
    public static final int prd_list_filter_order_default=0x7f060128;
    public static final int prd_list_filter_order_hot=0x7f060129;
    public static final int prd_list_filter_order_price_des=0x7f06012a;
    public static final int prd_list_filter_price=0x7f06012b;
    public static final int product_comment_total_score=0x7f06012c;
    public static final int product_detail_comment_reply_title=0x7f06012d;
    public static final int product_detail_offline=0x7f06012e;
    public static final int product_detail_view_comment=0x7f06012f;
    public static final int product_v120=0x7f060130;
    public static final int pwd_rule=0x7f060131;
    public static final int qr_can_not_verify_code=0x7f060132;
    public static final int quick_pay=0x7f060133;
    public static final int reach_max_input_length=0x7f060134;
    public static final int recommand_tags=0x7f060135;
    public static final int related_product=0x7f060136;
    /**
     * The 36 fields starting here share one prefix. They run from 0x7f060137 to 0x7f06015a, one
     * value per line with no low-valued interruption.
     */
    public static final int renren_sdk_album_description_hint=0x7f060137;
    public static final int renren_sdk_album_description_label=0x7f060138;
    public static final int renren_sdk_album_location_hint=0x7f060139;
    public static final int renren_sdk_album_location_label=0x7f06013a;
    public static final int renren_sdk_album_name_hint=0x7f06013b;
    public static final int renren_sdk_album_name_label=0x7f06013c;
    public static final int renren_sdk_album_visible_label=0x7f06013d;
    public static final int renren_sdk_cancel=0x7f06013e;
    public static final int renren_sdk_login=0x7f06013f;
    public static final int renren_sdk_long_status=0x7f060140;
    public static final int renren_sdk_mobile_album=0x7f060141;
    public static final int renren_sdk_object_init_error=0x7f060142;
    public static final int renren_sdk_password=0x7f060143;
    public static final int renren_sdk_pay_repair_btn_text=0x7f060144;
    public static final int renren_sdk_pay_repair_order_amount=0x7f060145;
    public static final int renren_sdk_pay_repair_order_bid=0x7f060146;
    public static final int renren_sdk_pay_repair_order_des=0x7f060147;
    public static final int renren_sdk_pay_repair_order_number=0x7f060148;
    public static final int renren_sdk_pay_repair_order_status=0x7f060149;
    public static final int renren_sdk_pay_repair_order_time=0x7f06014a;
    public static final int renren_sdk_pay_repair_overview=0x7f06014b;
    public static final int renren_sdk_pay_repair_remove_all=0x7f06014c;
    public static final int renren_sdk_photo_caption_hint=0x7f06014d;
    public static final int renren_sdk_publish_null_status_alert=0x7f06014e;
    public static final int renren_sdk_publish_status_hint=0x7f06014f;
    public static final int renren_sdk_status_cancel=0x7f060150;
    public static final int renren_sdk_status_hint=0x7f060151;
    public static final int renren_sdk_status_publish=0x7f060152;
    public static final int renren_sdk_status_publish_failed=0x7f060153;
    public static final int renren_sdk_status_publish_success=0x7f060154;
    public static final int renren_sdk_submit=0x7f060155;
    public static final int renren_sdk_title_label=0x7f060156;
    public static final int renren_sdk_title_upload_label=0x7f060157;
    public static final int renren_sdk_upload=0x7f060158;
    public static final int renren_sdk_upload_photo_change_user=0x7f060159;
    public static final int renren_sdk_username=0x7f06015a;
    public static final int repay_order=0x7f06015b;
    public static final int reply_input_community_post=0x7f06015c;
    public static final int request_getdata=0x7f06015d;
    public static final int resend_msg_confirm=0x7f06015e;
    public static final int search_around_v120=0x7f06015f;
    public static final int select_photo_title=0x7f060160;
    public static final int selected_pic_count_formatter=0x7f060161;
    public static final int setting_about_string=0x7f060162;
    public static final int setting_check_update_string=0x7f060163;
    public static final int setting_clear_cache=0x7f060164;
    public static final int setting_feedback_string=0x7f060165;
    public static final int setting_tell_friends_string=0x7f060166;
    public static final int setting_time_set_notify_string=0x7f060167;
    public static final int shake_congratulation=0x7f060168;
    public static final int shake_coupon=0x7f060169;
    public static final int shake_hint=0x7f06016a;
    public static final int shake_nothing=0x7f06016b;
    public static final int shake_nothing_hint=0x7f06016c;
    public static final int shake_times_limit_hint=0x7f06016d;
    public static final int share_friends_content=0x7f06016e;
    public static final int share_title=0x7f06016f;
    public static final int share_wx_session=0x7f060170;
    public static final int share_wx_timeline=0x7f060171;
    public static final int similar_product=0x7f060172;
    public static final int sns_unbind_txt=0x7f060173;
    /**
     * The ascending run continues here: 0x7f060174 follows 0x7f060173 and precedes 0x7f060175.
     */
    public static final int status_bar_notification_info_overflow=0x7f060174;
    public static final int submitting=0x7f060175;
    public static final int subtitle_forget_password=0x7f060176;
    public static final int tag_max_hint=0x7f060177;
    public static final int tencent_key=0x7f060178;
    public static final int text_cancel=0x7f060179;
    public static final int text_ensure=0x7f06017a;
    public static final int text_num_hint_community_post=0x7f06017b;
    public static final int third_party_login=0x7f06017c;
    public static final int title_activity_post=0x7f06017d;
    public static final int title_bind_phone=0x7f06017e;
    public static final int title_choosecity=0x7f06017f;
    public static final int title_country_city=0x7f060180;
    public static final int title_country_flight=0x7f060181;
    public static final int title_dest_nearby=0x7f060182;
    public static final int title_dest_often=0x7f060183;
    public static final int title_edit_user_info=0x7f060184;
    public static final int title_editavatar=0x7f060185;
    public static final int title_login=0x7f060186;
    public static final int title_me=0x7f060187;
    public static final int title_offline_mode=0x7f060188;
    public static final int title_pay=0x7f060189;
    public static final int title_pay_result=0x7f06018a;
    public static final int today=0x7f06018b;
    public static final int txt_choose=0x7f06018c;
    public static final int txt_expired=0x7f06018d;
    public static final int txt_pay=0x7f06018e;
    public static final int txt_pay_hint=0x7f06018f;
    public static final int txt_pay_hint_1=0x7f060190;
    public static final int txt_pay_hint_2=0x7f060191;
    public static final int txt_register=0x7f060192;
    public static final int txt_register_welcome=0x7f060193;
    public static final int txt_sending=0x7f060194;
    public static final int txt_sending_code=0x7f060195;
    public static final int txt_useable=0x7f060196;
    public static final int txt_used=0x7f060197;
    /**
     * The fields that share this prefix hold 0x7f06003f through 0x7f06004c, apart from the icon
     * entry further down. That single exception takes 0x7f060198 from the high run.
     */
    public static final int umeng_common_action_cancel=0x7f06003f;
    public static final int umeng_common_action_continue=0x7f060040;
    public static final int umeng_common_action_info_exist=0x7f060041;
    public static final int umeng_common_action_pause=0x7f060042;
    public static final int umeng_common_download_failed=0x7f060043;
    public static final int umeng_common_download_finish=0x7f060044;
    public static final int umeng_common_download_notification_prefix=0x7f060045;
    /**
     * This is the only field in its prefix group with a high value. The line before it is
     * 0x7f060045 and the line after it is 0x7f060046, so the low run continues across it.
     */
    public static final int umeng_common_icon=0x7f060198;
    public static final int umeng_common_info_interrupt=0x7f060046;
    public static final int umeng_common_network_break_alert=0x7f060047;
    public static final int umeng_common_patch_finish=0x7f060048;
    public static final int umeng_common_pause_notification_prefix=0x7f060049;
    public static final int umeng_common_silent_download_finish=0x7f06004a;
    public static final int umeng_common_start_download_notification=0x7f06004b;
    public static final int umeng_common_start_patch_notification=0x7f06004c;
    /**
     * The high run resumes at 0x7f060199, one above the icon entry at 0x7f060198, which shows the
     * high run counts across the low-valued group.
     */
    public static final int unbind_sns_success=0x7f060199;
    public static final int unread_message=0x7f06019a;
    public static final int upload_photos=0x7f06019b;
    public static final int user_avatar_str=0x7f06019c;
    public static final int v120_order_type=0x7f06019d;
    public static final int v120_qr_info=0x7f06019e;
    public static final int v120_qr_title=0x7f06019f;
    public static final int v120_title_nearby_scenery=0x7f0601a0;
    public static final int v120_title_qr_result=0x7f0601a1;
    public static final int v21_contact_us_str=0x7f0601a2;
    public static final int v21_net_work_error=0x7f0601a3;
    public static final int v21_save=0x7f0601a4;
    public static final int v22_about_us_str=0x7f0601a5;
    public static final int v22_js_map_nav=0x7f0601a6;
    public static final int v22_no_network_hint=0x7f0601a7;
    public static final int v22_optitle=0x7f0601a8;
    public static final int v22_order_all=0x7f0601a9;
    public static final int v22_order_uncomment=0x7f0601aa;
    public static final int v22_order_unpaid=0x7f0601ab;
    public static final int v22_order_unused=0x7f0601ac;
    public static final int v23_change_emai=0x7f0601ad;
    public static final int v23_change_phone=0x7f0601ae;
    public static final int v23_clip_default_share_link=0x7f0601af;
    public static final int v23_clip_fail=0x7f0601b0;
    public static final int v23_clip_success=0x7f0601b1;
    public static final int v23_enter_country=0x7f0601b2;
    public static final int v23_mail_hint=0x7f0601b3;
    public static final int v23_no_matching_country=0x7f0601b4;
    public static final int v23_phone_hint=0x7f0601b5;
    public static final int v23_select_country=0x7f0601b6;
    /**
     * The v30_ fields run unbroken from 0x7f0601b7 to 0x7f0601f2, one value per line.
     */
    public static final int v30_adult=0x7f0601b7;
    public static final int v30_begin_date=0x7f0601b8;
    public static final int v30_change_journey_date_hint=0x7f0601b9;
    public static final int v30_child=0x7f0601ba;
    public static final int v30_confirm_days_hint=0x7f0601bb;
    public static final int v30_creating_journey=0x7f0601bc;
    public static final int v30_date_not_confirmed=0x7f0601bd;
    public static final int v30_edit_journey=0x7f0601be;
    public static final int v30_empty_journey_hint=0x7f0601bf;
    public static final int v30_end_date=0x7f0601c0;
    public static final int v30_journey_f_adult=0x7f0601c1;
    public static final int v30_journey_f_child=0x7f0601c2;
    public static final int v30_journey_f_day=0x7f0601c3;
    public static final int v30_journey_f_distance_km=0x7f0601c4;
    public static final int v30_journey_f_distance_m=0x7f0601c5;
    public static final int v30_journey_f_duration_day=0x7f0601c6;
    public static final int v30_journey_f_duration_product=0x7f0601c7;
    public static final int v30_journey_f_ordinal=0x7f0601c8;
    public static final int v30_journey_f_price=0x7f0601c9;
    public static final int v30_journey_f_schedule=0x7f0601ca;
    public static final int v30_journey_h_buy=0x7f0601cb;
    public static final int v30_journey_h_cancel_success=0x7f0601cc;
    public static final int v30_journey_h_choose_item=0x7f0601cd;
    public static final int v30_journey_h_choose_success=0x7f0601ce;
    public static final int v30_journey_h_confirm_delete=0x7f0601cf;
    public static final int v30_journey_h_confirm_pay=0x7f0601d0;
    public static final int v30_journey_h_need_choose=0x7f0601d1;
    public static final int v30_journey_h_need_setting=0x7f0601d2;
    public static final int v30_journey_h_no_good=0x7f0601d3;
    public static final int v30_journey_h_no_valid=0x7f0601d4;
    public static final int v30_journey_h_over=0x7f0601d5;
    public static final int v30_journey_h_over_num=0x7f0601d6;
    public static final int v30_journey_h_pay=0x7f0601d7;
    public static final int v30_journey_h_schedule=0x7f0601d8;
    public static final int v30_journey_h_setting=0x7f0601d9;
    public static final int v30_journey_h_setting_all=0x7f0601da;
    public static final int v30_journey_h_setting_date=0x7f0601db;
    public static final int v30_journey_h_setting_member=0x7f0601dc;
    /**
     * The five to-begin fields are consecutive. Field n is 0x7f0601dc + n, so field 5 is
     * 0x7f0601e1.
     */
    public static final int v30_journey_h_to_begin_1=0x7f0601dd;
    public static final int v30_journey_h_to_begin_2=0x7f0601de;
    public static final int v30_journey_h_to_begin_3=0x7f0601df;
    public static final int v30_journey_h_to_begin_4=0x7f0601e0;
    public static final int v30_journey_h_to_begin_5=0x7f0601e1;
    public static final int v30_journey_hint=0x7f0601e2;
    public static final int v30_map_all_journey=0x7f0601e3;
    public static final int v30_map_hint=0x7f0601e4;
    public static final int v30_map_title=0x7f0601e5;
    public static final int v30_new_journey=0x7f0601e6;
    public static final int v30_select_date=0x7f0601e7;
    public static final int v30_select_date_hint=0x7f0601e8;
    public static final int v30_select_days=0x7f0601e9;
    public static final int v30_select_people=0x7f0601ea;
    public static final int v30_setting_journey=0x7f0601eb;
    public static final int v30_share_to_on_the_road=0x7f0601ec;
    public static final int v30_strategy=0x7f0601ed;
    public static final int v30_title_journey_detail=0x7f0601ee;
    public static final int v30_title_journey_manage=0x7f0601ef;
    public static final int v30_title_select_date=0x7f0601f0;
    public static final int v30_title_select_end_date=0x7f0601f1;
    public static final int v30_tour=0x7f0601f2;
    public static final int v30_where_to_go=0x7f0601f3;
    public static final int v31_order_all_str=0x7f0601f4;
    public static final int v31_order_uncomment_str=0x7f0601f5;
    public static final int v31_order_unpaid_str=0x7f0601f6;
    public static final int v31_order_unused_str=0x7f0601f7;
    public static final int v31_profile_coupon_str=0x7f0601f8;
    public static final int v31_profile_fav_str=0x7f0601f9;
    public static final int v31_profile_recent_str=0x7f0601fa;
    public static final int v31_profile_vip_str=0x7f0601fb;
    public static final int v31_weekend=0x7f0601fc;
    public static final int v32_dest_country=0x7f0601fd;
    public static final int v32_flight_choose_location=0x7f0601fe;
    /**
     * The nine coupon hints are consecutive. Hint n is 0x7f0601fe + n, so hint 2 is 0x7f060200:
     * adding one to 0x7f0601ff carries into the next hex digit. Hint 9 is 0x7f060207.
     */
    public static final int v33_coupon_hint_1=0x7f0601ff;
    public static final int v33_coupon_hint_2=0x7f060200;
    public static final int v33_coupon_hint_3=0x7f060201;
    public static final int v33_coupon_hint_4=0x7f060202;
    public static final int v33_coupon_hint_5=0x7f060203;
    public static final int v33_coupon_hint_6=0x7f060204;
    public static final int v33_coupon_hint_7=0x7f060205;
    public static final int v33_coupon_hint_8=0x7f060206;
    public static final int v33_coupon_hint_9=0x7f060207;
    public static final int v33_coupon_pop_btn_text=0x7f060208;
    public static final int v33_coupon_pop_title=0x7f060209;
    public static final int v33_coupon_role=0x7f06020a;
    public static final int v33_journey_guide=0x7f06020b;
    /**
     * In name order, v340_ and v341_ come before v34_ because digits sort before the underscore.
     * The values still ascend through them, from 0x7f06020c to 0x7f060214.
     */
    public static final int v340_dest_country_view_more=0x7f06020c;
    public static final int v340_discount_tag=0x7f06020d;
    public static final int v340_hint_at_least_select_one=0x7f06020e;
    public static final int v340_title_recent=0x7f06020f;
    public static final int v341_favourite_product=0x7f060210;
    public static final int v341_favourite_shop=0x7f060211;
    public static final int v34_login_bind_account=0x7f060212;
    public static final int v34_login_bind_phone_info=0x7f060213;
    public static final int v34_long_bind_phone_info_2=0x7f060214;
    /**
     * The fields with prefix v4_moments_ and those with prefix v4_momnents_ are separate groups. A
     * search for one prefix misses the other, although their values interleave in one run from
     * 0x7f060215 to 0x7f060221.
     */
    public static final int v4_moments_add_commment=0x7f060215;
    public static final int v4_moments_all_topic=0x7f060216;
    public static final int v4_moments_collapse=0x7f060217;
    public static final int v4_moments_empty=0x7f060218;
    public static final int v4_moments_expand_all=0x7f060219;
    public static final int v4_moments_follow=0x7f06021a;
    public static final int v4_moments_reply=0x7f06021b;
    public static final int v4_moments_thumbup=0x7f06021c;
    public static final int v4_moments_unfollow=0x7f06021d;
    public static final int v4_momnents_comment=0x7f06021e;
    public static final int v4_momnents_recommend=0x7f06021f;
    public static final int v4_momnents_recommend_before=0x7f060220;
    public static final int v4_title_moments=0x7f060221;
    public static final int verify_change_phone_num=0x7f060222;
    public static final int verify_change_pwd=0x7f060223;
    public static final int view_order=0x7f060224;
    /**
     * This field and the next are plain int numbers, 0x7f060225 and 0x7f060226, like all others in
     * the class.
     */
    public static final int weixin_apiid=0x7f060225;
    public static final int weixin_secret=0x7f060226;
    public static final int wx_error_auth=0x7f060227;
    public static final int wx_error_cancel=0x7f060228;
    public static final int wx_error_success=0x7f060229;
    public static final int wx_error_unknown=0x7f06022a;
    public static final int wx_install_hint=0x7f06022b;
    public static final int wx_pay=0x7f06022c;
    public static final int wx_pay_result=0x7f06022d;
    public static final int yes=0x7f06022e;
    public static final int yesterday=0x7f06022f;
    /**
     * This is the highest value in the table, 0x230 = 560 above the lowest. The span therefore
     * covers 561 numbers, the same as the count of fields declared.
     */
    public static final int yl_pay=0x7f060230;
}
