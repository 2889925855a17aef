/*
 * Declares drawable identifiers as a flat table of int constants, one per field name, with no
 * methods and no state beyond the constants themselves. Other code reads a field such as
 * ic_launcher and passes the int wherever a drawable id is expected; nothing here resolves, loads
 * or checks an image. The values run from 0x7f020000 to 0x7f02023d, and each of the 574 values in
 * that range is used by exactly one field, so no id stands for two names. Apart from six fields at
 * the top of the range, values rise by one in the order of the field names.
 */
package com.dallarel.app.troadon;

/**
 * Every field is a static final int set from a constant expression, so the Java compiler copies
 * each value into the classes that reference it. A value changed here therefore reaches those
 * classes only when they are recompiled as well. The class is final and has only static members,
 * so it works purely as a namespace for the constants.
 */
public final class R$drawable {
    /**
     * The run starts here at 0x7f020000, and each following field adds one in name order:
     * abc_btn_borderless_material is 0x7f020001 and abc_btn_check_material is 0x7f020002. Because
     * a value depends on its position in this table, code should compare against the field itself,
     * never against a literal copied from here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
    public static final int abc_btn_borderless_material=0x7f020001;
    public static final int abc_btn_check_material=0x7f020002;
    /**
     * Names that differ only in a numeric suffix sit next to each other. Here the _000 and _015
     * pair takes 0x7f020003 and 0x7f020004, and the radio pair below takes 0x7f020007 and
     * 0x7f020008.
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
    public static final int abc_btn_default_mtrl_shape=0x7f020005;
    public static final int abc_btn_radio_material=0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
    /**
     * The suffixes _00001 and _00012 are ordered as text, not as numbers, so the two switch
     * entries take 0x7f02000b and 0x7f02000c. Here that happens to match numeric order.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
    public static final int abc_cab_background_internal_bg=0x7f02000d;
    public static final int abc_cab_background_top_material=0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
    public static final int abc_dialog_material_background_dark=0x7f020010;
    public static final int abc_dialog_material_background_light=0x7f020011;
    public static final int abc_edit_text_material=0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
    public static final int abc_item_background_holo_dark=0x7f02001f;
    public static final int abc_item_background_holo_light=0x7f020020;
    public static final int abc_list_divider_mtrl_alpha=0x7f020021;
    public static final int abc_list_focused_holo=0x7f020022;
    public static final int abc_list_longpressed_holo=0x7f020023;
    public static final int abc_list_pressed_holo_dark=0x7f020024;
    public static final int abc_list_pressed_holo_light=0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
    public static final int abc_list_selector_disabled_holo_light=0x7f020029;
    public static final int abc_list_selector_holo_dark=0x7f02002a;
    public static final int abc_list_selector_holo_light=0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
    public static final int abc_popup_background_mtrl_mult=0x7f02002d;
    public static final int abc_ratingbar_full_material=0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
    public static final int abc_spinner_textfield_background_material=0x7f020030;
    public static final int abc_switch_thumb_material=0x7f020031;
    public static final int abc_switch_track_mtrl_alpha=0x7f020032;
    public static final int abc_tab_indicator_material=0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha=0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
    /**
     * This field closes the abc_ block at 0x7f02003a. The block holds 59 contiguous ids,
     * 0x7f020000 through 0x7f02003a, with no other name between them.
     */
    public static final int abc_textfield_search_material=0x7f02003a;
    public static final int all_dest_item_selector=0x7f02003b;
    /**
     * The anim_moment_fav and anim_moment_unfav pair takes 0x7f02003c and 0x7f02003d, just ahead
     * of the numbered anime_fav_ run. "anim_" sorts before "anime" because '_' has a lower
     * character code than 'e'.
     */
    public static final int anim_moment_fav=0x7f02003c;
    public static final int anim_moment_unfav=0x7f02003d;
    /**
     * The eight numbered anime_fav_ entries are consecutive, from 0x7f02003e for _1 to 0x7f020045
     * for _8. For example, anime_fav_4 is 0x7f02003e + 3 = 0x7f020041. Any code that steps through
     * them by adding to the first id depends on this exact layout.
     */
    public static final int anime_fav_1=0x7f02003e;
    public static final int anime_fav_2=0x7f02003f;
    public static final int anime_fav_3=0x7f020040;
    public static final int anime_fav_4=0x7f020041;
    public static final int anime_fav_5=0x7f020042;
    public static final int anime_fav_6=0x7f020043;
    public static final int anime_fav_7=0x7f020044;
    public static final int anime_fav_8=0x7f020045;
    public static final int avatar_bg=0x7f020046;
    public static final int avatar_bg_white=0x7f020047;
    public static final int avatar_loading=0x7f020048;
    /**
     * background_tab, at 0x7f020049, comes just before the bg_ block because "ba" sorts before
     * "bg".
     */
    public static final int background_tab=0x7f020049;
    /**
     * The bg_ block runs from this field, at 0x7f02004a, to bg_triangle at 0x7f02007d, which makes
     * 52 consecutive ids.
     */
    public static final int bg_btn_login=0x7f02004a;
    public static final int bg_calendar_cell=0x7f02004b;
    public static final int bg_card=0x7f02004c;
    public static final int bg_chat_edit_txt=0x7f02004d;
    public static final int bg_dash_travel=0x7f02004e;
    public static final int bg_destination_black=0x7f02004f;
    public static final int bg_dialog=0x7f020050;
    public static final int bg_edit_community=0x7f020051;
    /**
     * A shorter name sorts ahead of a longer name that starts with it. So
     * bg_highlight_line_corner_1 takes 0x7f020052, and its _disable variant follows at 0x7f020053.
     */
    public static final int bg_highlight_line_corner_1=0x7f020052;
    public static final int bg_highlight_line_corner_1_disable=0x7f020053;
    public static final int bg_journey_calendar_selected=0x7f020054;
    public static final int bg_journey_calendar_selected_today=0x7f020055;
    public static final int bg_journey_detail_choose_item=0x7f020056;
    public static final int bg_journey_detail_dash=0x7f020057;
    public static final int bg_journey_detail_day=0x7f020058;
    public static final int bg_journey_detail_setting=0x7f020059;
    public static final int bg_light=0x7f02005a;
    public static final int bg_listview_item=0x7f02005b;
    public static final int bg_map_indicator=0x7f02005c;
    public static final int bg_mask_small=0x7f02005d;
    public static final int bg_moments_topic_bg=0x7f02005e;
    public static final int bg_pay_price=0x7f02005f;
    public static final int bg_photo_service=0x7f020060;
    public static final int bg_photo_service_received=0x7f020061;
    /**
     * The bg_pic_cell family is ordered as plain text: bg_pic_cell, then _down, _middle, _pressed
     * and _top (0x7f020062 to 0x7f020066). bg_pic_coupon_win follows at 0x7f020067, since "cell"
     * sorts before "coupon".
     */
    public static final int bg_pic_cell=0x7f020062;
    public static final int bg_pic_cell_down=0x7f020063;
    public static final int bg_pic_cell_middle=0x7f020064;
    public static final int bg_pic_cell_pressed=0x7f020065;
    public static final int bg_pic_cell_top=0x7f020066;
    public static final int bg_pic_coupon_win=0x7f020067;
    public static final int bg_placeholder_130=0x7f020068;
    public static final int bg_product_comment_total_score=0x7f020069;
    public static final int bg_profile_me=0x7f02006a;
    public static final int bg_profile_notice_red=0x7f02006b;
    /**
     * The three bg_progress_ entries are consecutive, at 0x7f02006c, 0x7f02006d and 0x7f02006e.
     */
    public static final int bg_progress_1=0x7f02006c;
    public static final int bg_progress_2=0x7f02006d;
    public static final int bg_progress_3=0x7f02006e;
    public static final int bg_round=0x7f02006f;
    public static final int bg_roundcorner_white=0x7f020070;
    public static final int bg_roundcorner_white_4dp=0x7f020071;
    public static final int bg_roundcorner_white_top_bottom_line=0x7f020072;
    public static final int bg_sad_blank=0x7f020073;
    public static final int bg_search_dest_item=0x7f020074;
    public static final int bg_search_edit_text=0x7f020075;
    public static final int bg_shake=0x7f020076;
    public static final int bg_shop_bg=0x7f020077;
    public static final int bg_shop_comment=0x7f020078;
    public static final int bg_spinner_with_line=0x7f020079;
    public static final int bg_travel_itinerary_white=0x7f02007a;
    public static final int bg_travel_title_white_left=0x7f02007b;
    public static final int bg_travel_title_white_right=0x7f02007c;
    public static final int bg_triangle=0x7f02007d;
    /**
     * The btn_ block runs from btn_2 at 0x7f02007e to btn_up_on_weekend at 0x7f02008f. btn_2 comes
     * first because digits sort before letters.
     */
    public static final int btn_2=0x7f02007e;
    public static final int btn_able_bg_brand_color=0x7f02007f;
    public static final int btn_add_travel=0x7f020080;
    public static final int btn_down_weekend=0x7f020081;
    public static final int btn_journey_cell_bg=0x7f020082;
    /**
     * The price trio is ordered down, n, up by name, giving 0x7f020083, 0x7f020084 and 0x7f020085,
     * so the middle value belongs to the _n entry.
     */
    public static final int btn_price_down=0x7f020083;
    public static final int btn_price_n=0x7f020084;
    public static final int btn_price_up=0x7f020085;
    public static final int btn_register_bg=0x7f020086;
    public static final int btn_share_copy_normal=0x7f020087;
    public static final int btn_share_item_cell_follow_bg=0x7f020088;
    public static final int btn_share_item_cell_product_bg=0x7f020089;
    public static final int btn_share_item_cell_unfollow_bg=0x7f02008a;
    public static final int btn_share_item_recommend_bg=0x7f02008b;
    public static final int btn_share_qq_normal=0x7f02008c;
    public static final int btn_share_qqkong_normal=0x7f02008d;
    public static final int btn_unabled_bg_brand_color_alpha_60=0x7f02008e;
    public static final int btn_up_on_weekend=0x7f02008f;
    /**
     * The button_ entries follow the btn_ block directly, from 0x7f020090 to 0x7f020096. The tab
     * left/right and empty/full combinations take four adjacent values starting at 0x7f020093.
     */
    public static final int button_dialog_ok=0x7f020090;
    public static final int button_login=0x7f020091;
    public static final int button_nav_skip=0x7f020092;
    public static final int button_tab_left_empty=0x7f020093;
    public static final int button_tab_left_full=0x7f020094;
    public static final int button_tab_right_empty=0x7f020095;
    public static final int button_tab_right_full=0x7f020096;
    public static final int calendar_bg_selector=0x7f020097;
    public static final int check_box_style=0x7f020098;
    /**
     * Within the checkbox_ group the order is normal, on_weekend, pressed, weekend (0x7f020099 to
     * 0x7f02009c), because "on" sorts before "pressed".
     */
    public static final int checkbox_normal=0x7f020099;
    public static final int checkbox_on_weekend=0x7f02009a;
    public static final int checkbox_pressed=0x7f02009b;
    public static final int checkbox_weekend=0x7f02009c;
    public static final int circle_white_r=0x7f02009d;
    /**
     * The five com_sina_weibo_sdk_ entries take 0x7f02009e through 0x7f0200a2. The matching
     * ic_com_sina_weibo_sdk_ state images sit further down at 0x7f0200ce to 0x7f0200db, because
     * their leading ic_ places them under i.
     */
    public static final int com_sina_weibo_sdk_button_blue=0x7f02009e;
    public static final int com_sina_weibo_sdk_button_grey=0x7f02009f;
    public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f0200a0;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f0200a1;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f0200a2;
    /**
     * The common_ block runs from 0x7f0200a3 to 0x7f0200bc. Within it, the common_signin_btn_icon_
     * and common_signin_btn_text_ families have twelve entries each, and their suffixes repeat in
     * the same order.
     */
    public static final int common_full_open_on_phone=0x7f0200a3;
    public static final int common_ic_googleplayservices=0x7f0200a4;
    /**
     * In each signin family the suffixes sort as dark, disabled_dark, disabled_focus_dark,
     * disabled_focus_light, disabled_light, focus_dark, and so on. Entries of one visual state are
     * therefore not always adjacent, and light and dark pairs are split by other suffixes.
     */
    public static final int common_signin_btn_icon_dark=0x7f0200a5;
    public static final int common_signin_btn_icon_disabled_dark=0x7f0200a6;
    public static final int common_signin_btn_icon_disabled_focus_dark=0x7f0200a7;
    public static final int common_signin_btn_icon_disabled_focus_light=0x7f0200a8;
    public static final int common_signin_btn_icon_disabled_light=0x7f0200a9;
    public static final int common_signin_btn_icon_focus_dark=0x7f0200aa;
    public static final int common_signin_btn_icon_focus_light=0x7f0200ab;
    public static final int common_signin_btn_icon_light=0x7f0200ac;
    public static final int common_signin_btn_icon_normal_dark=0x7f0200ad;
    public static final int common_signin_btn_icon_normal_light=0x7f0200ae;
    public static final int common_signin_btn_icon_pressed_dark=0x7f0200af;
    public static final int common_signin_btn_icon_pressed_light=0x7f0200b0;
    public static final int common_signin_btn_text_dark=0x7f0200b1;
    public static final int common_signin_btn_text_disabled_dark=0x7f0200b2;
    public static final int common_signin_btn_text_disabled_focus_dark=0x7f0200b3;
    public static final int common_signin_btn_text_disabled_focus_light=0x7f0200b4;
    public static final int common_signin_btn_text_disabled_light=0x7f0200b5;
    public static final int common_signin_btn_text_focus_dark=0x7f0200b6;
    public static final int common_signin_btn_text_focus_light=0x7f0200b7;
    public static final int common_signin_btn_text_light=0x7f0200b8;
    public static final int common_signin_btn_text_normal_dark=0x7f0200b9;
    public static final int common_signin_btn_text_normal_light=0x7f0200ba;
    public static final int common_signin_btn_text_pressed_dark=0x7f0200bb;
    public static final int common_signin_btn_text_pressed_light=0x7f0200bc;
    public static final int community_tag_edit_bg=0x7f0200bd;
    public static final int count_bg=0x7f0200be;
    public static final int dash_line=0x7f0200bf;
    /**
     * The four destination_country_wavc_cell_ colour variants take 0x7f0200c0 to 0x7f0200c3 in the
     * order blue, green, red, yellow. This is alphabetical, not any order of use.
     */
    public static final int destination_country_wavc_cell_blue=0x7f0200c0;
    public static final int destination_country_wavc_cell_green=0x7f0200c1;
    public static final int destination_country_wavc_cell_red=0x7f0200c2;
    public static final int destination_country_wavc_cell_yellow=0x7f0200c3;
    public static final int destination_search_text_bg=0x7f0200c4;
    public static final int dialogbox_white=0x7f0200c5;
    public static final int dialogbox_yellow=0x7f0200c6;
    public static final int dot=0x7f0200c7;
    public static final int edit=0x7f0200c8;
    public static final int emoji_delete=0x7f0200c9;
    public static final int fab_background=0x7f0200ca;
    public static final int flight_hotel_day_count_bg=0x7f0200cb;
    /**
     * The ic_ block runs from 0x7f0200cc to 0x7f0200e2. It includes the collapse and expand
     * entries, the weibo state images, ic_launcher at 0x7f0200de and four plusone entries.
     */
    public static final int ic_collapse_large_holo_light=0x7f0200cc;
    public static final int ic_collapse_small_holo_light=0x7f0200cd;
    /**
     * Each weibo base name carries focused, normal and pressed variants on three neighbouring ids.
     * For example, button_blue takes 0x7f0200ce, 0x7f0200cf and 0x7f0200d0.
     */
    public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f0200ce;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f0200cf;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f0200d0;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f0200d1;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f0200d2;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f0200d3;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f0200d4;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f0200d5;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f0200d6;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f0200d7;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f0200d8;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f0200d9;
    public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f0200da;
    public static final int ic_com_sina_weibo_sdk_logo=0x7f0200db;
    public static final int ic_expand_large_holo_light=0x7f0200dc;
    public static final int ic_expand_small_holo_light=0x7f0200dd;
    public static final int ic_launcher=0x7f0200de;
    public static final int ic_plusone_medium_off_client=0x7f0200df;
    public static final int ic_plusone_small_off_client=0x7f0200e0;
    public static final int ic_plusone_standard_off_client=0x7f0200e1;
    public static final int ic_plusone_tall_off_client=0x7f0200e2;
    /**
     * The icon_ block is the largest here. It runs from this field, at 0x7f0200e3, to
     * icon_zhifubao_list at 0x7f020192, which makes 176 consecutive ids. It starts with a
     * digit-led name because digits sort before letters.
     */
    public static final int icon_404_jiangyou=0x7f0200e3;
    public static final int icon_about_us_profile=0x7f0200e4;
    /**
     * The double underscore in icon_actionbar__ puts these entries ahead of icon_actionbar_map,
     * because '_' has a lower character code than 'm'. So icon_actionbar__like_on_white is
     * 0x7f0200e5, while icon_actionbar_map is 0x7f0200ed.
     */
    public static final int icon_actionbar__like_on_white=0x7f0200e5;
    public static final int icon_actionbar__like_white=0x7f0200e6;
    /**
     * The share and map icons each come as a set of plain, disabled, selector and white forms on
     * adjacent ids: share from 0x7f0200e7 to 0x7f0200ec, and map from 0x7f0200ed to 0x7f0200f2.
     */
    public static final int icon_actionbar__share=0x7f0200e7;
    public static final int icon_actionbar__share_disable_gray=0x7f0200e8;
    public static final int icon_actionbar__share_disable_white=0x7f0200e9;
    public static final int icon_actionbar__share_selector=0x7f0200ea;
    public static final int icon_actionbar__share_white=0x7f0200eb;
    public static final int icon_actionbar__share_white_selector=0x7f0200ec;
    public static final int icon_actionbar_map=0x7f0200ed;
    public static final int icon_actionbar_map_disable_gray=0x7f0200ee;
    public static final int icon_actionbar_map_disable_white=0x7f0200ef;
    public static final int icon_actionbar_map_selector=0x7f0200f0;
    public static final int icon_actionbar_map_white=0x7f0200f1;
    public static final int icon_actionbar_map_white_selector=0x7f0200f2;
    public static final int icon_actionbar_scan=0x7f0200f3;
    /**
     * The _48 and _96 search icons are adjacent, at 0x7f0200f4 and 0x7f0200f5, and sort by their
     * digits.
     */
    public static final int icon_actionbar_search_48=0x7f0200f4;
    public static final int icon_actionbar_search_96=0x7f0200f5;
    public static final int icon_actionbar_up=0x7f0200f6;
    public static final int icon_actionbar_up_white=0x7f0200f7;
    public static final int icon_add_service=0x7f0200f8;
    public static final int icon_address_travel=0x7f0200f9;
    public static final int icon_all_android=0x7f0200fa;
    public static final int icon_allorder_profile=0x7f0200fb;
    public static final int icon_allpay_right=0x7f0200fc;
    public static final int icon_app_qq=0x7f0200fd;
    public static final int icon_app_wechat=0x7f0200fe;
    public static final int icon_app_weibo=0x7f0200ff;
    public static final int icon_arrow_blue=0x7f020100;
    public static final int icon_avatar=0x7f020101;
    public static final int icon_big_android=0x7f020102;
    public static final int icon_camera_64=0x7f020103;
    public static final int icon_cancle_service=0x7f020104;
    public static final int icon_ccb=0x7f020105;
    public static final int icon_checkbox_blue=0x7f020106;
    public static final int icon_checkbox_focused_blue=0x7f020107;
    public static final int icon_checkbox_gray=0x7f020108;
    public static final int icon_close_combo=0x7f020109;
    public static final int icon_close_search=0x7f02010a;
    public static final int icon_close_white=0x7f02010b;
    public static final int icon_collect_profile=0x7f02010c;
    public static final int icon_combo_travel=0x7f02010d;
    public static final int icon_comment_tishi=0x7f02010e;
    public static final int icon_contact_mail=0x7f02010f;
    public static final int icon_contact_phone=0x7f020110;
    public static final int icon_contact_wechat=0x7f020111;
    public static final int icon_coupon_profile=0x7f020112;
    public static final int icon_delete=0x7f020113;
    public static final int icon_delete_selector=0x7f020114;
    public static final int icon_delete_travel=0x7f020115;
    public static final int icon_details_more=0x7f020116;
    public static final int icon_details_more_white_png=0x7f020117;
    public static final int icon_empty_address=0x7f020118;
    public static final int icon_empty_contact=0x7f020119;
    public static final int icon_empty_coupon=0x7f02011a;
    public static final int icon_empty_fav=0x7f02011b;
    public static final int icon_empty_order=0x7f02011c;
    public static final int icon_empty_recent_history=0x7f02011d;
    public static final int icon_empty_search=0x7f02011e;
    public static final int icon_failed_service=0x7f02011f;
    /**
     * The selected and unselected fav icons take 0x7f020120 and 0x7f020121. "selected" sorts first
     * since 's' comes before 'u'.
     */
    public static final int icon_fav_selected=0x7f020120;
    public static final int icon_fav_unselected=0x7f020121;
    public static final int icon_favs_profile=0x7f020122;
    public static final int icon_happy_android=0x7f020123;
    public static final int icon_home_close=0x7f020124;
    public static final int icon_home_tabdot=0x7f020125;
    public static final int icon_info_promo=0x7f020126;
    public static final int icon_information_profile=0x7f020127;
    public static final int icon_journey_calendar_dot=0x7f020128;
    public static final int icon_journey_calendar_dot_today=0x7f020129;
    public static final int icon_journey_detail_dot_white=0x7f02012a;
    public static final int icon_journey_detail_dot_white_a50=0x7f02012b;
    public static final int icon_key_country=0x7f02012c;
    public static final int icon_like=0x7f02012d;
    public static final int icon_link=0x7f02012e;
    public static final int icon_loading=0x7f02012f;
    public static final int icon_location_navi=0x7f020130;
    public static final int icon_location_selected_blue=0x7f020131;
    public static final int icon_login_logo=0x7f020132;
    public static final int icon_login_qq=0x7f020133;
    public static final int icon_login_sina=0x7f020134;
    public static final int icon_login_trans=0x7f020135;
    public static final int icon_login_weixin=0x7f020136;
    public static final int icon_logo_share=0x7f020137;
    public static final int icon_map_android=0x7f020138;
    public static final int icon_massage_list=0x7f020139;
    public static final int icon_moments_comment=0x7f02013a;
    public static final int icon_moments_like=0x7f02013b;
    public static final int icon_moments_like_on=0x7f02013c;
    public static final int icon_moments_link=0x7f02013d;
    public static final int icon_moments_share=0x7f02013e;
    public static final int icon_money_orderform=0x7f02013f;
    public static final int icon_more=0x7f020140;
    public static final int icon_msg_orange=0x7f020141;
    public static final int icon_msg_white=0x7f020142;
    public static final int icon_must_android=0x7f020143;
    /**
     * icon_nav_, icon_navbar_ and icon_navigation_ stay separate runs because '_' sorts before 'b'
     * and 'i'. So the last icon_nav_ entry is 0x7f02014a, icon_navbar_add_white follows at
     * 0x7f02014b, and icon_navigation_map lands at 0x7f020155.
     */
    public static final int icon_nav_add_white=0x7f020144;
    public static final int icon_nav_delete_white=0x7f020145;
    public static final int icon_nav_home=0x7f020146;
    public static final int icon_nav_overflow_gray=0x7f020147;
    public static final int icon_nav_overflow_white=0x7f020148;
    public static final int icon_nav_spinner_line_blue=0x7f020149;
    public static final int icon_nav_spinner_line_gray=0x7f02014a;
    public static final int icon_navbar_add_white=0x7f02014b;
    public static final int icon_navbar_edit_disable_gray=0x7f02014c;
    public static final int icon_navbar_edit_disable_white=0x7f02014d;
    public static final int icon_navbar_edit_orange=0x7f02014e;
    /**
     * Each navbar edit icon has a colour form and a _selector form on the next id. For example,
     * orange is 0x7f02014e and its selector is 0x7f02014f, and white is 0x7f020150 and its
     * selector is 0x7f020151.
     */
    public static final int icon_navbar_edit_orange_selector=0x7f02014f;
    public static final int icon_navbar_edit_white=0x7f020150;
    public static final int icon_navbar_edit_white_selector=0x7f020151;
    public static final int icon_navbar_search_white=0x7f020152;
    public static final int icon_navbar_sign_home=0x7f020153;
    public static final int icon_navbar_sign_home_checked=0x7f020154;
    public static final int icon_navigation_map=0x7f020155;
    public static final int icon_nearby_home=0x7f020156;
    public static final int icon_note_country=0x7f020157;
    public static final int icon_pay_choose=0x7f020158;
    public static final int icon_pay_wrong=0x7f020159;
    public static final int icon_people_commend=0x7f02015a;
    public static final int icon_people_daren=0x7f02015b;
    public static final int icon_people_guanfang=0x7f02015c;
    public static final int icon_people_more=0x7f02015d;
    public static final int icon_photo_service=0x7f02015e;
    public static final int icon_pin_travel=0x7f02015f;
    public static final int icon_plane_android=0x7f020160;
    public static final int icon_problem_service=0x7f020161;
    public static final int icon_profile_edit_white=0x7f020162;
    public static final int icon_profile_orders=0x7f020163;
    public static final int icon_publish=0x7f020164;
    public static final int icon_remarkon_profile=0x7f020165;
    public static final int icon_remove=0x7f020166;
    public static final int icon_right=0x7f020167;
    public static final int icon_search_city_gray=0x7f020168;
    public static final int icon_see_profile=0x7f020169;
    public static final int icon_select_50=0x7f02016a;
    public static final int icon_setting_black_travel=0x7f02016b;
    public static final int icon_share=0x7f02016c;
    public static final int icon_small_android=0x7f02016d;
    public static final int icon_small_notification=0x7f02016e;
    /**
     * The star icons take 0x7f02016f to 0x7f020171 in the order half, off, on, following their
     * names.
     */
    public static final int icon_star_half_48=0x7f02016f;
    public static final int icon_star_off_48=0x7f020170;
    public static final int icon_star_on_48=0x7f020171;
    /**
     * The tabbar icons come in normal and on pairs, two ids apart per tab: home starts at
     * 0x7f020172, me at 0x7f020174 and travel at 0x7f020176.
     */
    public static final int icon_tabbar_home_normal=0x7f020172;
    public static final int icon_tabbar_home_on=0x7f020173;
    public static final int icon_tabbar_me_normal=0x7f020174;
    public static final int icon_tabbar_me_on=0x7f020175;
    public static final int icon_tabbar_travel_normal=0x7f020176;
    public static final int icon_tabbar_travel_on=0x7f020177;
    public static final int icon_tag=0x7f020178;
    public static final int icon_tag_gray=0x7f020179;
    public static final int icon_tag_travel=0x7f02017a;
    public static final int icon_takephoto_service=0x7f02017b;
    public static final int icon_trash=0x7f02017c;
    public static final int icon_travel_subtitle=0x7f02017d;
    public static final int icon_triangle_destination=0x7f02017e;
    /**
     * The eight icon_trip_ entries are consecutive, from 0x7f02017f for group to 0x7f020186 for
     * traffic, in alphabetical order.
     */
    public static final int icon_trip_group=0x7f02017f;
    public static final int icon_trip_hotel=0x7f020180;
    public static final int icon_trip_landscape=0x7f020181;
    public static final int icon_trip_other=0x7f020182;
    public static final int icon_trip_plane=0x7f020183;
    public static final int icon_trip_relax=0x7f020184;
    public static final int icon_trip_repast=0x7f020185;
    public static final int icon_trip_traffic=0x7f020186;
    public static final int icon_undel=0x7f020187;
    public static final int icon_unlike=0x7f020188;
    public static final int icon_unpaid_profile=0x7f020189;
    public static final int icon_unselect_50=0x7f02018a;
    public static final int icon_unused_profile=0x7f02018b;
    public static final int icon_upcash_list=0x7f02018c;
    public static final int icon_vip_profile=0x7f02018d;
    public static final int icon_weekend_btn_down_city=0x7f02018e;
    public static final int icon_weekend_btn_up_city=0x7f02018f;
    public static final int icon_weixin_list=0x7f020190;
    public static final int icon_x_orderform=0x7f020191;
    public static final int icon_zhifubao_list=0x7f020192;
    public static final int index_guide_sign_in=0x7f020193;
    public static final int index_plaza_guide2=0x7f020194;
    public static final int input_add_discuss=0x7f020195;
    public static final int invite_user_enter_btn_bg=0x7f020196;
    /**
     * This field breaks the sequence. It holds 0x7f020238, above white_dot_bg, even though its
     * name falls between invite_user_enter_btn_bg (0x7f020196) and journey_assistant_bg
     * (0x7f020197), which remain consecutive. It is the first of six fields placed above the
     * alphabetical run.
     */
    public static final int item_clicked_bg=0x7f020238;
    public static final int journey_assistant_bg=0x7f020197;
    public static final int journey_assistant_bg_blur=0x7f020198;
    public static final int journey_management_load_order_all_btn_bg=0x7f020199;
    /**
     * The three journey order checkbox states take 0x7f02019a to 0x7f02019c in the order off, on,
     * unable.
     */
    public static final int journey_order_checkbox_off=0x7f02019a;
    public static final int journey_order_checkbox_on=0x7f02019b;
    public static final int journey_order_checkbox_unable=0x7f02019c;
    public static final int kuaiqian=0x7f02019d;
    public static final int list_divider_short=0x7f02019e;
    /**
     * This field and listview_bg_pressed also sit outside the run, at 0x7f020239 and 0x7f02023a.
     * Their neighbours list_divider_short (0x7f02019e) and loca_play_user_guide (0x7f02019f) still
     * differ by one.
     */
    public static final int listview_bg_normal=0x7f020239;
    public static final int listview_bg_pressed=0x7f02023a;
    public static final int loca_play_user_guide=0x7f02019f;
    public static final int login_link_user_account_bg=0x7f0201a0;
    public static final int logo=0x7f0201a1;
    public static final int logo_share_zls=0x7f0201a2;
    public static final int logo_statusbar=0x7f0201a3;
    public static final int map_pop_single=0x7f0201a4;
    public static final int mask_info_prom=0x7f0201a5;
    public static final int mask_pic_2radius_bg=0x7f0201a6;
    public static final int mask_pic_bg=0x7f0201a7;
    public static final int mask_pic_bg_with_line=0x7f0201a8;
    public static final int menu_dropdown_panel_v120_actionbar=0x7f0201a9;
    public static final int moments_guide=0x7f0201aa;
    public static final int nav_back=0x7f0201ab;
    public static final int navbar_like=0x7f0201ac;
    public static final int navbar_like_on=0x7f0201ad;
    public static final int navbar_share=0x7f0201ae;
    public static final int newer_btn_close=0x7f0201af;
    public static final int newer_hand=0x7f0201b0;
    /**
     * This field is another of the six placed above the run, at 0x7f02023b. newer_hand
     * (0x7f0201b0) and order_tag_bg (0x7f0201b1) stay adjacent around it.
     */
    public static final int notification_template_icon_bg=0x7f02023b;
    public static final int order_tag_bg=0x7f0201b1;
    /**
     * The numbered pic_ entries are consecutive, from 0x7f0201b2 to 0x7f0201b4.
     */
    public static final int pic_1=0x7f0201b2;
    public static final int pic_2=0x7f0201b3;
    public static final int pic_3=0x7f0201b4;
    public static final int pop_filter_bg=0x7f0201b5;
    public static final int popupwindow_bg=0x7f0201b6;
    public static final int product_orignal_price_bg=0x7f0201b7;
    /**
     * This field holds 0x7f02023c, outside the run. Its name neighbours, product_orignal_price_bg
     * at 0x7f0201b7 and product_sale_price_bg_1 at 0x7f0201b8, are one apart.
     */
    public static final int product_place_holder_bg=0x7f02023c;
    public static final int product_sale_price_bg_1=0x7f0201b8;
    public static final int product_sale_price_bg_2=0x7f0201b9;
    public static final int product_search_change_prd_pic_size_bg=0x7f0201ba;
    /**
     * The left and right discount backgrounds are adjacent, at 0x7f0201bb and 0x7f0201bc, with
     * left first by name.
     */
    public static final int product_small_discount_bg_left=0x7f0201bb;
    public static final int product_small_discount_bg_right=0x7f0201bc;
    public static final int product_small_item_left_tag=0x7f0201bd;
    public static final int profile_badge_bg=0x7f0201be;
    public static final int profile_message_bg=0x7f0201bf;
    public static final int progress_back=0x7f0201c0;
    public static final int progress_background=0x7f0201c1;
    public static final int progress_clip=0x7f0201c2;
    public static final int progress_dududu=0x7f0201c3;
    public static final int progress_fore=0x7f0201c4;
    public static final int qrcode_scan_line=0x7f0201c5;
    public static final int rating_bar=0x7f0201c6;
    public static final int red_dot=0x7f0201c7;
    public static final int red_dot_1=0x7f0201c8;
    public static final int register_bg=0x7f0201c9;
    public static final int register_btn_bg_disable=0x7f0201ca;
    public static final int register_btn_bg_normal=0x7f0201cb;
    public static final int register_common_bg=0x7f0201cc;
    public static final int register_top_icon=0x7f0201cd;
    public static final int round_corner_plaza_search_view_bg=0x7f0201ce;
    public static final int round_corner_search_view_bg=0x7f0201cf;
    public static final int round_corner_search_view_bg_4dp=0x7f0201d0;
    public static final int round_corner_search_view_bg_product_filter=0x7f0201d1;
    public static final int search_country_edit_text_bg=0x7f0201d2;
    public static final int search_product_input=0x7f0201d3;
    public static final int section_indicator=0x7f0201d4;
    public static final int setting_item_selector=0x7f0201d5;
    public static final int share_sina=0x7f0201d6;
    public static final int share_tag_bg_disable=0x7f0201d7;
    public static final int share_tag_bg_enable=0x7f0201d8;
    public static final int share_wechat=0x7f0201d9;
    public static final int share_wechat_friend=0x7f0201da;
    public static final int shared_order_btn_background=0x7f0201db;
    public static final int similar_btn_bg=0x7f0201dc;
    public static final int single_destination_search_bar_bg=0x7f0201dd;
    public static final int snackbar_background=0x7f0201de;
    public static final int splash_logo=0x7f0201df;
    public static final int switch_gloss=0x7f0201e0;
    public static final int switch_handle=0x7f0201e1;
    public static final int switch_off=0x7f0201e2;
    public static final int switch_on=0x7f0201e3;
    /**
     * Each t entry interleaves with its _txt entry, so t<n> is 0x7f0201e4 + 2(n - 1) and its _txt
     * is one more. For example, t3 is 0x7f0201e4 + 4 = 0x7f0201e8, and t3_txt is 0x7f0201e9.
     */
    public static final int t1=0x7f0201e4;
    public static final int t1_txt=0x7f0201e5;
    public static final int t2=0x7f0201e6;
    public static final int t2_txt=0x7f0201e7;
    public static final int t3=0x7f0201e8;
    public static final int t3_txt=0x7f0201e9;
    public static final int t4=0x7f0201ea;
    public static final int t4_txt=0x7f0201eb;
    /**
     * The tab_ entries pair each base name with an _on form on the next id: 0x7f0201ec and
     * 0x7f0201ed, then 0x7f0201ee and 0x7f0201ef.
     */
    public static final int tab_jiangyou=0x7f0201ec;
    public static final int tab_jiangyou_on=0x7f0201ed;
    public static final int tab_travel=0x7f0201ee;
    public static final int tab_travel_on=0x7f0201ef;
    public static final int tag_bg_normal=0x7f0201f0;
    public static final int tag_bg_selected=0x7f0201f1;
    public static final int tag_layout_background=0x7f0201f2;
    public static final int tag_profile_off=0x7f0201f3;
    public static final int taocan_btn_bg=0x7f0201f4;
    public static final int taocan_btn_text_bg=0x7f0201f5;
    public static final int text_color_get_code=0x7f0201f6;
    public static final int text_color_login=0x7f0201f7;
    public static final int text_color_nav=0x7f0201f8;
    public static final int text_cursor=0x7f0201f9;
    public static final int text_dest_cell_bg=0x7f0201fa;
    public static final int title_jiang=0x7f0201fb;
    public static final int topic=0x7f0201fc;
    /**
     * This field is the last of the six placed above the run and takes the top value, 0x7f02023d.
     * topic (0x7f0201fc) and travel_itinerary_line (0x7f0201fd) stay adjacent around it.
     */
    public static final int transparentbg=0x7f02023d;
    public static final int travel_itinerary_line=0x7f0201fd;
    /**
     * The umeng_ block spans 23 consecutive ids, from 0x7f0201fe to 0x7f020214. Its check and
     * button entries group their focused, normal, selector and tap variants by name order, not by
     * state.
     */
    public static final int umeng_common_gradient_green=0x7f0201fe;
    public static final int umeng_common_gradient_orange=0x7f0201ff;
    public static final int umeng_common_gradient_red=0x7f020200;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020201;
    public static final int umeng_update_btn_check_off_holo_light=0x7f020202;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020203;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020204;
    public static final int umeng_update_btn_check_on_holo_light=0x7f020205;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020206;
    public static final int umeng_update_button_cancel_bg_focused=0x7f020207;
    public static final int umeng_update_button_cancel_bg_normal=0x7f020208;
    public static final int umeng_update_button_cancel_bg_selector=0x7f020209;
    public static final int umeng_update_button_cancel_bg_tap=0x7f02020a;
    public static final int umeng_update_button_check_selector=0x7f02020b;
    public static final int umeng_update_button_close_bg_selector=0x7f02020c;
    public static final int umeng_update_button_ok_bg_focused=0x7f02020d;
    public static final int umeng_update_button_ok_bg_normal=0x7f02020e;
    public static final int umeng_update_button_ok_bg_selector=0x7f02020f;
    public static final int umeng_update_button_ok_bg_tap=0x7f020210;
    public static final int umeng_update_close_bg_normal=0x7f020211;
    public static final int umeng_update_close_bg_tap=0x7f020212;
    public static final int umeng_update_dialog_bg=0x7f020213;
    public static final int umeng_update_wifi_disable=0x7f020214;
    /**
     * The v-prefixed names sort as text, not as numbers. So v120_ (0x7f020215) comes before v21_
     * (0x7f020218), and v3_newer_dialog_bg (0x7f020233) comes after v341_ (0x7f020232), because
     * '4' sorts before '_'.
     */
    public static final int v120_actionbar_dropdown_list_item_bg=0x7f020215;
    public static final int v120_loading_icon_error_network=0x7f020216;
    public static final int v120_map_list_btn_location=0x7f020217;
    public static final int v21_bottom_line_shadow=0x7f020218;
    public static final int v21_empty_bg_pic_180=0x7f020219;
    public static final int v22_red_line_view_before_title=0x7f02021a;
    public static final int v22_tab_dest_background_img=0x7f02021b;
    public static final int v22_tab_home_background_img=0x7f02021c;
    public static final int v22_tab_profile_background_img=0x7f02021d;
    public static final int v22_tab_txt_color=0x7f02021e;
    public static final int v23_product_item_left_mask1=0x7f02021f;
    public static final int v23_tab_dest_surrounding_img=0x7f020220;
    public static final int v30_about_dot=0x7f020221;
    public static final int v30_bg_get_phone_code_bg=0x7f020222;
    /**
     * The enabled and _disable forms of this rounded button background take the adjacent ids
     * 0x7f020223 and 0x7f020224.
     */
    public static final int v30_btn_bg_roundcorner_radius_10_height_20=0x7f020223;
    public static final int v30_btn_bg_roundcorner_radius_10_height_20_disable=0x7f020224;
    public static final int v30_btn_text_color=0x7f020225;
    public static final int v30_calendar_selected_bg=0x7f020226;
    public static final int v30_coupon_repeat_bg=0x7f020227;
    public static final int v30_guide_add=0x7f020228;
    public static final int v30_guide_btn_bg=0x7f020229;
    public static final int v30_guide_edit=0x7f02022a;
    public static final int v30_product_for_journey_add_btn=0x7f02022b;
    public static final int v31_bg_get_phone_code_bg=0x7f02022c;
    public static final int v31_get_code_bg=0x7f02022d;
    public static final int v31_weekend_pgc_fav_bg=0x7f02022e;
    public static final int v340_dest_country_view_more_btn_bg=0x7f02022f;
    /**
     * The left and right fav title backgrounds and their text colour entry take 0x7f020230 to
     * 0x7f020232 in name order.
     */
    public static final int v341_fav_title_bg_left=0x7f020230;
    public static final int v341_fav_title_bg_right=0x7f020231;
    public static final int v341_fav_title_text_color=0x7f020232;
    public static final int v3_newer_dialog_bg=0x7f020233;
    /**
     * The wheel_ entries take 0x7f020234 to 0x7f020236, horizontal before vertical.
     */
    public static final int wheel_bg_hor=0x7f020234;
    public static final int wheel_bg_ver=0x7f020235;
    public static final int wheel_val=0x7f020236;
    /**
     * white_dot_bg ends the alphabetical run at 0x7f020237. The six fields placed above it fill
     * 0x7f020238 through 0x7f02023d, one each, leaving no gap or repeat in the whole range.
     */
    public static final int white_dot_bg=0x7f020237;
}
