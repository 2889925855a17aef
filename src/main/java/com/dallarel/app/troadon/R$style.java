/*
 * Maps style names to fixed int identifiers, so Java code can refer to style and theme resources
 * in the app's resource table by constant instead of by string. The values go where Android APIs
 * take a style or theme resource ID, such as Activity.setTheme, Dialog constructors or
 * TextView.setTextAppearance, and the platform resolves each ID against the packaged resources at
 * run time. The class has no state and no logic. Every field is a static final int with a literal
 * initializer, so Java treats each one as a constant variable and classes that read it embed the
 * number when they are compiled. The numbers must therefore match the packaged resources, and a
 * changed value reaches only callers that are recompiled.
 */
package com.dallarel.app.troadon;

/**
 * Final and holding only static members, so nothing subclasses it and no caller needs an instance;
 * code reads a value as R$style followed by the field name. A dot in a style's resource name
 * appears as an underscore in its field name, so Theme_AppCompat_Light stands for
 * Theme.AppCompat.Light. A field name alone cannot tell which underscores were dots and which were
 * already part of the name.
 */
public final class R$style {
    /**
     * The Light form is numbered one above its base here, 2131230839 then 2131230840, but that
     * spacing is no rule of the table. Base_TextAppearance_AppCompat_Large is 2131230779 while its
     * Large_Inverse form is 2131230726, 53 lower. Always look a style up by its own field, never
     * by adding an offset to a related one.
     */
    public static final int AlertDialog_AppCompat = 2131230839;
    public static final int AlertDialog_AppCompat_Light = 2131230840;
    /**
     * Field order is mostly by name and not by value. AnimationPreview is 2131230845, while the
     * four Animation_ entries declared after it hold 2131230841 to 2131230844. Moving lines
     * changes no value; only the literal on each line counts.
     */
    public static final int AnimationPreview = 2131230845;
    public static final int AppBarLayoutSupport = 2131230847;
    /**
     * AppTheme (2131230849) and AppBaseTheme (2131230724, declared further down) are unrelated
     * numbers. Nothing in this table links one style to another, because any parent relation is
     * kept in the style definitions the IDs point to.
     */
    public static final int AppTheme = 2131230849;
    public static final int Animation_AppCompat_Dialog = 2131230843;
    public static final int Animation_AppCompat_DropDownUp = 2131230844;
    public static final int Animation_Activity_Style = 2131230841;
    public static final int Animation_Activity_Translucent_Style = 2131230842;
    public static final int AppBaseTheme = 2131230724;
    public static final int AppCompatNoActionBar = 2131230769;
    public static final int AppSplashThemeFull = 2131230848;
    /**
     * These three Base_TextAppearance entries sit ahead of the Base_AlertDialog group rather than
     * in name order. Their values, 2131230729, 2131230730 and 2131230801, are scattered through
     * the same numbering as their neighbours, so where a line sits carries no meaning.
     */
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131230729;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131230730;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230801;
    public static final int Base_AlertDialog_AppCompat = 2131230850;
    public static final int Base_AlertDialog_AppCompat_Light = 2131230851;
    public static final int Base_Animation_AppCompat_Dialog = 2131230852;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131230853;
    public static final int Base_DialogWindowTitle_AppCompat = 2131230854;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131230855;
    /**
     * In the Base_ text appearances the Inverse forms are not next to their plain forms. Medium is
     * 2131230782 and Medium_Inverse is 2131230727; Small is 2131230786 and Small_Inverse is
     * 2131230728.
     */
    public static final int Base_TextAppearance_AppCompat = 2131230770;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131230771;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131230772;
    public static final int Base_TextAppearance_AppCompat_Button = 2131230746;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131230773;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131230774;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131230775;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131230776;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131230777;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131230778;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131230725;
    public static final int Base_TextAppearance_AppCompat_Large = 2131230779;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131230726;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230780;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230781;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131230782;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131230727;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131230783;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131230856;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131230784;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131230785;
    public static final int Base_TextAppearance_AppCompat_Small = 2131230786;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131230728;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131230787;
    public static final int Base_TextAppearance_AppCompat_Title = 2131230788;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230789;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230790;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230791;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230792;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230793;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230794;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230795;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131230857;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230796;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230797;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131230798;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230799;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230858;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230800;
    /**
     * Theme IDs with similar names are far apart: Base_Theme_AppCompat is 2131230802,
     * Base_V21_Theme_AppCompat is 2131230804, Base_V7_Theme_AppCompat is 2131230872 and
     * Theme_AppCompat is 2131230976. Every field is a plain int, so passing the wrong one compiles
     * without complaint, and the mistake shows only at run time as a different look.
     */
    public static final int Base_Theme_AppCompat = 2131230802;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131230859;
    public static final int Base_Theme_AppCompat_Dialog = 2131230731;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131230860;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131230861;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131230862;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131230722;
    public static final int Base_Theme_AppCompat_Light = 2131230803;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131230863;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131230732;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131230864;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131230865;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131230866;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131230723;
    public static final int Base_ThemeOverlay_AppCompat = 2131230867;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131230868;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131230869;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131230870;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131230871;
    /**
     * V11, V12, V21 and V7 are kept in the names exactly as written. The table stores one fixed
     * number per name and selects nothing by device, so code that reads Base_V21_Theme_AppCompat
     * gets 2131230804 on every device.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131230733;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131230734;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131230742;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131230743;
    public static final int Base_V21_Theme_AppCompat = 2131230804;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131230805;
    public static final int Base_V21_Theme_AppCompat_Light = 2131230806;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131230807;
    public static final int Base_V7_Theme_AppCompat = 2131230872;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131230873;
    public static final int Base_V7_Theme_AppCompat_Light = 2131230874;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131230875;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131230876;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131230877;
    /**
     * Each field is static final with a literal value, so these IDs are constant expressions. That
     * lets them serve as case labels in a switch; if the fields were not final, the compiler would
     * reject that use.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131230878;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131230879;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131230880;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131230808;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131230809;
    public static final int Base_Widget_AppCompat_ActionButton = 2131230810;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131230811;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131230812;
    public static final int Base_Widget_AppCompat_ActionMode = 2131230881;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131230882;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131230744;
    public static final int Base_Widget_AppCompat_Button = 2131230813;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131230814;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131230815;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131230883;
    public static final int Base_Widget_AppCompat_Button_Small = 2131230816;
    public static final int Base_Widget_AppCompat_ButtonBar = 2131230817;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131230884;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131230818;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131230819;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131230885;
    /**
     * Holds the smallest value in the table, 2131230720. The next, 2131230721, belongs to
     * Widget_Design_TabLayout near the end of the file, another case where neighbouring numbers
     * share nothing in name or position.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131230720;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131230886;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131230820;
    public static final int Base_Widget_AppCompat_EditText = 2131230745;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131230887;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131230888;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131230889;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131230821;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131230822;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131230823;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131230824;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131230825;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131230826;
    public static final int Base_Widget_AppCompat_ListView = 2131230827;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131230828;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131230829;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131230830;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131230831;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131230890;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131230735;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131230736;
    public static final int Base_Widget_AppCompat_RatingBar = 2131230832;
    public static final int Base_Widget_AppCompat_SearchView = 2131230891;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131230892;
    public static final int Base_Widget_AppCompat_Spinner = 2131230737;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131230833;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131230834;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131230835;
    public static final int Base_Widget_AppCompat_Toolbar = 2131230893;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131230836;
    public static final int Base_Widget_Design_TabLayout = 2131230894;
    /**
     * From here the names no longer follow the Base_ and AppCompat pattern, yet the numbering
     * carries straight on. CalendarCell is 2131230895, right after Base_Widget_Design_TabLayout at
     * 2131230894, so no separate range marks these entries off.
     */
    public static final int CalendarCell = 2131230895;
    public static final int CalendarCell_CalendarDate = 2131230896;
    public static final int CalendarCell_DayHeader = 2131230897;
    public static final int CalendarTitle = 2131230898;
    public static final int CommentsBody = 2131230899;
    public static final int CommentsUserName = 2131230900;
    public static final int CommunityTagGroup = 2131230901;
    public static final int CustomCheckboxTheme = 2131230902;
    public static final int CustomSwitchButtonStyle = 2131230903;
    public static final int DestinationAllAnimationActivity = 2131230904;
    /**
     * Names such as this are used exactly as written. Renaming a field without renaming its
     * resource leaves the number unchanged but breaks, at compile time, every caller still using
     * the old name.
     */
    public static final int IOSStyle_Animation_Dialog = 2131230905;
    public static final int MainDestPlazaListItem = 2131230906;
    public static final int MainPlazaBannerView = 2131230907;
    public static final int NotificationText = 2131230908;
    public static final int NotificationTitle = 2131230909;
    /**
     * The Platform_ IDs hold low numbers such as 2131230738 and 2131230747, interleaved with Base_
     * values such as 2131230735 and 2131230742. The numbering does not group entries by prefix
     * either.
     */
    public static final int Platform_AppCompat = 2131230738;
    public static final int Platform_AppCompat_Light = 2131230739;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131230837;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131230838;
    public static final int Platform_V11_AppCompat = 2131230740;
    public static final int Platform_V11_AppCompat_Light = 2131230741;
    public static final int Platform_V14_AppCompat = 2131230747;
    public static final int Platform_V14_AppCompat_Light = 2131230748;
    /**
     * The ProductDetail, ProductMarker and ProductPrice entries run from 2131230910 to 2131230915,
     * one apart in the order they are declared. Callers should still name each field, because a
     * run like this can change once resources are added or removed.
     */
    public static final int ProductDetailDescriptionItem = 2131230910;
    public static final int ProductDetailMainSection = 2131230911;
    public static final int ProductDetailNormalText = 2131230912;
    public static final int ProductDetailTextPrice = 2131230913;
    public static final int ProductMarkerTagStyle = 2131230914;
    public static final int ProductPriceSymble = 2131230915;
    /**
     * ProfileAvatar and its three variants are four separate IDs, 2131230916 to 2131230919.
     * Choosing a variant means passing a different int; no parameter or flag here switches between
     * them.
     */
    public static final int ProfileAvatar = 2131230916;
    public static final int ProfileAvatar_Local_Person_gap = 2131230917;
    public static final int ProfileAvatar_Local_gap = 2131230918;
    public static final int ProfileAvatar_No_gap = 2131230919;
    public static final int ProfileEditAvatar = 2131230920;
    public static final int RatingBarVer120 = 2131230921;
    public static final int RotateTvStyle = 2131230922;
    /**
     * The RtlOverlay_ IDs form an unbroken run from 2131230754 to 2131230767 in declaration order,
     * yet they sit after much higher values in the file. No code should rely on that run staying
     * together, since the numbers can shift when the resource set changes.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131230754;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131230755;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131230756;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131230757;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131230758;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131230759;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131230760;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131230761;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131230762;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131230763;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131230764;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131230765;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131230766;
    public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = 2131230767;
    public static final int TagGroup = 2131230923;
    /**
     * Unlike their Base_ counterparts, the TextAppearance_AppCompat IDs place each Inverse form
     * one above its base. Title is 2131230950 and Title_Inverse is 2131230951, while
     * Base_TextAppearance_AppCompat_Title is 2131230788 and its Inverse is 2131230730.
     */
    public static final int TextAppearance_AppCompat = 2131230924;
    public static final int TextAppearance_AppCompat_Body1 = 2131230925;
    public static final int TextAppearance_AppCompat_Body2 = 2131230926;
    public static final int TextAppearance_AppCompat_Button = 2131230927;
    public static final int TextAppearance_AppCompat_Caption = 2131230928;
    public static final int TextAppearance_AppCompat_Display1 = 2131230929;
    public static final int TextAppearance_AppCompat_Display2 = 2131230930;
    public static final int TextAppearance_AppCompat_Display3 = 2131230931;
    public static final int TextAppearance_AppCompat_Display4 = 2131230932;
    public static final int TextAppearance_AppCompat_Headline = 2131230933;
    public static final int TextAppearance_AppCompat_Inverse = 2131230934;
    public static final int TextAppearance_AppCompat_Large = 2131230935;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131230936;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131230937;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131230938;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230939;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230940;
    public static final int TextAppearance_AppCompat_Medium = 2131230941;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131230942;
    public static final int TextAppearance_AppCompat_Menu = 2131230943;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131230944;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131230945;
    public static final int TextAppearance_AppCompat_Small = 2131230946;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131230947;
    public static final int TextAppearance_AppCompat_Subhead = 2131230948;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131230949;
    public static final int TextAppearance_AppCompat_Title = 2131230950;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131230951;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230952;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230953;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230954;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230955;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230956;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230957;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131230958;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230959;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131230960;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131230961;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230962;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230963;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131230964;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230965;
    /**
     * The TextAppearance_Design_ IDs run from 2131230966 to 2131230971. A method that expects a
     * text appearance accepts any int, so passing a widget or theme ID instead compiles, and only
     * the attributes that style happens to set take effect.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131230966;
    public static final int TextAppearance_Design_Error = 2131230967;
    public static final int TextAppearance_Design_Hint = 2131230968;
    public static final int TextAppearance_Design_Snackbar_Action = 2131230969;
    public static final int TextAppearance_Design_Snackbar_Message = 2131230970;
    public static final int TextAppearance_Design_Tab = 2131230971;
    /**
     * The five StatusBar_EventContent IDs are 2131230749 to 2131230753, far below the
     * TextAppearance_Widget entries that follow them in the file at 2131230972 onward.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131230749;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131230750;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131230751;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131230752;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131230753;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230972;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230973;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230974;
    public static final int TextShadow = 2131230975;
    /**
     * The ThemeOverlay_ entries are declared before the Theme_ entries but hold higher values,
     * 2131230991 to 2131230995 against 2131230976 to 2131230990. The file follows the underscored
     * names, not the numbers.
     */
    public static final int ThemeOverlay_AppCompat = 2131230991;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131230992;
    public static final int ThemeOverlay_AppCompat_Dark = 2131230993;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131230994;
    public static final int ThemeOverlay_AppCompat_Light = 2131230995;
    public static final int Theme_AppCompat = 2131230976;
    public static final int Theme_AppCompat_CompactMenu = 2131230977;
    public static final int Theme_AppCompat_Dialog = 2131230978;
    public static final int Theme_AppCompat_Dialog_Alert = 2131230979;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131230980;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131230981;
    public static final int Theme_AppCompat_Light = 2131230982;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131230983;
    public static final int Theme_AppCompat_Light_Dialog = 2131230984;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131230985;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131230986;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131230987;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131230988;
    public static final int Theme_AppCompat_NoActionBar = 2131230989;
    public static final int Theme_Transparent = 2131230990;
    /**
     * Falls between Theme_Transparent (2131230990) and V4Theme (2131230996) by name but holds
     * 2131230768, among the low values. A value out of step with its neighbours is normal in this
     * table.
     */
    public static final int TranslucentStatusBar = 2131230768;
    public static final int V4Theme = 2131230996;
    public static final int V4Theme_AppBarOverlay = 2131230997;
    public static final int V4Theme_PopupOverlay = 2131230998;
    public static final int WXentryTransparent = 2131230999;
    /**
     * From here through Widget_Design_Snackbar the values rise by one per line, 2131231000 to
     * 2131231071. Changing one literal by hand can therefore give it the value of another entry,
     * and two names would then resolve to the same style.
     */
    public static final int Widget_AppCompat_ActionBar = 2131231000;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131231001;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131231002;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131231003;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131231004;
    public static final int Widget_AppCompat_ActionButton = 2131231005;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131231006;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131231007;
    public static final int Widget_AppCompat_ActionMode = 2131231008;
    public static final int Widget_AppCompat_ActivityChooserView = 2131231009;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131231010;
    public static final int Widget_AppCompat_Button = 2131231011;
    public static final int Widget_AppCompat_Button_Borderless = 2131231012;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131231013;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131231014;
    public static final int Widget_AppCompat_Button_Small = 2131231015;
    public static final int Widget_AppCompat_ButtonBar = 2131231016;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131231017;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131231018;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131231019;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131231020;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131231021;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131231022;
    public static final int Widget_AppCompat_EditText = 2131231023;
    public static final int Widget_AppCompat_Light_ActionBar = 2131231024;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131231025;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131231026;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131231027;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131231028;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131231029;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131231030;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131231031;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131231032;
    public static final int Widget_AppCompat_Light_ActionButton = 2131231033;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131231034;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131231035;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131231036;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131231037;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131231038;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131231039;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131231040;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131231041;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131231042;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131231043;
    public static final int Widget_AppCompat_Light_SearchView = 2131231044;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131231045;
    public static final int Widget_AppCompat_ListPopupWindow = 2131231046;
    public static final int Widget_AppCompat_ListView = 2131231047;
    public static final int Widget_AppCompat_ListView_DropDown = 2131231048;
    public static final int Widget_AppCompat_ListView_Menu = 2131231049;
    public static final int Widget_AppCompat_PopupMenu = 2131231050;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131231051;
    public static final int Widget_AppCompat_PopupWindow = 2131231052;
    public static final int Widget_AppCompat_ProgressBar = 2131231053;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131231054;
    public static final int Widget_AppCompat_RatingBar = 2131231055;
    public static final int Widget_AppCompat_SearchView = 2131231056;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131231057;
    public static final int Widget_AppCompat_Spinner = 2131231058;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131231059;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131231060;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131231061;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131231062;
    public static final int Widget_AppCompat_Toolbar = 2131231063;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131231064;
    public static final int Widget_Design_AppBarLayout = 2131231065;
    public static final int Widget_Design_CollapsingToolbar = 2131231066;
    public static final int Widget_Design_CoordinatorLayout = 2131231067;
    public static final int Widget_Design_FloatingActionButton = 2131231068;
    public static final int Widget_Design_NavigationView = 2131231069;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131231070;
    public static final int Widget_Design_Snackbar = 2131231071;
    /**
     * Holds 2131230721, the second smallest value, although it sits among entries numbered above
     * 2131231060. The similar-looking Base_Widget_Design_TabLayout is a different ID, 2131230894.
     */
    public static final int Widget_Design_TabLayout = 2131230721;
    public static final int Widget_Design_TextInputLayout = 2131231072;
    /**
     * These two login-view style IDs differ only in their last word and in value, 2131231073 and
     * 2131231074. A caller picks one by passing it; nothing here maps one to the other.
     */
    public static final int com_sina_weibo_sdk_loginview_default_style = 2131231073;
    public static final int com_sina_weibo_sdk_loginview_silver_style = 2131231074;
    /**
     * Names in lowercase come after all capitalised ones because lowercase letters follow
     * uppercase in character-code order. Their values continue the same count, with common_nav_bar
     * at 2131231075.
     */
    public static final int common_nav_bar = 2131231075;
    public static final int common_nav_btn_left = 2131231076;
    public static final int common_nav_btn_right = 2131231077;
    /**
     * The field named dialog is only the int 2131231078. The method or constructor it is passed to
     * decides how it is used.
     */
    public static final int dialog = 2131231078;
    public static final int font_nav_title = 2131231079;
    public static final int font_nav_title_black = 2131231080;
    public static final int login_input_style = 2131231081;
    public static final int mapSelectionDialog = 2131231082;
    /**
     * nav_bar_bg, nav_btn_left and nav_btn_right (2131231083 to 2131231085) are separate IDs from
     * common_nav_bar, common_nav_btn_left and common_nav_btn_right (2131231075 to 2131231077).
     * Similar names do not mean a shared style.
     */
    public static final int nav_bar_bg = 2131231083;
    public static final int nav_btn_left = 2131231084;
    public static final int nav_btn_right = 2131231085;
    public static final int nav_title = 2131231086;
    public static final int nickname = 2131231087;
    /**
     * The v1_ and v23_ prefixes are plain parts of the names. They cause no selection by device,
     * so v23_common_input_style gives 2131231089 everywhere.
     */
    public static final int v1_pagerstrip = 2131231088;
    public static final int v23_common_input_style = 2131231089;
    /**
     * Holds the largest value, 2131231090. Every ID in the table is positive and lies between
     * 2131230720 and 2131231090, well inside the int range.
     */
    public static final int v23_login_shadow = 2131231090;

    /**
     * The public no-argument constructor builds an object with no instance fields. Every value is
     * reached through the class name, so an instance adds nothing.
     */
    public R$style() {
    }
}
