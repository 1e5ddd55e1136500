/*
 * Resolves Android resource IDs by name at run time and keeps them in static int fields, grouped
 * into nested classes by resource type, so callers write RR.layout.tw_login the way they would
 * with a generated R class. init(Context) is the only code in this class that writes these fields.
 * It calls getIdentifier once per field, passing that field's resource name, its type and the
 * Context's package. Until init runs, every field holds Java's default 0, and getIdentifier also
 * returns 0 for a name it cannot find. So init must run before any other code reads a field here.
 */
package com.eltator.mobile.base;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds no instance state, since every member is static. The fields are public and not final,
 * which lets init fill them after class loading and lets any code read or overwrite them. A read
 * made after init sees the looked-up ID. A value copied into a local variable or a constant before
 * init keeps the default 0, even after init has run.
 */
public final class RR {

    private static String stringType = "string";
    /**
     * Type for view IDs. IDs created with @+id inside layout XML and IDs declared as standalone id
     * items are both filed under this type. init therefore does not need to know which layout
     * defines a given ID.
     */
    private static String idType = "id";
    /**
     * Type for drawable lookups. Bitmaps, nine-patches and XML drawables such as state-list
     * selectors all share this one type. The lookup cannot tell them apart, and the stored ID is
     * used the same way for each.
     */
    private static String drawableType = "drawable";
    /**
     * Type for layout lookups. The name searched is the layout file name without its extension.
     */
    private static String layoutType = "layout";
    /**
     * String arrays are filed under the resource type array, not under the XML tag name
     * string-array. Passing string-array here would make all six RR.array lookups return 0.
     * Integer arrays and typed arrays share this same type.
     */
    private static String stringArrayType = "array";
    /**
     * Type for styles and themes alike. tw_AppTheme, the dialog styles and the text styles all
     * resolve through it, and nothing in the returned ID marks which of them is a theme.
     */
    private static String styleType = "style";
    /**
     * Type for animation resources, used by a single lookup, tw_login_anim. Names ending in
     * anim_style or dialog_ani are looked up with styleType instead, so they resolve only if they
     * exist as style resources.
     */
    private static String animType = "anim";
    /**
     * Type for color resources. The lookup yields the ID of the color, not the color itself.
     * Turning RR.color.tw_blue into an ARGB int still needs a call such as Resources.getColor.
     */
    private static String colorType = "color";
    /**
     * Type for dimension resources. As with colors, the stored int is an ID and not a measurement.
     * A pixel size comes only from a later call such as Resources.getDimensionPixelSize, which
     * applies the screen density at that point.
     */
    private static String dimenType = "dimen";

    /**
     * Fills the nested-class fields with one getIdentifier call each, in groups: strings, arrays,
     * styles, the animation, colors, dimensions, drawables, layouts, then ids. No lookup reads
     * another field, so the order of the groups carries no meaning. A second call with a Context
     * of the same package rewrites the same numbers. A Context reporting another package replaces
     * each field with that package's ID, or with 0 where the name is absent there. There is no
     * locking, so code on other threads should read fields only after init has returned.
     */
    public static void init(Context context) {
        // Resource IDs do not vary with configuration. The same name and type map to the same
        // number whether the Resources come from an Activity or from the Application. A rotation
        // or locale change that reloads resource values leaves the IDs cached here valid. A null
        // context throws a NullPointerException here, before any field is written.
        Resources res = context.getResources();
        // The package searched is the one this Context reports at run time, not the package RR is
        // declared in. When RR is built into an app, that is the app's own package, and each name
        // is then looked up in that package's resources.
        String packageName = context.getPackageName();


        // Every lookup follows this pattern: resource name, type string, package. getIdentifier
        // returns 0 when no resource of that name and type exists, and init keeps that 0 without
        // any check. Handing a 0 string ID to Context.getString later throws
        // Resources.NotFoundException rather than returning empty text. This name has no tw_
        // prefix, so the resource must be named exactly facebook_app_id.
        RR.string.facebook_app_id = res.getIdentifier("facebook_app_id", stringType, packageName);
        RR.string.tw_account_input_hint = res.getIdentifier("tw_account_input_hint", stringType, packageName);
        RR.string.tw_check_sign_failed = res.getIdentifier("tw_check_sign_failed", stringType, packageName);
        RR.string.tw_confirm_install = res.getIdentifier("tw_confirm_install", stringType, packageName);
        RR.string.tw_confirm_install_hint = res.getIdentifier("tw_confirm_install_hint", stringType, packageName);
        // Names are matched exactly, case included. tw_exchangeRateText resolves only if the
        // resource carries the same mixed case, and a resource named tw_exchangeratetext would
        // leave this field at 0. The same holds for tw_eltatorAcount_check on the next line, whose
        // spelling must also match letter for letter.
        RR.string.tw_exchangeRateText = res.getIdentifier("tw_exchangeRateText", stringType, packageName);
        RR.string.tw_eltatorAcount_check = res.getIdentifier("tw_eltatorAcount_check", stringType, packageName);
        RR.string.tw_account_login_button_left = res.getIdentifier("tw_account_login_button_left", stringType, packageName);
        RR.string.tw_account_login_tip_forget_password = res.getIdentifier("tw_account_login_tip_forget_password", stringType, packageName);
        RR.string.tw_progress_wait = res.getIdentifier("tw_progress_wait", stringType, packageName);
        RR.string.tw_account_login_title = res.getIdentifier("tw_account_login_title", stringType, packageName);
        RR.string.tw_account_register_hint_account = res.getIdentifier("tw_account_register_hint_account", stringType, packageName);
        RR.string.tw_account_register_hint_password = res.getIdentifier("tw_account_register_hint_password", stringType, packageName);
        // A failed lookup neither throws nor stops init, and the next line runs regardless. One
        // missing string leaves only its own field at 0 while the rest of the group still
        // resolves. A missing resource therefore shows up only where the field is later used,
        // never inside this method.
        RR.string.tw_is_logining = res.getIdentifier("tw_is_logining", stringType, packageName);
        RR.string.tw_activity_relogin = res.getIdentifier("tw_activity_relogin", stringType, packageName);
        RR.string.tw_password_null = res.getIdentifier("tw_password_null", stringType, packageName);
        RR.string.tw_pay_button_view_consumes = res.getIdentifier("tw_pay_button_view_consumes", stringType, packageName);
        RR.string.tw_pay_label_buy_success = res.getIdentifier("tw_pay_label_buy_success", stringType, packageName);
        // RR.string.tw_pay_pass_exit and RR.id.tw_pay_pass_exit share a name but are separate
        // lookups. The type argument keeps them apart: this call with stringType finds the text,
        // and the call with idType in the id group finds the view. Each result goes into the field
        // of its own nested class.
        RR.string.tw_pay_pass_exit = res.getIdentifier("tw_pay_pass_exit", stringType, packageName);
        RR.string.tw_topbar_ret = res.getIdentifier("tw_topbar_ret", stringType, packageName);
        RR.string.tw_set_password_password = res.getIdentifier("tw_set_password_password", stringType, packageName);
        RR.string.tw_set_password_password_again = res.getIdentifier("tw_set_password_password_again", stringType, packageName);
        RR.string.tw_set_password_password_hint = res.getIdentifier("tw_set_password_password_hint", stringType, packageName);
        RR.string.tw_set_password_submit = res.getIdentifier("tw_set_password_submit", stringType, packageName);
        RR.string.tw_password_input_hint = res.getIdentifier("tw_password_input_hint", stringType, packageName);
        // Shares its name with the layout tw_register_agreement, which is looked up further down
        // with layoutType. Renaming the string resource alone changes only this field, and
        // RR.layout.tw_register_agreement keeps resolving as before.
        RR.string.tw_register_agreement = res.getIdentifier("tw_register_agreement", stringType, packageName);
        RR.string.tw_remote_call_failed = res.getIdentifier("tw_remote_call_failed", stringType, packageName);
        RR.string.tw_check_update_fail = res.getIdentifier("tw_check_update_fail", stringType, packageName);
        RR.string.tw_check_update_network_error = res.getIdentifier("tw_check_update_network_error", stringType, packageName);
        RR.string.tw_checking_update = res.getIdentifier("tw_checking_update", stringType, packageName);
        RR.string.tw_error_no_sdcard = res.getIdentifier("tw_error_no_sdcard", stringType, packageName);
        RR.string.tw_error_sdcard_overflow = res.getIdentifier("tw_error_sdcard_overflow", stringType, packageName);
        RR.string.tw_find_new_version = res.getIdentifier("tw_find_new_version", stringType, packageName);
        RR.string.tw_img_desc = res.getIdentifier("tw_img_desc", stringType, packageName);
        RR.string.tw_is_updated = res.getIdentifier("tw_is_updated", stringType, packageName);
        // tw_network_error is looked up twice: here as a string, and again in the layout group as
        // a layout. Each result is stored in a different nested class, so the two never overwrite
        // one another.
        RR.string.tw_network_error = res.getIdentifier("tw_network_error", stringType, packageName);
        RR.string.tw_error_input = res.getIdentifier("tw_error_input", stringType, packageName);
        RR.string.tw_no_login = res.getIdentifier("tw_no_login", stringType, packageName);
        RR.string.tw_is_loading = res.getIdentifier("tw_is_loading", stringType, packageName);
        RR.string.tw_is_checking = res.getIdentifier("tw_is_checking", stringType, packageName);
        RR.string.tw_loginfail = res.getIdentifier("tw_loginfail", stringType, packageName);
        // Each payment label string carries a _str suffix, so it never shares a name with the view
        // IDs tw_point_num_card, tw_phone_pay and the others looked up under idType. Those pairs
        // are separate lookups of separate names. Renaming one side does not affect the other.
        RR.string.tw_point_num_card_str = res.getIdentifier("tw_point_num_card_str", stringType, packageName);
        RR.string.tw_phone_pay_str = res.getIdentifier("tw_phone_pay_str", stringType, packageName);
        RR.string.tw_credit_pay_str = res.getIdentifier("tw_credit_pay_str", stringType, packageName);
        RR.string.tw_paypal_pay_str = res.getIdentifier("tw_paypal_pay_str", stringType, packageName);
        RR.string.tw_google_play_str = res.getIdentifier("tw_google_play_str", stringType, packageName);
        RR.string.tw_mol_play_str = res.getIdentifier("tw_mol_play_str", stringType, packageName);
        RR.string.tw_pay_more_way_prompt = res.getIdentifier("tw_pay_more_way_prompt", stringType, packageName);
        RR.string.tw_register_account = res.getIdentifier("tw_register_account", stringType, packageName);
        RR.string.tw_register_account_prompt = res.getIdentifier("tw_register_account_prompt", stringType, packageName);
        RR.string.tw_register_agreement_title = res.getIdentifier("tw_register_agreement_title", stringType, packageName);
        RR.string.tw_register_success = res.getIdentifier("tw_register_success", stringType, packageName);
        RR.string.tw_register_password = res.getIdentifier("tw_register_password", stringType, packageName);
        RR.string.tw_show_cancel = res.getIdentifier("tw_show_cancel", stringType, packageName);
        RR.string.tw_show_ensure = res.getIdentifier("tw_show_ensure", stringType, packageName);
        // Worked example of one name used in two types. With a string and a drawable both named
        // tw_title_back, this call returns an ID laid out as package byte, type byte and entry
        // number, with the string type in the middle byte. The drawable lookup further down
        // returns one whose middle byte is the drawable type. Even if the entry parts happen to
        // coincide, the two full ints differ, so neither field can be substituted for the other.
        RR.string.tw_title_back = res.getIdentifier("tw_title_back", stringType, packageName);
        RR.string.tw_title_help = res.getIdentifier("tw_title_help", stringType, packageName);
        RR.string.tw_title_exit = res.getIdentifier("tw_title_exit", stringType, packageName);
        RR.string.tw_update_cancel = res.getIdentifier("tw_update_cancel", stringType, packageName);
        RR.string.tw_update_is_loading = res.getIdentifier("tw_update_is_loading", stringType, packageName);
        RR.string.tw_update_prompt = res.getIdentifier("tw_update_prompt", stringType, packageName);
        RR.string.tw_upgrade_now = res.getIdentifier("tw_upgrade_now", stringType, packageName);
        RR.string.tw_update_downloading = res.getIdentifier("tw_update_downloading", stringType, packageName);
        RR.string.tw_register_text = res.getIdentifier("tw_register_text", stringType, packageName);
        RR.string.tw_is_registering = res.getIdentifier("tw_is_registering", stringType, packageName);
        RR.string.tw_is_authentication = res.getIdentifier("tw_is_authentication", stringType, packageName);
        RR.string.tw_register_already_exist = res.getIdentifier("tw_register_already_exist", stringType, packageName);
        RR.string.tw_input_form_error = res.getIdentifier("tw_input_form_error", stringType, packageName);
        RR.string.tw_unknown_error = res.getIdentifier("tw_unknown_error", stringType, packageName);
        RR.string.tw_service_telphone = res.getIdentifier("tw_service_telphone", stringType, packageName);
        RR.string.tw_pay_label_buy_ok = res.getIdentifier("tw_pay_label_buy_ok", stringType, packageName);
        RR.string.tw_pay_label_buy_order_submit = res.getIdentifier("tw_pay_label_buy_order_submit", stringType, packageName);
        RR.string.tw_important_update = res.getIdentifier("tw_important_update", stringType, packageName);
        // Each _2 variant is a distinct resource. This lookup and the one for
        // tw_version_force_normal on the next line share only a prefix, and either can resolve
        // while the other stays 0. The same applies to the tw_version_intro_normal pair below.
        RR.string.tw_version_force_normal_2 = res.getIdentifier("tw_version_force_normal_2", stringType, packageName);
        RR.string.tw_version_force_normal = res.getIdentifier("tw_version_force_normal", stringType, packageName);
        RR.string.tw_version_intro_normal_2 = res.getIdentifier("tw_version_intro_normal_2", stringType, packageName);
        RR.string.tw_version_intro_normal = res.getIdentifier("tw_version_intro_normal", stringType, packageName);
        RR.string.tw_update_tip = res.getIdentifier("tw_update_tip", stringType, packageName);
        RR.string.tw_update_now = res.getIdentifier("tw_update_now", stringType, packageName);
        RR.string.tw_cancel = res.getIdentifier("tw_cancel", stringType, packageName);
        // The three numbered progress strings are three independent names. If only the first two
        // exist in the package, RR.string.tw_app_download_progress_3 stays 0 while the other two
        // receive real IDs, and init gives no sign of the gap.
        RR.string.tw_app_download_progress_1 = res.getIdentifier("tw_app_download_progress_1", stringType, packageName);
        RR.string.tw_app_download_progress_2 = res.getIdentifier("tw_app_download_progress_2", stringType, packageName);
        RR.string.tw_app_download_progress_3 = res.getIdentifier("tw_app_download_progress_3", stringType, packageName);
        // Each of these download and update strings is looked up on its own, and their order among
        // themselves has no effect. A string moved to another position in this group still
        // receives the same ID, because the value depends only on its name, its type and the
        // package.
        RR.string.tw_version_update_download_percent = res.getIdentifier("tw_version_update_download_percent", stringType, packageName);
        RR.string.tw_downapp_finish_instant = res.getIdentifier("tw_downapp_finish_instant", stringType, packageName);
        RR.string.tw_downapp_install_confirm_title = res.getIdentifier("tw_downapp_install_confirm_title", stringType, packageName);
        RR.string.tw_instant = res.getIdentifier("tw_instant", stringType, packageName);
        RR.string.tw_version_update_loaded = res.getIdentifier("tw_version_update_loaded", stringType, packageName);
        RR.string.tw_version_update_loading = res.getIdentifier("tw_version_update_loading", stringType, packageName);
        RR.string.tw_version_download_progress = res.getIdentifier("tw_version_download_progress", stringType, packageName);
        RR.string.tw_version_download_progress_2 = res.getIdentifier("tw_version_download_progress_2", stringType, packageName);
        RR.string.tw_bbs = res.getIdentifier("tw_bbs", stringType, packageName);
        RR.string.tw_bbs_game_area = res.getIdentifier("tw_bbs_game_area", stringType, packageName);
        RR.string.tw_sure_pay = res.getIdentifier("tw_sure_pay", stringType, packageName);
        // tw_pay_center is looked up under three types: string here, then layout and id further
        // down. Each of the three fields holds its own result. A screen that inflates
        // RR.layout.tw_pay_center and finds RR.id.tw_pay_center inside it uses two unrelated
        // numbers.
        RR.string.tw_pay_center = res.getIdentifier("tw_pay_center", stringType, packageName);
        // Only the ID is stored here. Whether the text contains format placeholders matters only
        // to the caller that later passes arguments to getString, not to this lookup.
        RR.string.tw_pay_title_format = res.getIdentifier("tw_pay_title_format", stringType, packageName);
        RR.string.tw_pay_money_yuan = res.getIdentifier("tw_pay_money_yuan", stringType, packageName);
        RR.string.tw_pay_you_will = res.getIdentifier("tw_pay_you_will", stringType, packageName);
        RR.string.tw_alipay_fail = res.getIdentifier("tw_alipay_fail", stringType, packageName);
        // The names tw_pay_alipay, tw_pay_wechat, tw_pay_mobile, tw_pay_unicom and tw_pay_jcard
        // are each fetched twice, once in this group and once in the drawable group. The results
        // land in RR.string and RR.drawable respectively and never replace each other.
        RR.string.tw_pay_alipay = res.getIdentifier("tw_pay_alipay", stringType, packageName);
        RR.string.tw_pay_wechat = res.getIdentifier("tw_pay_wechat", stringType, packageName);
        RR.string.tw_pay_mobile = res.getIdentifier("tw_pay_mobile", stringType, packageName);
        RR.string.tw_pay_unicom = res.getIdentifier("tw_pay_unicom", stringType, packageName);
        // This string is named tw_pay_telcom, while the drawables in the drawable group are named
        // tw_pay_telecom and tw_pay_telecom_press. The spellings differ by one letter, so a search
        // for one name will not turn up the other. Each lookup must keep its own spelling to
        // resolve.
        RR.string.tw_pay_telcom = res.getIdentifier("tw_pay_telcom", stringType, packageName);
        RR.string.tw_pay_jcard = res.getIdentifier("tw_pay_jcard", stringType, packageName);
        RR.string.tw_pay_upmp = res.getIdentifier("tw_pay_upmp", stringType, packageName);
        RR.string.tw_error_parameters = res.getIdentifier("tw_error_parameters", stringType, packageName);
        RR.string.tw_error_pay_input = res.getIdentifier("tw_error_pay_input", stringType, packageName);
        RR.string.tw_is_paying = res.getIdentifier("tw_is_paying", stringType, packageName);
        // tw_forget_password resolves here as text and again in the layout group as a layout file
        // name. Changing or removing one resource does not affect the other field.
        RR.string.tw_forget_password = res.getIdentifier("tw_forget_password", stringType, packageName);
        RR.string.tw_find_password_1 = res.getIdentifier("tw_find_password_1", stringType, packageName);
        RR.string.tw_find_password_2 = res.getIdentifier("tw_find_password_2", stringType, packageName);
        RR.string.tw_pay_help = res.getIdentifier("tw_pay_help", stringType, packageName);
        // tw_pay_more is looked up under three types: this string, a layout, and a drawable next
        // to tw_pay_more_press. All three fields are independent, and each is 0 only if its own
        // type has no resource of that name.
        RR.string.tw_pay_more = res.getIdentifier("tw_pay_more", stringType, packageName);
        RR.string.tw_pay_result = res.getIdentifier("tw_pay_result", stringType, packageName);
        RR.string.tw_personal_center_title = res.getIdentifier("tw_personal_center_title", stringType, packageName);
        RR.string.tw_personal_center_account = res.getIdentifier("tw_personal_center_account", stringType, packageName);
        RR.string.tw_personal_center_bindphone = res.getIdentifier("tw_personal_center_bindphone", stringType, packageName);
        RR.string.tw_personal_center_bindphone_no = res.getIdentifier("tw_personal_center_bindphone_no", stringType, packageName);
        RR.string.tw_personal_center_changepwd = res.getIdentifier("tw_personal_center_changepwd", stringType, packageName);
        RR.string.tw_changepwd_title = res.getIdentifier("tw_changepwd_title", stringType, packageName);
        // tw_bindingphone_tips is both a string here and a view ID in the id group. Setting that
        // view's text therefore involves both fields, each resolved under its own type.
        RR.string.tw_bindingphone_tips = res.getIdentifier("tw_bindingphone_tips", stringType, packageName);
        RR.string.tw_resetpwd_title = res.getIdentifier("tw_resetpwd_title", stringType, packageName);
        RR.string.tw_personal_center_bind_no = res.getIdentifier("tw_personal_center_bind_no", stringType, packageName);
        RR.string.tw_personal_center_bindemail = res.getIdentifier("tw_personal_center_bindemail", stringType, packageName);
        RR.string.tw_personal_center_persondata = res.getIdentifier("tw_personal_center_persondata", stringType, packageName);
        RR.string.tw_personal_center_suggest = res.getIdentifier("tw_personal_center_suggest", stringType, packageName);
        RR.string.tw_personal_center_gift = res.getIdentifier("tw_personal_center_gift", stringType, packageName);
        RR.string.tw_personal_center_msg = res.getIdentifier("tw_personal_center_msg", stringType, packageName);
        RR.string.tw_personal_center_homepage = res.getIdentifier("tw_personal_center_homepage", stringType, packageName);
        RR.string.tw_pay_more_way_prompt = res.getIdentifier("tw_pay_more_way_prompt", stringType, packageName);
        RR.string.tw_app_name = res.getIdentifier("tw_app_name", stringType, packageName);
        RR.string.tw_limit_input_password_str = res.getIdentifier("tw_limit_input_password_str", stringType, packageName);
        RR.string.tw_limit_input_num = res.getIdentifier("tw_limit_input_num", stringType, packageName);
        RR.string.tw_personal_center_bbs = res.getIdentifier("tw_personal_center_bbs", stringType, packageName);
        RR.string.tw_phoneandqq = res.getIdentifier("tw_phoneandqq", stringType, packageName);
        // Last string lookup. A string added to RR.string needs both a field in that class and a
        // matching line in this group. A field declared without a lookup keeps 0 for the life of
        // the process.
        RR.string.tw_timeandaddress = res.getIdentifier("tw_timeandaddress", stringType, packageName);


        // Array lookups return the ID of the whole array. Its items are read later through
        // Resources.getStringArray or getTextArray, where an ID of 0 throws
        // Resources.NotFoundException. The number of items is set by the resource, not by this
        // code.
        RR.array.tw_alipay_choice = res.getIdentifier("tw_alipay_choice", stringArrayType, packageName);
        RR.array.tw_jcard_choice = res.getIdentifier("tw_jcard_choice", stringArrayType, packageName);
        RR.array.tw_mobile_choice = res.getIdentifier("tw_mobile_choice", stringArrayType, packageName);
        RR.array.tw_pay_help_text = res.getIdentifier("tw_pay_help_text", stringArrayType, packageName);
        RR.array.tw_telecom_choice = res.getIdentifier("tw_telecom_choice", stringArrayType, packageName);
        RR.array.tw_unicom_choice = res.getIdentifier("tw_unicom_choice", stringArrayType, packageName);


        // Style and theme lookups. A theme ID of 0 passed to a Dialog constructor makes Android
        // fall back to the default dialog theme. A missing tw_LoginDialog or tw_CustomDialog used
        // that way would change a dialog's look without raising an exception.
        RR.style.tw_AppTheme = res.getIdentifier("tw_AppTheme", styleType, packageName);
        RR.style.tw_LoginDialog = res.getIdentifier("tw_LoginDialog", styleType, packageName);
        RR.style.tw_CustomDialog = res.getIdentifier("tw_CustomDialog", styleType, packageName);
        // The area, help, text and option styles from here down resolve the same way. Each ID can
        // be used wherever a style resource is accepted, such as TextView.setTextAppearance or the
        // defStyleRes argument of a view constructor.
        RR.style.tw_login_input_area = res.getIdentifier("tw_login_input_area", styleType, packageName);
        RR.style.tw_help_1_level_style = res.getIdentifier("tw_help_1_level_style", styleType, packageName);
        RR.style.tw_help_2_level_style = res.getIdentifier("tw_help_2_level_style", styleType, packageName);
        RR.style.tw_help_3_level_style = res.getIdentifier("tw_help_3_level_style", styleType, packageName);
        RR.style.tw_pay_outer_area = res.getIdentifier("tw_pay_outer_area", styleType, packageName);
        RR.style.tw_pay_inner_area = res.getIdentifier("tw_pay_inner_area", styleType, packageName);
        RR.style.tw_pay_choice_view_style = res.getIdentifier("tw_pay_choice_view_style", styleType, packageName);
        RR.style.tw_pay_help_level_1 = res.getIdentifier("tw_pay_help_level_1", styleType, packageName);
        RR.style.tw_pay_help_level_2 = res.getIdentifier("tw_pay_help_level_2", styleType, packageName);
        RR.style.tw_pay_help_level_3 = res.getIdentifier("tw_pay_help_level_3", styleType, packageName);
        RR.style.tw_title_text_style = res.getIdentifier("tw_title_text_style", styleType, packageName);
        RR.style.tw_title_btn_text_style = res.getIdentifier("tw_title_btn_text_style", styleType, packageName);
        RR.style.tw_content_text_style = res.getIdentifier("tw_content_text_style", styleType, packageName);
        RR.style.tw_pay_text_clause = res.getIdentifier("tw_pay_text_clause", styleType, packageName);
        RR.style.tw_pay_text_yellow = res.getIdentifier("tw_pay_text_yellow", styleType, packageName);
        RR.style.tw_pay_text_yellow_more = res.getIdentifier("tw_pay_text_yellow_more", styleType, packageName);
        RR.style.tw_option_edittext_style = res.getIdentifier("tw_option_edittext_style", styleType, packageName);
        RR.style.tw_option_textview_style = res.getIdentifier("tw_option_textview_style", styleType, packageName);
        RR.style.tw_option_margin_style = res.getIdentifier("tw_option_margin_style", styleType, packageName);
        RR.style.tw_option_item_margin_style = res.getIdentifier("tw_option_item_margin_style", styleType, packageName);
        RR.style.tw_textview_0 = res.getIdentifier("tw_textview_0", styleType, packageName);
        // Both of these are fetched with styleType, so they must exist as style resources. An
        // animation resource of the same name would not be found by these calls, because the type
        // must match as well as the name.
        RR.style.tw_popwindow_anim_style = res.getIdentifier("tw_popwindow_anim_style", styleType, packageName);
        RR.style.tw_centre_dialog_ani = res.getIdentifier("tw_centre_dialog_ani", styleType, packageName);


        // The only animation lookup. The ID is the kind AnimationUtils.loadAnimation accepts. It
        // identifies the animation file, and each load builds a new Animation object from it.
        RR.anim.tw_login_anim = res.getIdentifier("tw_login_anim", animType, packageName);


        // Color lookups store IDs only. Two fields such as tw_black and tw_dec_text_black may hold
        // colors that look alike, but they are separate resources and always get separate IDs when
        // both exist.
        RR.color.tw_white = res.getIdentifier("tw_white", colorType, packageName);
        RR.color.tw_black = res.getIdentifier("tw_black", colorType, packageName);
        RR.color.tw_blue = res.getIdentifier("tw_blue", colorType, packageName);
        RR.color.tw_light_red = res.getIdentifier("tw_light_red", colorType, packageName);
        RR.color.tw_dec_text_black = res.getIdentifier("tw_dec_text_black", colorType, packageName);


        // Dimension lookups. Each ID stands for a value that may differ per screen density or
        // configuration. The ID itself stays the same, and the pixel value is computed only when a
        // caller resolves it.
        RR.dimen.tw_margin_size = res.getIdentifier("tw_margin_size", dimenType, packageName);
        RR.dimen.tw_option_item_marginLeft = res.getIdentifier("tw_option_item_marginLeft", dimenType, packageName);
        RR.dimen.tw_register_agreement_text_size = res.getIdentifier("tw_register_agreement_text_size", dimenType, packageName);
        RR.dimen.tw_portrait_add_text_size = res.getIdentifier("tw_portrait_add_text_size", dimenType, packageName);
        RR.dimen.tw_option_margin_top = res.getIdentifier("tw_option_margin_top", dimenType, packageName);
        RR.dimen.tw_pay_tip_text_size = res.getIdentifier("tw_pay_tip_text_size", dimenType, packageName);
        RR.dimen.tw_platform_image_size = res.getIdentifier("tw_platform_image_size", dimenType, packageName);
        // The digits are part of the resource name being searched, so the dimen must be named
        // exactly tw_20. This code never reads the size that resource defines.
        RR.dimen.tw_20 = res.getIdentifier("tw_20", dimenType, packageName);


        // Here the field name and the looked-up name differ. RR.drawable.tw_toolbar_normalbtn_left
        // receives the ID of the drawable named tw_toolbar_normalbtn_small. A search of the
        // resources for tw_toolbar_normalbtn_left will not find what this field points at, and
        // renaming the field leaves the lookup unchanged.
        RR.drawable.tw_toolbar_normalbtn_left = res.getIdentifier("tw_toolbar_normalbtn_small", drawableType, packageName);
        // Likewise, RR.drawable.tw_toolbar_normalbtn_right holds the drawable named
        // tw_toolbar_normalbtn_rightsmall. The other drawable lookups near it pass the field's own
        // name. Renaming either resource means changing the string literal here, not the field.
        RR.drawable.tw_toolbar_normalbtn_right = res.getIdentifier("tw_toolbar_normalbtn_rightsmall", drawableType, packageName);
        RR.drawable.tw_popbackground_left = res.getIdentifier("tw_popbackground_left", drawableType, packageName);
        RR.drawable.tw_popbackground_right = res.getIdentifier("tw_popbackground_right", drawableType, packageName);
        // tw_toolbar_normalbtn and toolbar_normalbtn are two different names, with and without the
        // prefix. Each is looked up on its own, and each field gets its own ID, or 0 if that exact
        // name is absent.
        RR.drawable.tw_toolbar_normalbtn = res.getIdentifier("tw_toolbar_normalbtn", drawableType, packageName);
        RR.drawable.toolbar_normalbtn = res.getIdentifier("toolbar_normalbtn", drawableType, packageName);
        // top_left and top_right carry no tw_ prefix. They resolve to whatever drawable of exactly
        // that name the package holds, including one added by other code built into the same
        // package.
        RR.drawable.top_left = res.getIdentifier("top_left", drawableType, packageName);
        RR.drawable.top_right = res.getIdentifier("top_right", drawableType, packageName);
        RR.drawable.tw_homepage_check = res.getIdentifier("tw_homepage_check", drawableType, packageName);
        RR.drawable.tw_msg_check = res.getIdentifier("tw_msg_check", drawableType, packageName);
        RR.drawable.tw_gift_check = res.getIdentifier("tw_gift_check", drawableType, packageName);
        // The digits in these two names are matched as ordinary characters. Only drawables named
        // exactly game2324_box_left and game2324_box_right resolve.
        RR.drawable.game2324_box_left = res.getIdentifier("game2324_box_left", drawableType, packageName);
        RR.drawable.game2324_box_right = res.getIdentifier("game2324_box_right", drawableType, packageName);
        RR.drawable.toolbar_selectbtn = res.getIdentifier("toolbar_selectbtn", drawableType, packageName);
        RR.drawable.menubackground_nor = res.getIdentifier("menubackground_nor", drawableType, packageName);
        RR.drawable.tw_msg_notice = res.getIdentifier("tw_msg_notice", drawableType, packageName);
        RR.drawable.tw_msg_notice_already = res.getIdentifier("tw_msg_notice_already", drawableType, packageName);
        // Selector drawables are XML state lists, but getIdentifier finds them under the drawable
        // type just as it finds bitmaps. The type string does not distinguish file formats, so
        // these four lookups work whatever the file behind each name is.
        RR.drawable.tw_rbtn_bbs_selector = res.getIdentifier("tw_rbtn_bbs_selector", drawableType, packageName);
        RR.drawable.tw_rbtn_homepage_selector = res.getIdentifier("tw_rbtn_homepage_selector", drawableType, packageName);
        RR.drawable.tw_rbtn_gift_selector = res.getIdentifier("tw_rbtn_gift_selector", drawableType, packageName);
        RR.drawable.tw_rbtn_msg_selector = res.getIdentifier("tw_rbtn_msg_selector", drawableType, packageName);
        RR.drawable.floatview_bbs = res.getIdentifier("floatview_bbs", drawableType, packageName);
        RR.drawable.floatview_homepage = res.getIdentifier("floatview_homepage", drawableType, packageName);
        RR.drawable.floatview_gift = res.getIdentifier("floatview_gift", drawableType, packageName);
        RR.drawable.floatview_msg = res.getIdentifier("floatview_msg", drawableType, packageName);
        RR.drawable.gift_check = res.getIdentifier("gift_check", drawableType, packageName);
        RR.drawable.homepage_check = res.getIdentifier("homepage_check", drawableType, packageName);
        RR.drawable.msg_check = res.getIdentifier("msg_check", drawableType, packageName);
        RR.drawable.tw_already_gotomsg = res.getIdentifier("tw_already_gotomsg", drawableType, packageName);
        RR.drawable.tw_gotomsg = res.getIdentifier("tw_gotomsg", drawableType, packageName);
        RR.drawable.tw_all_bg = res.getIdentifier("tw_all_bg", drawableType, packageName);
        // The _xml ending is part of the name being searched. getIdentifier never sees file
        // extensions, so a drawable file named tw_background_xml with any drawable extension is
        // what matches this lookup.
        RR.drawable.tw_background_xml = res.getIdentifier("tw_background_xml", drawableType, packageName);
        RR.drawable.tw_blue_bg = res.getIdentifier("tw_blue_bg", drawableType, packageName);
        RR.drawable.tw_blue_bg_press = res.getIdentifier("tw_blue_bg_press", drawableType, packageName);
        RR.drawable.tw_choice_item_bg = res.getIdentifier("tw_choice_item_bg", drawableType, packageName);
        RR.drawable.tw_choice_item_bg_select = res.getIdentifier("tw_choice_item_bg_select", drawableType, packageName);
        RR.drawable.tw_forget_know = res.getIdentifier("tw_forget_know", drawableType, packageName);
        RR.drawable.tw_forget_know_press = res.getIdentifier("tw_forget_know_press", drawableType, packageName);
        RR.drawable.tw_forget_know_selector = res.getIdentifier("tw_forget_know_selector", drawableType, packageName);
        RR.drawable.tw_game_detail = res.getIdentifier("tw_game_detail", drawableType, packageName);
        RR.drawable.tw_game_error_bg = res.getIdentifier("tw_game_error_bg", drawableType, packageName);
        RR.drawable.tw_game_face = res.getIdentifier("tw_game_face", drawableType, packageName);
        RR.drawable.tw_game_head = res.getIdentifier("tw_game_head", drawableType, packageName);
        RR.drawable.tw_green_bg = res.getIdentifier("tw_green_bg", drawableType, packageName);
        RR.drawable.tw_green_bg_press = res.getIdentifier("tw_green_bg_press", drawableType, packageName);
        RR.drawable.tw_input_bg = res.getIdentifier("tw_input_bg", drawableType, packageName);
        RR.drawable.tw_login_dropdown = res.getIdentifier("tw_login_dropdown", drawableType, packageName);
        RR.drawable.tw_login_dropdown_bg = res.getIdentifier("tw_login_dropdown_bg", drawableType, packageName);
        RR.drawable.tw_login_dropdown_icon = res.getIdentifier("tw_login_dropdown_icon", drawableType, packageName);
        RR.drawable.tw_login_dropdown_press = res.getIdentifier("tw_login_dropdown_press", drawableType, packageName);
        RR.drawable.tw_login_to_login = res.getIdentifier("tw_login_to_login", drawableType, packageName);
        RR.drawable.tw_login_to_login_press = res.getIdentifier("tw_login_to_login_press", drawableType, packageName);
        // The login and register button images each come as a base name, a _press name and a
        // _selector name. All three are looked up separately, so a missing _press image leaves
        // only that field at 0.
        RR.drawable.tw_login_to_login_selector = res.getIdentifier("tw_login_to_login_selector", drawableType, packageName);
        RR.drawable.tw_login_to_register = res.getIdentifier("tw_login_to_register", drawableType, packageName);
        RR.drawable.tw_login_to_register_press = res.getIdentifier("tw_login_to_register_press", drawableType, packageName);
        RR.drawable.tw_login_to_register_selector = res.getIdentifier("tw_login_to_register_selector", drawableType, packageName);
        RR.drawable.tw_pass_horizontal_line = res.getIdentifier("tw_pass_horizontal_line", drawableType, packageName);
        RR.drawable.tw_pay_alipay_bgl = res.getIdentifier("tw_pay_alipay_bgl", drawableType, packageName);
        RR.drawable.tw_pay_ensure_btn = res.getIdentifier("tw_pay_ensure_btn", drawableType, packageName);
        RR.drawable.tw_pay_ensure_btn_bg = res.getIdentifier("tw_pay_ensure_btn_bg", drawableType, packageName);
        RR.drawable.tw_pay_ensure_btn_press = res.getIdentifier("tw_pay_ensure_btn_press", drawableType, packageName);
        RR.drawable.tw_pay_jcard_bg = res.getIdentifier("tw_pay_jcard_bg", drawableType, packageName);
        RR.drawable.tw_pay_mobile_bg = res.getIdentifier("tw_pay_mobile_bg", drawableType, packageName);
        RR.drawable.tw_pay_more_bg = res.getIdentifier("tw_pay_more_bg", drawableType, packageName);
        RR.drawable.tw_pay_telecom_bg = res.getIdentifier("tw_pay_telecom_bg", drawableType, packageName);
        RR.drawable.tw_pay_unicom_bg = res.getIdentifier("tw_pay_unicom_bg", drawableType, packageName);
        RR.drawable.tw_progress_large = res.getIdentifier("tw_progress_large", drawableType, packageName);
        RR.drawable.tw_registerbox_off = res.getIdentifier("tw_registerbox_off", drawableType, packageName);
        RR.drawable.tw_registerbox_on = res.getIdentifier("tw_registerbox_on", drawableType, packageName);
        RR.drawable.tw_selector_blue = res.getIdentifier("tw_selector_blue", drawableType, packageName);
        RR.drawable.tw_register_auto_selector = res.getIdentifier("tw_register_auto_selector", drawableType, packageName);
        RR.drawable.tw_selector_green = res.getIdentifier("tw_selector_green", drawableType, packageName);
        RR.drawable.tw_square_checkbox_button = res.getIdentifier("tw_square_checkbox_button", drawableType, packageName);
        // Pairs with the string of the same name looked up earlier. This call passes drawableType,
        // so its ID goes to RR.drawable.tw_title_back and leaves RR.string.tw_title_back
        // untouched.
        RR.drawable.tw_title_back = res.getIdentifier("tw_title_back", drawableType, packageName);
        RR.drawable.tw_title_back_bg = res.getIdentifier("tw_title_back_bg", drawableType, packageName);
        RR.drawable.tw_title_back_press = res.getIdentifier("tw_title_back_press", drawableType, packageName);
        RR.drawable.tw_title_bg = res.getIdentifier("tw_title_bg", drawableType, packageName);
        RR.drawable.tw_title_right = res.getIdentifier("tw_title_right", drawableType, packageName);
        RR.drawable.tw_title_right_bg = res.getIdentifier("tw_title_right_bg", drawableType, packageName);
        RR.drawable.tw_title_right_press = res.getIdentifier("tw_title_right_press", drawableType, packageName);
        RR.drawable.tw_top_close = res.getIdentifier("tw_top_close", drawableType, packageName);
        RR.drawable.tw_true = res.getIdentifier("tw_true", drawableType, packageName);
        RR.drawable.tw_xline = res.getIdentifier("tw_xline", drawableType, packageName);
        RR.drawable.tw_input_bg1 = res.getIdentifier("tw_input_bg1", drawableType, packageName);
        RR.drawable.tw_inputlayoutbg = res.getIdentifier("tw_inputlayoutbg", drawableType, packageName);
        RR.drawable.tw_pay_fragement_kinds_portrait = res.getIdentifier("tw_pay_fragement_kinds_portrait", drawableType, packageName);
        RR.drawable.tw_choice_button = res.getIdentifier("tw_choice_button", drawableType, packageName);
        RR.drawable.tw_choice_card_input = res.getIdentifier("tw_choice_card_input", drawableType, packageName);
        RR.drawable.tw_choice_checked = res.getIdentifier("tw_choice_checked", drawableType, packageName);
        RR.drawable.tw_choice_default = res.getIdentifier("tw_choice_default", drawableType, packageName);
        RR.drawable.tw_choice_outer_bg = res.getIdentifier("tw_choice_outer_bg", drawableType, packageName);
        RR.drawable.tw_choice_prompt = res.getIdentifier("tw_choice_prompt", drawableType, packageName);
        RR.drawable.tw_history_dropdown_select = res.getIdentifier("tw_history_dropdown_select", drawableType, packageName);
        RR.drawable.tw_history_dropdown_user = res.getIdentifier("tw_history_dropdown_user", drawableType, packageName);
        RR.drawable.tw_login_bg = res.getIdentifier("tw_login_bg", drawableType, packageName);
        RR.drawable.tw_login_logo = res.getIdentifier("tw_login_logo", drawableType, packageName);
        RR.drawable.tw_login_remote = res.getIdentifier("tw_login_remote", drawableType, packageName);
        RR.drawable.tw_pay_content_bg = res.getIdentifier("tw_pay_content_bg", drawableType, packageName);
        RR.drawable.tw_platform_logo = res.getIdentifier("tw_platform_logo", drawableType, packageName);
        RR.drawable.tw_service_tel = res.getIdentifier("tw_service_tel", drawableType, packageName);
        RR.drawable.tw_login_default_del = res.getIdentifier("tw_login_default_del", drawableType, packageName);
        RR.drawable.tw_progressdialog_bg = res.getIdentifier("tw_progressdialog_bg", drawableType, packageName);
        RR.drawable.tw_progressdialog_icon = res.getIdentifier("tw_progressdialog_icon", drawableType, packageName);
        RR.drawable.tw_flow_image = res.getIdentifier("tw_flow_image", drawableType, packageName);
        RR.drawable.tw_alipay_info = res.getIdentifier("tw_alipay_info", drawableType, packageName);
        RR.drawable.tw_dialog_error = res.getIdentifier("tw_dialog_error", drawableType, packageName);
        // Drawable half of the tw_pay_alipay and tw_pay_wechat names also looked up as strings.
        // The _press variant two lines down is its own resource with its own field.
        RR.drawable.tw_pay_alipay = res.getIdentifier("tw_pay_alipay", drawableType, packageName);
        RR.drawable.tw_pay_wechat = res.getIdentifier("tw_pay_wechat", drawableType, packageName);
        RR.drawable.tw_pay_alipay_press = res.getIdentifier("tw_pay_alipay_press", drawableType, packageName);
        RR.drawable.tw_pay_help_1_item_bg = res.getIdentifier("tw_pay_help_1_item_bg", drawableType, packageName);
        RR.drawable.tw_pay_help_2_item_bg = res.getIdentifier("tw_pay_help_2_item_bg", drawableType, packageName);
        RR.drawable.tw_pay_help_2_item_bg_2 = res.getIdentifier("tw_pay_help_2_item_bg_2", drawableType, packageName);
        RR.drawable.tw_pay_help_behind_collapse = res.getIdentifier("tw_pay_help_behind_collapse", drawableType, packageName);
        RR.drawable.tw_pay_help_behind_expand = res.getIdentifier("tw_pay_help_behind_expand", drawableType, packageName);
        RR.drawable.tw_pay_help_front_collapse = res.getIdentifier("tw_pay_help_front_collapse", drawableType, packageName);
        RR.drawable.tw_pay_help_front_expand = res.getIdentifier("tw_pay_help_front_expand", drawableType, packageName);
        RR.drawable.tw_pay_help_jiao = res.getIdentifier("tw_pay_help_jiao", drawableType, packageName);
        RR.drawable.tw_pay_jcard = res.getIdentifier("tw_pay_jcard", drawableType, packageName);
        // The payment images follow a base-and-_press pattern. Each half of a pair is looked up
        // alone, so the pair can be half resolved if only one file exists.
        RR.drawable.tw_pay_jcard_press = res.getIdentifier("tw_pay_jcard_press", drawableType, packageName);
        RR.drawable.tw_pay_mobile = res.getIdentifier("tw_pay_mobile", drawableType, packageName);
        RR.drawable.tw_pay_mobile_press = res.getIdentifier("tw_pay_mobile_press", drawableType, packageName);
        RR.drawable.tw_pay_more = res.getIdentifier("tw_pay_more", drawableType, packageName);
        RR.drawable.tw_pay_more_press = res.getIdentifier("tw_pay_more_press", drawableType, packageName);
        RR.drawable.tw_pay_telecom = res.getIdentifier("tw_pay_telecom", drawableType, packageName);
        RR.drawable.tw_pay_telecom_press = res.getIdentifier("tw_pay_telecom_press", drawableType, packageName);
        RR.drawable.tw_pay_unicom = res.getIdentifier("tw_pay_unicom", drawableType, packageName);
        RR.drawable.tw_pay_unicom_press = res.getIdentifier("tw_pay_unicom_press", drawableType, packageName);
        RR.drawable.tw_bbs_menu_top = res.getIdentifier("tw_bbs_menu_top", drawableType, packageName);
        RR.drawable.tw_bbs_menu_top_press = res.getIdentifier("tw_bbs_menu_top_press", drawableType, packageName);
        RR.drawable.tw_bbs_menu_mid = res.getIdentifier("tw_bbs_menu_mid", drawableType, packageName);
        RR.drawable.tw_bbs_menu_mid_press = res.getIdentifier("tw_bbs_menu_mid_press", drawableType, packageName);
        RR.drawable.tw_bbs_menu_bottom = res.getIdentifier("tw_bbs_menu_bottom", drawableType, packageName);
        RR.drawable.tw_bbs_menu_bottom_press = res.getIdentifier("tw_bbs_menu_bottom_press", drawableType, packageName);
        // The three bbs menu selectors are looked up after the six images they sit beside. The
        // order of these lookups has no effect, since each stores only its own ID.
        RR.drawable.tw_bbs_menu_top_selector = res.getIdentifier("tw_bbs_menu_top_selector", drawableType, packageName);
        RR.drawable.tw_bbs_menu_mid_selector = res.getIdentifier("tw_bbs_menu_mid_selector", drawableType, packageName);
        RR.drawable.tw_bbs_menu_bottom_selector = res.getIdentifier("tw_bbs_menu_bottom_selector", drawableType, packageName);
        RR.drawable.tw_bbs_logo = res.getIdentifier("tw_bbs_logo", drawableType, packageName);
        RR.drawable.tw_webview_goforward = res.getIdentifier("tw_webview_goforward", drawableType, packageName);
        RR.drawable.tw_webview_goback = res.getIdentifier("tw_webview_goback", drawableType, packageName);
        RR.drawable.tw_webview_goback_selector = res.getIdentifier("tw_webview_goback_selector", drawableType, packageName);
        RR.drawable.tw_webview_goforward_selector = res.getIdentifier("tw_webview_goforward_selector", drawableType, packageName);
        RR.drawable.tw_bbs_icon = res.getIdentifier("tw_bbs_icon", drawableType, packageName);
        // password and repeat_enter have no prefix. Any drawable with either of these exact names
        // in the package resolves here, whichever code supplied it.
        RR.drawable.password = res.getIdentifier("password", drawableType, packageName);
        RR.drawable.repeat_enter = res.getIdentifier("repeat_enter", drawableType, packageName);
        RR.drawable.tw_pop_back = res.getIdentifier("tw_pop_back", drawableType, packageName);
        // tw_checkbox_true is assigned before tw_checkbox_false here, although RR.drawable
        // declares them the other way round. Assignment goes by field name, so the difference in
        // order has no effect.
        RR.drawable.tw_checkbox_true = res.getIdentifier("tw_checkbox_true", drawableType, packageName);
        RR.drawable.tw_checkbox_false = res.getIdentifier("tw_checkbox_false", drawableType, packageName);
        RR.drawable.tw_checkbox_autologin = res.getIdentifier("tw_checkbox_autologin", drawableType, packageName);


        // Layout lookups. An ID from this group goes to LayoutInflater.inflate or
        // Activity.setContentView, where an ID of 0 throws Resources.NotFoundException. The
        // failure appears when the screen is built, not during init.
        RR.layout.tw_floatview_left_bg = res.getIdentifier("tw_floatview_left_bg", layoutType, packageName);
        RR.layout.tw_floatview_right_bg = res.getIdentifier("tw_floatview_right_bg", layoutType, packageName);
        RR.layout.tw_service_floatwindow = res.getIdentifier("tw_service_floatwindow", layoutType, packageName);
        RR.layout.tw_floatview_popumenu = res.getIdentifier("tw_floatview_popumenu", layoutType, packageName);
        RR.layout.tw_getgiftcode_pop = res.getIdentifier("tw_getgiftcode_pop", layoutType, packageName);
        RR.layout.tw_downloadgame_sure = res.getIdentifier("tw_downloadgame_sure", layoutType, packageName);
        RR.layout.tw_personcenter_gameintroduce = res.getIdentifier("tw_personcenter_gameintroduce", layoutType, packageName);
        RR.layout.tw_msg_fragment_detail = res.getIdentifier("tw_msg_fragment_detail", layoutType, packageName);
        RR.layout.tw_gift_fragment_detail = res.getIdentifier("tw_gift_fragment_detail", layoutType, packageName);
        RR.layout.tw_listview_fragment_personcenter_gift = res.getIdentifier("tw_listview_fragment_personcenter_gift", layoutType, packageName);
        RR.layout.tw_notificationbar = res.getIdentifier("tw_notificationbar", layoutType, packageName);
        RR.layout.tw_listview_fragment_personcenter_download = res.getIdentifier("tw_listview_fragment_personcenter_download", layoutType, packageName);
        RR.layout.tw_listview_fragment_personcenter_msg = res.getIdentifier("tw_listview_fragment_personcenter_msg", layoutType, packageName);
        // pay_result is the one layout here without the tw_ prefix. It resolves only to a layout
        // of exactly that name.
        RR.layout.pay_result = res.getIdentifier("pay_result", layoutType, packageName);
        RR.layout.tw_personcenter_msg_fragment = res.getIdentifier("tw_personcenter_msg_fragment", layoutType, packageName);
        RR.layout.tw_personcenter_homepage_fragment = res.getIdentifier("tw_personcenter_homepage_fragment", layoutType, packageName);
        RR.layout.tw_personcenter_gift_fragment = res.getIdentifier("tw_personcenter_gift_fragment", layoutType, packageName);
        RR.layout.tw_personcenter_download_fragment = res.getIdentifier("tw_personcenter_download_fragment", layoutType, packageName);
        RR.layout.tw_pay_gridview_item = res.getIdentifier("tw_pay_gridview_item", layoutType, packageName);
        RR.layout.tw_account_register_quick = res.getIdentifier("tw_account_register_quick", layoutType, packageName);
        RR.layout.tw_forget_password = res.getIdentifier("tw_forget_password", layoutType, packageName);
        RR.layout.tw_forgetpwdemail_layout = res.getIdentifier("tw_forgetpwdemail_layout", layoutType, packageName);
        // tw_frame, tw_game_content and tw_game_main name layout files. tw_game_main is also a
        // view ID in the id group, and that lookup returns a different number.
        RR.layout.tw_frame = res.getIdentifier("tw_frame", layoutType, packageName);
        RR.layout.tw_game_content = res.getIdentifier("tw_game_content", layoutType, packageName);
        RR.layout.tw_game_main = res.getIdentifier("tw_game_main", layoutType, packageName);
        RR.layout.tw_login = res.getIdentifier("tw_login", layoutType, packageName);
        RR.layout.tw_pay_way = res.getIdentifier("tw_pay_way", layoutType, packageName);
        RR.layout.tw_pay_way_webview = res.getIdentifier("tw_pay_way_webview", layoutType, packageName);
        RR.layout.tw_login_history_popup = res.getIdentifier("tw_login_history_popup", layoutType, packageName);
        RR.layout.tw_tel_area_popup = res.getIdentifier("tw_tel_area_popup", layoutType, packageName);
        RR.layout.tw_network_error = res.getIdentifier("tw_network_error", layoutType, packageName);
        RR.layout.tw_pay_center = res.getIdentifier("tw_pay_center", layoutType, packageName);
        RR.layout.tw_pay_choice_money = res.getIdentifier("tw_pay_choice_money", layoutType, packageName);
        RR.layout.tw_pay_choice_money_card = res.getIdentifier("tw_pay_choice_money_card", layoutType, packageName);
        RR.layout.tw_pay_frame = res.getIdentifier("tw_pay_frame", layoutType, packageName);
        RR.layout.tw_personcenter_frame = res.getIdentifier("tw_personcenter_frame", layoutType, packageName);
        RR.layout.tw_pay_help = res.getIdentifier("tw_pay_help", layoutType, packageName);
        RR.layout.tw_pay_help_2_item = res.getIdentifier("tw_pay_help_2_item", layoutType, packageName);
        RR.layout.tw_pay_help_3_item = res.getIdentifier("tw_pay_help_3_item", layoutType, packageName);
        RR.layout.tw_pay_help_list_item = res.getIdentifier("tw_pay_help_list_item", layoutType, packageName);
        RR.layout.tw_pay_more = res.getIdentifier("tw_pay_more", layoutType, packageName);
        RR.layout.tw_pay_pass = res.getIdentifier("tw_pay_pass", layoutType, packageName);
        RR.layout.tw_progressdialog = res.getIdentifier("tw_progressdialog", layoutType, packageName);
        RR.layout.tw_register = res.getIdentifier("tw_register", layoutType, packageName);
        RR.layout.tw_register_agreement = res.getIdentifier("tw_register_agreement", layoutType, packageName);
        RR.layout.tw_register_title = res.getIdentifier("tw_register_title", layoutType, packageName);
        RR.layout.tw_set_password = res.getIdentifier("tw_set_password", layoutType, packageName);
        RR.layout.tw_show_home_menu = res.getIdentifier("tw_show_home_menu", layoutType, packageName);
        RR.layout.tw_title_bar = res.getIdentifier("tw_title_bar", layoutType, packageName);
        RR.layout.tw_webview_frame = res.getIdentifier("tw_webview_frame", layoutType, packageName);
        // The layout and the view ID named tw_version_update are distinct resources. A screen
        // built from this layout and a findViewById for that ID use two different fields.
        RR.layout.tw_version_update = res.getIdentifier("tw_version_update", layoutType, packageName);
        RR.layout.tw_personal_center = res.getIdentifier("tw_personal_center", layoutType, packageName);
        RR.layout.tw_changepwd_layout = res.getIdentifier("tw_changepwd_layout", layoutType, packageName);
        RR.layout.tw_bindingphone_layout = res.getIdentifier("tw_bindingphone_layout", layoutType, packageName);
        RR.layout.tw_bindingemail_layout = res.getIdentifier("tw_bindingemail_layout", layoutType, packageName);
        RR.layout.tw_forgetpwd_layout = res.getIdentifier("tw_forgetpwd_layout", layoutType, packageName);
        // These three lookups use the spelling fragement exactly as it appears in the names. A
        // layout spelled any other way would leave these fields at 0.
        RR.layout.tw_pay_fragement_center = res.getIdentifier("tw_pay_fragement_center", layoutType, packageName);
        RR.layout.tw_pay_fragement_kinds = res.getIdentifier("tw_pay_fragement_kinds", layoutType, packageName);
        RR.layout.tw_pay_fragement_money = res.getIdentifier("tw_pay_fragement_money", layoutType, packageName);
        RR.layout.tw_float_mark = res.getIdentifier("tw_float_mark", layoutType, packageName);
        RR.layout.tw_float_menu = res.getIdentifier("tw_float_menu", layoutType, packageName);
        RR.layout.tw_gamenotice = res.getIdentifier("tw_gamenotice", layoutType, packageName);
        RR.layout.tw_dialog_custom = res.getIdentifier("tw_dialog_custom", layoutType, packageName);
        RR.layout.tw_service_center_dialog = res.getIdentifier("tw_service_center_dialog", layoutType, packageName);
        RR.layout.tw_fragment_complaint = res.getIdentifier("tw_fragment_complaint", layoutType, packageName);


        // View ID lookups. findViewById with an ID of 0 matches no view created from layout XML
        // and returns null rather than throwing. A missing ID here therefore surfaces as a null
        // view where it is used.
        RR.id.tw_rg_float_radiogroup_left = res.getIdentifier("tw_rg_float_radiogroup_left", idType, packageName);
        RR.id.tw_rbtn_float_homepage_left = res.getIdentifier("tw_rbtn_float_homepage_left", idType, packageName);
        RR.id.tw_rbtn_float_msg_left = res.getIdentifier("tw_rbtn_float_msg_left", idType, packageName);
        RR.id.tw_rbtn_float_gift_left = res.getIdentifier("tw_rbtn_float_gift_left", idType, packageName);
        RR.id.tw_rbtn_float_suggest_left = res.getIdentifier("tw_rbtn_float_suggest_left", idType, packageName);
        // The right-hand radio group IDs mirror the left-hand ones above. Each is a separate name,
        // so a layout that declares only the left set leaves every _right field at 0.
        RR.id.tw_rg_float_radiogroup_right = res.getIdentifier("tw_rg_float_radiogroup_right", idType, packageName);
        RR.id.tw_rbtn_float_homepage_right = res.getIdentifier("tw_rbtn_float_homepage_right", idType, packageName);
        RR.id.tw_rbtn_float_msg_right = res.getIdentifier("tw_rbtn_float_msg_right", idType, packageName);
        RR.id.tw_rbtn_float_gift_right = res.getIdentifier("tw_rbtn_float_gift_right", idType, packageName);
        RR.id.tw_rbtn_float_suggest_right = res.getIdentifier("tw_rbtn_float_suggest_right", idType, packageName);
        // The account, password and agreement field IDs are matched to views only by number. They
        // find views only in a layout that declares these same names.
        RR.id.tw_account_register_account = res.getIdentifier("tw_account_register_account", idType, packageName);
        RR.id.tw_account_register_password = res.getIdentifier("tw_account_register_password", idType, packageName);
        RR.id.tw_account_register_agreement = res.getIdentifier("tw_account_register_agreement", idType, packageName);
        RR.id.tw_account_register_is_agree = res.getIdentifier("tw_account_register_is_agree", idType, packageName);
        RR.id.tw_account_register_show_password = res.getIdentifier("tw_account_register_show_password", idType, packageName);
        RR.id.tw_register_button = res.getIdentifier("tw_register_button", idType, packageName);
        RR.id.tw_register_login_button = res.getIdentifier("tw_register_login_button", idType, packageName);
        RR.id.tw_password_method_one = res.getIdentifier("tw_password_method_one", idType, packageName);
        RR.id.tw_password_method_two = res.getIdentifier("tw_password_method_two", idType, packageName);
        RR.id.tw_password_i_know = res.getIdentifier("tw_password_i_know", idType, packageName);
        RR.id.tw_findpwd_email_address = res.getIdentifier("tw_findpwd_email_address", idType, packageName);
        RR.id.tw_findpwd_email_code = res.getIdentifier("tw_findpwd_email_code", idType, packageName);
        RR.id.tw_topbar = res.getIdentifier("tw_topbar", idType, packageName);
        RR.id.tw_titlepanel = res.getIdentifier("tw_titlepanel", idType, packageName);
        RR.id.tw_content = res.getIdentifier("tw_content", idType, packageName);
        RR.id.tw_webview_title_bar = res.getIdentifier("tw_webview_title_bar", idType, packageName);
        // The view ID tw_game_main shares its name with a layout resolved in the layout group. As
        // separate types they get separate IDs, and inflating one while finding the other needs
        // the two different fields.
        RR.id.tw_game_main = res.getIdentifier("tw_game_main", idType, packageName);
        RR.id.tw_web_load_progress = res.getIdentifier("tw_web_load_progress", idType, packageName);
        RR.id.tw_game_error_layout = res.getIdentifier("tw_game_error_layout", idType, packageName);
        RR.id.tw_account_layout = res.getIdentifier("tw_account_layout", idType, packageName);
        RR.id.tw_account_login_account = res.getIdentifier("tw_account_login_account", idType, packageName);
        RR.id.tw_account_login_password = res.getIdentifier("tw_account_login_password", idType, packageName);
        RR.id.tw_account_login_more = res.getIdentifier("tw_account_login_more", idType, packageName);
        RR.id.tw_login_forget_password = res.getIdentifier("tw_login_forget_password", idType, packageName);
        RR.id.tw_account_login_reg_tips = res.getIdentifier("tw_account_login_reg_tips", idType, packageName);
        RR.id.tw_account_login_reg = res.getIdentifier("tw_account_login_reg", idType, packageName);
        RR.id.tw_account_login_log = res.getIdentifier("tw_account_login_log", idType, packageName);
        RR.id.tw_facebook_login_button = res.getIdentifier("tw_facebook_login_button", idType, packageName);
        RR.id.tw_login_progress = res.getIdentifier("tw_login_progress", idType, packageName);
        // tw_login_remote exists here as a view ID and in the drawable group as an image. The id
        // lookup with idType is kept apart from the drawable lookup by its type argument.
        RR.id.tw_login_remote = res.getIdentifier("tw_login_remote", idType, packageName);
        // These six payment-choice IDs share their stems with the _str strings looked up earlier.
        // The id names have no suffix, so no name clash arises between the two groups.
        RR.id.tw_point_num_card = res.getIdentifier("tw_point_num_card", idType, packageName);
        RR.id.tw_phone_pay = res.getIdentifier("tw_phone_pay", idType, packageName);
        RR.id.tw_credit_pay = res.getIdentifier("tw_credit_pay", idType, packageName);
        RR.id.tw_paypal_pay = res.getIdentifier("tw_paypal_pay", idType, packageName);
        RR.id.tw_google_play = res.getIdentifier("tw_google_play", idType, packageName);
        RR.id.tw_mol_play = res.getIdentifier("tw_mol_play", idType, packageName);
        RR.id.tw_iv_back_pay_way = res.getIdentifier("tw_iv_back_pay_way", idType, packageName);
        RR.id.tw_iv_close_pay_way = res.getIdentifier("tw_iv_close_pay_way", idType, packageName);
        RR.id.tw_title_pay_way = res.getIdentifier("tw_title_pay_way", idType, packageName);
        RR.id.tw_layout_pay_way_one = res.getIdentifier("tw_layout_pay_way_one", idType, packageName);
        RR.id.tw_layout_pay_way_two = res.getIdentifier("tw_layout_pay_way_two", idType, packageName);
        RR.id.tw_pay_way_line_top = res.getIdentifier("tw_pay_way_line_top", idType, packageName);
        RR.id.tw_pay_way_line_middle = res.getIdentifier("tw_pay_way_line_middle", idType, packageName);
        RR.id.tw_pay_way_line_bottom = res.getIdentifier("tw_pay_way_line_bottom", idType, packageName);
        RR.id.tw_pay_way_webview = res.getIdentifier("tw_pay_way_webview", idType, packageName);
        RR.id.tw_login_del_account = res.getIdentifier("tw_login_del_account", idType, packageName);
        RR.id.tw_login_del_password = res.getIdentifier("tw_login_del_password", idType, packageName);
        RR.id.tw_history_account = res.getIdentifier("tw_history_account", idType, packageName);
        RR.id.tw_account_is_select = res.getIdentifier("tw_account_is_select", idType, packageName);
        RR.id.tw_tel_area_tv = res.getIdentifier("tw_tel_area_tv", idType, packageName);
        RR.id.tw_area_is_select = res.getIdentifier("tw_area_is_select", idType, packageName);
        RR.id.tw_error_image = res.getIdentifier("tw_error_image", idType, packageName);
        RR.id.tw_error_desc = res.getIdentifier("tw_error_desc", idType, packageName);
        RR.id.tw_logout_account = res.getIdentifier("tw_logout_account", idType, packageName);
        RR.id.tw_pay_title_bar_layout = res.getIdentifier("tw_pay_title_bar_layout", idType, packageName);
        RR.id.tw_show_exchange_rate_text = res.getIdentifier("tw_show_exchange_rate_text", idType, packageName);
        RR.id.tw_show_choice_gridview = res.getIdentifier("tw_show_choice_gridview", idType, packageName);
        RR.id.tw_money_count = res.getIdentifier("tw_money_count", idType, packageName);
        RR.id.tw_money_unit = res.getIdentifier("tw_money_unit", idType, packageName);
        RR.id.tw_choice_result = res.getIdentifier("tw_choice_result", idType, packageName);
        RR.id.tw_sure_button = res.getIdentifier("tw_sure_button", idType, packageName);
        RR.id.tw_show_exchange_rate_text_card = res.getIdentifier("tw_show_exchange_rate_text_card", idType, packageName);
        RR.id.tw_show_choice_gridview_card = res.getIdentifier("tw_show_choice_gridview_card", idType, packageName);
        RR.id.tw_choice_result_card = res.getIdentifier("tw_choice_result_card", idType, packageName);
        // tw_cardIDText, tw_cardId and tw_passWordText must match the case used in the layout's
        // @+id declarations. A view declared with any other capitalisation leaves its field at 0.
        RR.id.tw_cardIDText = res.getIdentifier("tw_cardIDText", idType, packageName);
        RR.id.tw_cardId = res.getIdentifier("tw_cardId", idType, packageName);
        RR.id.tw_passWordText = res.getIdentifier("tw_passWordText", idType, packageName);
        RR.id.tw_cardPassword = res.getIdentifier("tw_cardPassword", idType, packageName);
        RR.id.tw_sure_button_card = res.getIdentifier("tw_sure_button_card", idType, packageName);
        RR.id.tw_personcenter_homepage = res.getIdentifier("tw_personcenter_homepage", idType, packageName);
        RR.id.tw_personcenter_msg = res.getIdentifier("tw_personcenter_msg", idType, packageName);
        RR.id.tw_personcenter_gift = res.getIdentifier("tw_personcenter_gift", idType, packageName);
        RR.id.tw_personcenter_bbs = res.getIdentifier("tw_personcenter_bbs", idType, packageName);
        RR.id.tw_pay_center = res.getIdentifier("tw_pay_center", idType, packageName);
        RR.id.tw_frame_scroll = res.getIdentifier("tw_frame_scroll", idType, packageName);
        RR.id.tw_scrollview_pay_fragment = res.getIdentifier("tw_scrollview_pay_fragment", idType, packageName);
        RR.id.tw_help_scroll = res.getIdentifier("tw_help_scroll", idType, packageName);
        RR.id.tw_help_change = res.getIdentifier("tw_help_change", idType, packageName);
        RR.id.tw_icon_show_2 = res.getIdentifier("tw_icon_show_2", idType, packageName);
        RR.id.tw_text_2 = res.getIdentifier("tw_text_2", idType, packageName);
        RR.id.tw_icon_2 = res.getIdentifier("tw_icon_2", idType, packageName);
        RR.id.tw_pay_help_3_item_image = res.getIdentifier("tw_pay_help_3_item_image", idType, packageName);
        RR.id.tw_pay_help_3_item_tv = res.getIdentifier("tw_pay_help_3_item_tv", idType, packageName);
        RR.id.tw_icon_show = res.getIdentifier("tw_icon_show", idType, packageName);
        RR.id.tw_text = res.getIdentifier("tw_text", idType, packageName);
        RR.id.tw_icon = res.getIdentifier("tw_icon", idType, packageName);
        RR.id.tw_pay_pass_exit = res.getIdentifier("tw_pay_pass_exit", idType, packageName);
        RR.id.tw_pay_success_tips = res.getIdentifier("tw_pay_success_tips", idType, packageName);
        RR.id.tw_pay_pass_show_result = res.getIdentifier("tw_pay_pass_show_result", idType, packageName);
        RR.id.tw_login_progress_dialog = res.getIdentifier("tw_login_progress_dialog", idType, packageName);
        RR.id.tw_login_remote_dialog = res.getIdentifier("tw_login_remote_dialog", idType, packageName);
        RR.id.tw_progressdialog_content = res.getIdentifier("tw_progressdialog_content", idType, packageName);
        // tw_account_register_quick is also a layout name. This lookup passes idType, so the
        // result is the view ID and not the layout's.
        RR.id.tw_account_register_quick = res.getIdentifier("tw_account_register_quick", idType, packageName);
        RR.id.tw_set_password_old = res.getIdentifier("tw_set_password_old", idType, packageName);
        RR.id.tw_set_password_new = res.getIdentifier("tw_set_password_new", idType, packageName);
        RR.id.tw_set_password_confirm = res.getIdentifier("tw_set_password_confirm", idType, packageName);
        RR.id.tw_home_game_guide = res.getIdentifier("tw_home_game_guide", idType, packageName);
        RR.id.tw_home_game_exchange = res.getIdentifier("tw_home_game_exchange", idType, packageName);
        RR.id.tw_home_feedback = res.getIdentifier("tw_home_feedback", idType, packageName);
        RR.id.tw_bbs_game_icon = res.getIdentifier("tw_bbs_game_icon", idType, packageName);
        // Two families of title bar IDs are resolved: tw_title_bar_* and tw_title_*_id. They are
        // different names, so a layout that declares only one family leaves the other family's
        // fields at 0.
        RR.id.tw_title_bar_button_left = res.getIdentifier("tw_title_bar_button_left", idType, packageName);
        RR.id.tw_title_bar_title = res.getIdentifier("tw_title_bar_title", idType, packageName);
        RR.id.tw_title_bar_progressbar = res.getIdentifier("tw_title_bar_progressbar", idType, packageName);
        RR.id.tw_title_bar_button_right = res.getIdentifier("tw_title_bar_button_right", idType, packageName);
        RR.id.tw_title_left_btn_id = res.getIdentifier("tw_title_left_btn_id", idType, packageName);
        RR.id.tw_title_progress_bar_id = res.getIdentifier("tw_title_progress_bar_id", idType, packageName);
        RR.id.tw_title_right_btn_id = res.getIdentifier("tw_title_right_btn_id", idType, packageName);
        RR.id.tw_title_txt_id = res.getIdentifier("tw_title_txt_id", idType, packageName);
        // tw_webview_goForward and tw_webview_goBack keep a capital letter. The drawables
        // tw_webview_goforward and tw_webview_goback are lower case. They are different names in
        // different types, and each must match its own resource exactly.
        RR.id.tw_webview_goForward = res.getIdentifier("tw_webview_goForward", idType, packageName);
        RR.id.tw_webview_goBack = res.getIdentifier("tw_webview_goBack", idType, packageName);
        RR.id.tw_webview_control = res.getIdentifier("tw_webview_control", idType, packageName);
        RR.id.tw_bbs_game_name = res.getIdentifier("tw_bbs_game_name", idType, packageName);
        RR.id.tw_frame_service_tel = res.getIdentifier("tw_frame_service_tel", idType, packageName);
        RR.id.tw_webview_layout = res.getIdentifier("tw_webview_layout", idType, packageName);
        RR.id.tw_title = res.getIdentifier("tw_title", idType, packageName);
        RR.id.tw_version_update = res.getIdentifier("tw_version_update", idType, packageName);
        RR.id.tw_progress_tip = res.getIdentifier("tw_progress_tip", idType, packageName);
        RR.id.tw_time = res.getIdentifier("tw_time", idType, packageName);
        RR.id.tw_personal_center_changebindphone_layout = res.getIdentifier("tw_personal_center_changebindphone_layout", idType, packageName);
        RR.id.tw_personal_center_changebindemail_layout = res.getIdentifier("tw_personal_center_changebindemail_layout", idType, packageName);
        RR.id.tw_personal_center_changebindphone_status = res.getIdentifier("tw_personal_center_changebindphone_status", idType, packageName);
        RR.id.tw_personal_center_changebindemail_status = res.getIdentifier("tw_personal_center_changebindemail_status", idType, packageName);
        RR.id.tw_personal_center_changepwd_layout = res.getIdentifier("tw_personal_center_changepwd_layout", idType, packageName);
        RR.id.tw_personal_center_persondata_layout = res.getIdentifier("tw_personal_center_persondata_layout", idType, packageName);
        RR.id.tw_changepwd_confirm_btn = res.getIdentifier("tw_changepwd_confirm_btn", idType, packageName);
        RR.id.tw_changepwd_confirm_pwd = res.getIdentifier("tw_changepwd_confirm_pwd", idType, packageName);
        RR.id.tw_changepwd_new_pwd = res.getIdentifier("tw_changepwd_new_pwd", idType, packageName);
        RR.id.tw_changepwd_old_pwd = res.getIdentifier("tw_changepwd_old_pwd", idType, packageName);
        RR.id.tw_bindingphone_code_btn = res.getIdentifier("tw_bindingphone_code_btn", idType, packageName);
        RR.id.tw_bindingemail_code_btn = res.getIdentifier("tw_bindingemail_code_btn", idType, packageName);
        RR.id.tw_bindingphone_code_edit = res.getIdentifier("tw_bindingphone_code_edit", idType, packageName);
        // tw_bindingphone_phone_Btn ends in an upper-case B, unlike tw_bindingphone_code_btn three
        // lines above. The lookup uses each name's own casing.
        RR.id.tw_bindingphone_phone_Btn = res.getIdentifier("tw_bindingphone_phone_Btn", idType, packageName);
        RR.id.tw_bindingphone_phone_edit = res.getIdentifier("tw_bindingphone_phone_edit", idType, packageName);
        RR.id.tw_bindingphone_tips = res.getIdentifier("tw_bindingphone_tips", idType, packageName);
        RR.id.tw_bindingemail_address_edit = res.getIdentifier("tw_bindingemail_address_edit", idType, packageName);
        RR.id.tw_bindingemail_code_edit = res.getIdentifier("tw_bindingemail_code_edit", idType, packageName);
        RR.id.tw_bindingemail_code_Btn = res.getIdentifier("tw_bindingemail_code_Btn", idType, packageName);
        RR.id.tw_bindingemail_submit_btn = res.getIdentifier("tw_bindingemail_submit_btn", idType, packageName);
        RR.id.tw_forgetpwd_account_edit = res.getIdentifier("tw_forgetpwd_account_edit", idType, packageName);
        RR.id.tw_forgetpwd_code_btn = res.getIdentifier("tw_forgetpwd_code_btn", idType, packageName);
        RR.id.tw_forgetpwd_submit_btn = res.getIdentifier("tw_forgetpwd_submit_btn", idType, packageName);
        RR.id.tw_forgetpwd_code_edit = res.getIdentifier("tw_forgetpwd_code_edit", idType, packageName);
        RR.id.tw_forgetpwd_phone_btn = res.getIdentifier("tw_forgetpwd_phone_btn", idType, packageName);
        RR.id.tw_forgetpwd_phone_edit = res.getIdentifier("tw_forgetpwd_phone_edit", idType, packageName);
        RR.id.tw_pay_kinds = res.getIdentifier("tw_pay_kinds", idType, packageName);
        RR.id.tw_pay_money = res.getIdentifier("tw_pay_money", idType, packageName);
        RR.id.tw_pay_fragment_pay_money = res.getIdentifier("tw_pay_fragment_pay_money", idType, packageName);
        RR.id.tw_pay_fragment_pay_game = res.getIdentifier("tw_pay_fragment_pay_game", idType, packageName);
        RR.id.tw_pay_fragment_pay_account = res.getIdentifier("tw_pay_fragment_pay_account", idType, packageName);
        RR.id.tw_pay_fragment_pay_card_layout = res.getIdentifier("tw_pay_fragment_pay_card_layout", idType, packageName);
        RR.id.tw_pay_account_layout = res.getIdentifier("tw_pay_account_layout", idType, packageName);
        RR.id.tw_pay_game_layout = res.getIdentifier("tw_pay_game_layout", idType, packageName);
        // Mixed-case ID names such as tw_floatPersoncenter and tw_floatClose resolve only if the
        // layout declares them with identical case.
        RR.id.tw_floatPersoncenter = res.getIdentifier("tw_floatPersoncenter", idType, packageName);
        RR.id.tw_floatClose = res.getIdentifier("tw_floatClose", idType, packageName);
        RR.id.tw_img_gamenotife = res.getIdentifier("tw_img_gamenotife", idType, packageName);
        RR.id.tw_tv_noticetitle = res.getIdentifier("tw_tv_noticetitle", idType, packageName);
        RR.id.tw_img_closegamenotice = res.getIdentifier("tw_img_closegamenotice", idType, packageName);
        RR.id.tw_ll_login_progress = res.getIdentifier("tw_ll_login_progress", idType, packageName);
        RR.id.tw_personcenter_fragment = res.getIdentifier("tw_personcenter_fragment", idType, packageName);
        RR.id.tw_msg_img = res.getIdentifier("tw_msg_img", idType, packageName);
        RR.id.tw_tv_msg_title = res.getIdentifier("tw_tv_msg_title", idType, packageName);
        RR.id.tw_tv_msg_date = res.getIdentifier("tw_tv_msg_date", idType, packageName);
        RR.id.tw_msg_gotomsg = res.getIdentifier("tw_msg_gotomsg", idType, packageName);
        RR.id.tw_tv_msg_content = res.getIdentifier("tw_tv_msg_content", idType, packageName);
        RR.id.tw_listview_fragment_msg = res.getIdentifier("tw_listview_fragment_msg", idType, packageName);
        RR.id.tw_listview_fragment_download = res.getIdentifier("tw_listview_fragment_download", idType, packageName);
        RR.id.tw_img_gameicon = res.getIdentifier("tw_img_gameicon", idType, packageName);
        RR.id.tw_tv_gamename = res.getIdentifier("tw_tv_gamename", idType, packageName);
        RR.id.tw_tv_game_introduce = res.getIdentifier("tw_tv_game_introduce", idType, packageName);
        RR.id.tw_btn_download = res.getIdentifier("tw_btn_download", idType, packageName);
        // The notification IDs have no tw_ prefix. They resolve to any view ID of exactly those
        // names in the package.
        RR.id.tv_notify_percentum = res.getIdentifier("tv_notify_percentum", idType, packageName);
        RR.id.pb_notify = res.getIdentifier("pb_notify", idType, packageName);
        RR.id.tv_notify_apkname = res.getIdentifier("tv_notify_apkname", idType, packageName);
        RR.id.tv_notify_apklength = res.getIdentifier("tv_notify_apklength", idType, packageName);
        RR.id.tv_notify_speed = res.getIdentifier("tv_notify_speed", idType, packageName);
        RR.id.img_notify_gameicon = res.getIdentifier("img_notify_gameicon", idType, packageName);
        RR.id.tw_rbtn_gift_allgift = res.getIdentifier("tw_rbtn_gift_allgift", idType, packageName);
        RR.id.tw_rbtn_gift_alreadygift = res.getIdentifier("tw_rbtn_gift_alreadygift", idType, packageName);
        RR.id.tw_ll_getgiftdata = res.getIdentifier("tw_ll_getgiftdata", idType, packageName);
        RR.id.tw_listview_fragment_gift = res.getIdentifier("tw_listview_fragment_gift", idType, packageName);
        RR.id.tw_gift_gameicon = res.getIdentifier("tw_gift_gameicon", idType, packageName);
        RR.id.tw_tv_gift_name = res.getIdentifier("tw_tv_gift_name", idType, packageName);
        RR.id.tw_tv_gift_surplus = res.getIdentifier("tw_tv_gift_surplus", idType, packageName);
        RR.id.tw_tv_gift_deadline = res.getIdentifier("tw_tv_gift_deadline", idType, packageName);
        RR.id.tw_btn_getgift = res.getIdentifier("tw_btn_getgift", idType, packageName);
        RR.id.tw_gift_gameicon_detail = res.getIdentifier("tw_gift_gameicon_detail", idType, packageName);
        RR.id.tw_tv_gift_name_detail = res.getIdentifier("tw_tv_gift_name_detail", idType, packageName);
        RR.id.tw_tv_gift_surplus_detail = res.getIdentifier("tw_tv_gift_surplus_detail", idType, packageName);
        RR.id.tw_tv_gift_deadline_detail = res.getIdentifier("tw_tv_gift_deadline_detail", idType, packageName);
        RR.id.tw_tv_back_detail = res.getIdentifier("tw_tv_back_detail", idType, packageName);
        RR.id.tw_tv_gift_content_detail = res.getIdentifier("tw_tv_gift_content_detail", idType, packageName);
        RR.id.tw_btn_lookforgamecode = res.getIdentifier("tw_btn_lookforgamecode", idType, packageName);
        RR.id.tw_btn_lookforgamecode_port = res.getIdentifier("tw_btn_lookforgamecode_port", idType, packageName);
        RR.id.tw_tv_gift_getgift_detail = res.getIdentifier("tw_tv_gift_getgift_detail", idType, packageName);
        RR.id.tw_tv_msg_account_detail = res.getIdentifier("tw_tv_msg_account_detail", idType, packageName);
        RR.id.tw_tv_msg_content_detail = res.getIdentifier("tw_tv_msg_content_detail", idType, packageName);
        RR.id.tw_tv_msg_from_detail = res.getIdentifier("tw_tv_msg_from_detail", idType, packageName);
        RR.id.tw_tv_msg_date_detail = res.getIdentifier("tw_tv_msg_date_detail", idType, packageName);
        RR.id.tw_tv_msg_back_detail = res.getIdentifier("tw_tv_msg_back_detail", idType, packageName);
        RR.id.tw_img_detail_gameicon = res.getIdentifier("tw_img_detail_gameicon", idType, packageName);
        RR.id.tw_tv_detail_gamename = res.getIdentifier("tw_tv_detail_gamename", idType, packageName);
        RR.id.tw_tv_detail_gameintroduce = res.getIdentifier("tw_tv_detail_gameintroduce", idType, packageName);
        RR.id.tw_img_detail_back = res.getIdentifier("tw_img_detail_back", idType, packageName);
        RR.id.tw_img_icon_suregame = res.getIdentifier("tw_img_icon_suregame", idType, packageName);
        RR.id.tw_tv_gamename_suregame = res.getIdentifier("tw_tv_gamename_suregame", idType, packageName);
        // tw_download_cencal is searched with this exact spelling. A view ID declared under a
        // different spelling would not be found.
        RR.id.tw_download_cencal = res.getIdentifier("tw_download_cencal", idType, packageName);
        RR.id.tw_download_sure = res.getIdentifier("tw_download_sure", idType, packageName);
        RR.id.tw_relat_gifttitle = res.getIdentifier("tw_relat_gifttitle", idType, packageName);
        RR.id.tw_relat_giftcode = res.getIdentifier("tw_relat_giftcode", idType, packageName);
        RR.id.tw_relat_getgift_getting = res.getIdentifier("tw_relat_getgift_getting", idType, packageName);
        RR.id.tw_img_icon_giftdetail = res.getIdentifier("tw_img_icon_giftdetail", idType, packageName);
        RR.id.tw_giftname_detail = res.getIdentifier("tw_giftname_detail", idType, packageName);
        RR.id.tw_tv_giftcode = res.getIdentifier("tw_tv_giftcode", idType, packageName);
        RR.id.tw_getgiftcode_copy = res.getIdentifier("tw_getgiftcode_copy", idType, packageName);
        RR.id.tw_rl_float_layout = res.getIdentifier("tw_rl_float_layout", idType, packageName);
        // Besides the _left and _right sets, a third unsuffixed set of float radio IDs is
        // resolved. The three sets are independent names, and any of them can resolve on its own.
        RR.id.tw_rg_float_radiogroup = res.getIdentifier("tw_rg_float_radiogroup", idType, packageName);
        RR.id.tw_rbtn_float_homepage = res.getIdentifier("tw_rbtn_float_homepage", idType, packageName);
        RR.id.tw_rbtn_float_msg = res.getIdentifier("tw_rbtn_float_msg", idType, packageName);
        RR.id.tw_rbtn_float_gift = res.getIdentifier("tw_rbtn_float_gift", idType, packageName);
        RR.id.tw_rbtn_float_suggest = res.getIdentifier("tw_rbtn_float_suggest", idType, packageName);
        RR.id.img_floatwindows = res.getIdentifier("img_floatwindows", idType, packageName);
        // The four tw_contorl_center IDs use the spelling contorl. Only views declared with that
        // same spelling resolve.
        RR.id.tw_contorl_center_promtlayout = res.getIdentifier("tw_contorl_center_promtlayout", idType, packageName);
        RR.id.tw_contorl_center_inputlayout = res.getIdentifier("tw_contorl_center_inputlayout", idType, packageName);
        RR.id.tw_contorl_center_clauselayout = res.getIdentifier("tw_contorl_center_clauselayout", idType, packageName);
        RR.id.tw_contorl_center_buttomlayout = res.getIdentifier("tw_contorl_center_buttomlayout", idType, packageName);
        RR.id.tw_titlebar = res.getIdentifier("tw_titlebar", idType, packageName);
        // phone_binding, game_specifiedmsglayout and ll_dialogcustom carry no tw_ prefix. They
        // resolve only to IDs of exactly these names.
        RR.id.phone_binding = res.getIdentifier("phone_binding", idType, packageName);
        RR.id.game_specifiedmsglayout = res.getIdentifier("game_specifiedmsglayout", idType, packageName);
        RR.id.ll_dialogcustom = res.getIdentifier("ll_dialogcustom", idType, packageName);
        RR.id.tw_content_fl = res.getIdentifier("tw_content_fl", idType, packageName);
        // Last lookups in init. Once these return, every field that has a lookup line holds either
        // its resource ID or 0.
        RR.id.tw_call_center_rb = res.getIdentifier("tw_call_center_rb", idType, packageName);
        RR.id.tw_complaint_rb = res.getIdentifier("tw_complaint_rb", idType, packageName);
        RR.id.tw_revert_list_rb = res.getIdentifier("tw_revert_list_rb", idType, packageName);
        RR.id.tw_record_list_rb = res.getIdentifier("tw_record_list_rb", idType, packageName);
    }

    /**
     * Layout IDs filled by the layout group of init. Each field name matches the layout name
     * passed there. Adding a layout means declaring a field here and adding the lookup line; the
     * order of fields in this class has no effect.
     */
    public static final class layout {
        public static int tw_floatview_left_bg;
        public static int tw_floatview_right_bg;
        public static int tw_service_floatwindow;
        public static int tw_floatview_popumenu;
        public static int tw_getgiftcode_pop;
        public static int tw_downloadgame_sure;
        public static int tw_personcenter_gameintroduce;
        public static int tw_msg_fragment_detail;
        public static int tw_gift_fragment_detail;
        public static int tw_listview_fragment_personcenter_gift;
        public static int tw_notificationbar;
        public static int tw_listview_fragment_personcenter_download;
        public static int tw_listview_fragment_personcenter_msg;
        public static int pay_result;
        public static int tw_personcenter_msg_fragment;
        public static int tw_personcenter_homepage_fragment;
        public static int tw_personcenter_gift_fragment;
        public static int tw_personcenter_download_fragment;
        public static int tw_pay_gridview_item;
        public static int tw_account_register_quick;
        public static int tw_forget_password;
        public static int tw_forgetpwdemail_layout;
        public static int tw_frame;
        public static int tw_game_content;
        public static int tw_game_main;
        public static int tw_login;
        public static int tw_pay_way;
        public static int tw_pay_way_webview;
        public static int tw_login_history_popup;
        public static int tw_tel_area_popup;
        public static int tw_network_error;
        public static int tw_pay_center;
        public static int tw_pay_choice_money;
        public static int tw_pay_choice_money_card;
        public static int tw_pay_frame;
        public static int tw_personcenter_frame;
        public static int tw_pay_help;
        public static int tw_pay_help_2_item;
        public static int tw_pay_help_3_item;
        public static int tw_pay_help_list_item;
        public static int tw_pay_more;
        public static int tw_pay_pass;
        public static int tw_progressdialog;
        public static int tw_register;
        public static int tw_register_agreement;
        public static int tw_register_title;
        public static int tw_set_password;
        public static int tw_show_home_menu;
        public static int tw_title_bar;
        public static int tw_webview_frame;
        public static int tw_version_update;
        public static int tw_personal_center;
        public static int tw_changepwd_layout;
        public static int tw_bindingphone_layout;
        public static int tw_bindingemail_layout;
        public static int tw_forgetpwd_layout;
        public static int tw_pay_fragement_center;
        public static int tw_pay_fragement_kinds;
        public static int tw_pay_fragement_money;
        public static int tw_float_mark;
        public static int tw_float_menu;
        public static int tw_gamenotice;
        public static int tw_dialog_custom;
        public static int tw_service_center_dialog;
        public static int tw_fragment_complaint;
    }

    /**
     * Drawable IDs filled by the drawable group of init. Declaration order here differs in places
     * from lookup order. Assignment goes by field name, so neither order matters.
     */
    public static final class drawable {


        /**
         * Holds the ID of the drawable named tw_toolbar_normalbtn_small, not one named after this
         * field. The next field likewise holds tw_toolbar_normalbtn_rightsmall.
         */
        public static int tw_toolbar_normalbtn_left;
        public static int tw_toolbar_normalbtn_right;
        public static int tw_popbackground_left;
        public static int tw_popbackground_right;
        public static int tw_toolbar_normalbtn;
        public static int toolbar_normalbtn;
        public static int top_left;
        public static int top_right;
        public static int tw_homepage_check;
        public static int tw_msg_check;
        public static int tw_gift_check;
        public static int game2324_box_left;
        public static int game2324_box_right;
        public static int toolbar_selectbtn;
        public static int menubackground_nor;
        public static int tw_msg_notice;
        public static int tw_msg_notice_already;
        public static int tw_rbtn_bbs_selector;
        public static int tw_rbtn_homepage_selector;
        public static int tw_rbtn_gift_selector;
        public static int tw_rbtn_msg_selector;
        public static int floatview_bbs;
        public static int floatview_homepage;
        public static int floatview_gift;
        public static int floatview_msg;
        public static int gift_check;
        public static int homepage_check;
        public static int msg_check;
        public static int tw_already_gotomsg;
        public static int tw_gotomsg;
        public static int tw_all_bg;
        public static int tw_background_xml;
        public static int tw_blue_bg;
        public static int tw_blue_bg_press;
        public static int tw_choice_item_bg;
        public static int tw_choice_item_bg_select;
        public static int tw_forget_know;
        public static int tw_forget_know_press;
        public static int tw_forget_know_selector;
        public static int tw_game_detail;
        public static int tw_game_error_bg;
        public static int tw_game_face;
        public static int tw_game_head;
        public static int tw_green_bg;
        public static int tw_green_bg_press;
        public static int tw_input_bg;
        public static int tw_login_dropdown;
        public static int tw_login_dropdown_bg;
        public static int tw_login_dropdown_icon;
        public static int tw_login_dropdown_press;
        public static int tw_login_to_login;
        public static int tw_login_to_login_press;
        public static int tw_login_to_login_selector;
        public static int tw_login_to_register;
        public static int tw_login_to_register_press;
        public static int tw_login_to_register_selector;
        public static int tw_pass_horizontal_line;
        public static int tw_pay_alipay_bgl;
        public static int tw_pay_ensure_btn;
        public static int tw_pay_ensure_btn_bg;
        public static int tw_pay_ensure_btn_press;
        public static int tw_pay_jcard_bg;
        public static int tw_pay_mobile_bg;
        public static int tw_pay_more_bg;
        public static int tw_pay_telecom_bg;
        public static int tw_pay_unicom_bg;
        public static int tw_progress_large;
        public static int tw_registerbox_off;
        public static int tw_registerbox_on;
        public static int tw_selector_blue;
        public static int tw_register_auto_selector;
        public static int tw_selector_green;
        public static int tw_square_checkbox_button;
        public static int tw_title_back;
        public static int tw_title_back_bg;
        public static int tw_title_back_press;
        public static int tw_title_bg;
        public static int tw_title_right;
        public static int tw_title_right_bg;
        public static int tw_title_right_press;
        public static int tw_top_close;
        public static int tw_true;
        public static int tw_xline;
        public static int tw_input_bg1;
        public static int tw_inputlayoutbg;
        public static int tw_pay_fragement_kinds_portrait;
        public static int tw_choice_button;
        public static int tw_choice_card_input;
        public static int tw_choice_checked;
        public static int tw_choice_default;
        public static int tw_choice_outer_bg;
        public static int tw_choice_prompt;
        public static int tw_history_dropdown_select;
        public static int tw_history_dropdown_user;
        public static int tw_login_bg;
        public static int tw_login_logo;
        public static int tw_login_remote;
        public static int tw_pay_content_bg;
        public static int tw_platform_logo;
        public static int tw_service_tel;
        public static int tw_login_default_del;
        public static int tw_progressdialog_bg;
        public static int tw_progressdialog_icon;
        public static int tw_flow_image;
        public static int tw_alipay_info;
        public static int tw_dialog_error;
        public static int tw_pay_alipay;
        public static int tw_pay_wechat;
        public static int tw_pay_alipay_press;
        public static int tw_pay_help_1_item_bg;
        public static int tw_pay_help_2_item_bg;
        public static int tw_pay_help_2_item_bg_2;

        public static int tw_pay_help_behind_collapse;
        public static int tw_pay_help_behind_expand;
        public static int tw_pay_help_front_collapse;
        public static int tw_pay_help_front_expand;
        public static int tw_pay_help_jiao;
        public static int tw_pay_jcard;
        public static int tw_pay_jcard_press;
        public static int tw_pay_mobile;
        public static int tw_pay_mobile_press;
        public static int tw_pay_more;
        public static int tw_pay_more_press;
        public static int tw_pay_telecom;
        public static int tw_pay_telecom_press;
        public static int tw_pay_unicom;
        public static int tw_pay_unicom_press;
        public static int tw_bbs_menu_top;
        public static int tw_bbs_menu_top_press;
        public static int tw_bbs_menu_mid;
        public static int tw_bbs_menu_mid_press;
        public static int tw_bbs_menu_bottom;
        public static int tw_bbs_menu_bottom_press;
        public static int tw_bbs_menu_top_selector;
        public static int tw_bbs_menu_mid_selector;
        public static int tw_bbs_menu_bottom_selector;
        public static int tw_bbs_logo;
        public static int tw_webview_goforward;
        public static int tw_webview_goback;
        public static int tw_webview_goback_selector;
        public static int tw_webview_goforward_selector;
        public static int tw_bbs_icon;
        public static int password;
        public static int repeat_enter;
        public static int tw_pop_back;
        public static int tw_greenbgbutton;
        public static int tw_checkbox_false;
        public static int tw_checkbox_true;
        public static int tw_checkbox_autologin;
    }

    /**
     * View IDs for findViewById. The numbers come from the resource table of the Context's
     * package, so they match views inflated from that package's layouts.
     */
    public static final class id {
        /**
         * The four contorl_center fields are declared first here but looked up near the end of
         * init. Their position in either list does not affect their values.
         */
        public static int tw_contorl_center_promtlayout;
        public static int tw_contorl_center_inputlayout;
        public static int tw_contorl_center_clauselayout;
        public static int tw_contorl_center_buttomlayout;

        public static int tw_rg_float_radiogroup_left;
        public static int tw_rbtn_float_homepage_left;
        public static int tw_rbtn_float_msg_left;
        public static int tw_rbtn_float_gift_left;
        public static int tw_rbtn_float_suggest_left;
        public static int tw_rg_float_radiogroup_right;
        public static int tw_rbtn_float_homepage_right;
        public static int tw_rbtn_float_msg_right;
        public static int tw_rbtn_float_gift_right;
        public static int tw_rbtn_float_suggest_right;
        public static int tw_account_register_account;
        public static int tw_account_register_password;
        public static int tw_account_register_agreement;
        public static int tw_account_register_is_agree;
        public static int tw_account_register_show_password;
        public static int tw_register_button;
        public static int tw_register_login_button;
        public static int tw_password_method_one;
        public static int tw_password_method_two;
        public static int tw_password_i_know;
        public static int tw_findpwd_email_address;
        public static int tw_findpwd_email_code;
        public static int tw_topbar;
        public static int tw_titlepanel;
        public static int tw_content;
        public static int tw_webview_title_bar;
        public static int tw_game_main;
        public static int tw_web_load_progress;
        public static int tw_game_error_layout;
        public static int tw_account_layout;
        public static int tw_account_login_account;
        public static int tw_account_login_password;
        public static int tw_account_login_more;
        public static int tw_login_forget_password;
        public static int tw_account_login_reg_tips;
        public static int tw_account_login_reg;
        public static int tw_account_login_log;
        public static int tw_facebook_login_button;
        public static int tw_login_progress;
        public static int tw_login_remote;
        public static int tw_point_num_card;
        public static int tw_phone_pay;
        public static int tw_credit_pay;
        public static int tw_paypal_pay;
        public static int tw_google_play;
        public static int tw_mol_play;
        public static int tw_iv_back_pay_way;
        public static int tw_iv_close_pay_way;
        public static int tw_title_pay_way;
        public static int tw_layout_pay_way_one;
        public static int tw_layout_pay_way_two;
        public static int tw_pay_way_line_top;
        public static int tw_pay_way_line_middle;
        public static int tw_pay_way_line_bottom;
        public static int tw_pay_way_webview;
        public static int tw_login_del_account;
        public static int tw_login_del_password;
        public static int tw_history_account;
        public static int tw_account_is_select;
        public static int tw_tel_area_tv;
        public static int tw_area_is_select;
        public static int tw_error_image;
        public static int tw_error_desc;
        public static int tw_logout_account;
        public static int tw_pay_title_bar_layout;
        public static int tw_show_exchange_rate_text;
        public static int tw_show_choice_gridview;
        public static int tw_money_count;
        public static int tw_money_unit;
        public static int tw_choice_result;
        public static int tw_sure_button;
        public static int tw_show_exchange_rate_text_card;
        public static int tw_show_choice_gridview_card;
        public static int tw_choice_result_card;
        public static int tw_cardIDText;
        public static int tw_cardId;
        public static int tw_passWordText;
        public static int tw_cardPassword;
        public static int tw_sure_button_card;
        public static int tw_personcenter_homepage;
        public static int tw_personcenter_msg;
        public static int tw_personcenter_gift;
        public static int tw_personcenter_bbs;
        public static int tw_pay_center;
        public static int tw_frame_scroll;
        public static int tw_scrollview_pay_fragment;
        public static int tw_help_scroll;
        public static int tw_help_change;
        public static int tw_icon_show_2;
        public static int tw_text_2;
        public static int tw_icon_2;
        public static int tw_pay_help_3_item_image;
        public static int tw_pay_help_3_item_tv;
        public static int tw_icon_show;
        public static int tw_text;
        public static int tw_icon;
        public static int tw_text_item;
        public static int tw_pay_pass_exit;
        public static int tw_pay_success_tips;
        public static int tw_pay_pass_show_result;
        public static int tw_login_progress_dialog;
        public static int tw_login_remote_dialog;
        public static int tw_progressdialog_content;
        public static int tw_account_register_quick;
        public static int tw_set_password_old;
        public static int tw_set_password_new;
        public static int tw_set_password_confirm;
        public static int tw_home_game_guide;
        public static int tw_home_game_exchange;
        public static int tw_home_feedback;
        public static int tw_bbs_game_icon;
        public static int tw_title_bar_button_left;
        public static int tw_title_bar_title;
        public static int tw_title_bar_progressbar;
        public static int tw_title_bar_button_right;
        public static int tw_title_left_btn_id;
        public static int tw_title_progress_bar_id;
        public static int tw_title_right_btn_id;
        public static int tw_title_txt_id;
        public static int tw_webview_goForward;
        public static int tw_webview_goBack;
        public static int tw_webview_control;
        public static int tw_bbs_game_name;
        public static int tw_frame_service_tel;
        public static int tw_webview_layout;
        public static int tw_title;
        public static int tw_version_update;
        public static int tw_progress_tip;
        public static int tw_time;
        public static int tw_personal_center_changebindphone_layout;
        public static int tw_personal_center_changebindemail_layout;
        public static int tw_personal_center_changebindphone_status;
        public static int tw_personal_center_changebindemail_status;
        public static int tw_personal_center_changepwd_layout;
        public static int tw_personal_center_persondata_layout;
        public static int tw_changepwd_confirm_btn;
        public static int tw_changepwd_confirm_pwd;
        public static int tw_changepwd_new_pwd;
        public static int tw_changepwd_old_pwd;
        public static int tw_bindingphone_code_btn;
        public static int tw_bindingemail_code_btn;
        public static int tw_bindingphone_code_edit;
        public static int tw_bindingphone_phone_Btn;
        public static int tw_bindingphone_phone_edit;
        public static int tw_bindingphone_tips;
        public static int tw_bindingemail_address_edit;
        public static int tw_bindingemail_code_edit;
        public static int tw_bindingemail_code_Btn;
        public static int tw_bindingemail_submit_btn;
        public static int tw_forgetpwd_account_edit;
        public static int tw_forgetpwd_code_btn;
        public static int tw_forgetpwd_submit_btn;
        public static int tw_forgetpwd_code_edit;
        public static int tw_forgetpwd_phone_btn;
        public static int tw_forgetpwd_phone_edit;
        public static int tw_pay_kinds;
        public static int tw_pay_money;
        public static int tw_pay_fragment_pay_money;
        public static int tw_pay_fragment_pay_game;
        public static int tw_pay_fragment_pay_account;
        public static int tw_pay_fragment_pay_card_layout;
        public static int tw_pay_account_layout;
        public static int tw_pay_game_layout;
        public static int tw_floatPersoncenter;
        public static int tw_floatClose;
        public static int tw_img_gamenotife;
        public static int tw_tv_noticetitle;
        public static int tw_img_closegamenotice;
        public static int tw_ll_login_progress;
        public static int tw_personcenter_fragment;
        public static int tw_msg_img;
        public static int tw_tv_msg_title;
        public static int tw_tv_msg_date;
        public static int tw_msg_gotomsg;
        public static int tw_tv_msg_content;
        public static int tw_listview_fragment_msg;
        public static int tw_listview_fragment_download;
        public static int tw_img_gameicon;
        public static int tw_tv_gamename;
        public static int tw_tv_game_introduce;
        public static int tw_btn_download;
        public static int tv_notify_percentum;
        public static int pb_notify;
        public static int tv_notify_apkname;
        public static int tv_notify_apklength;
        public static int tv_notify_speed;
        public static int img_notify_gameicon;
        public static int tw_rbtn_gift_allgift;
        public static int tw_rbtn_gift_alreadygift;
        public static int tw_ll_getgiftdata;
        public static int tw_listview_fragment_gift;
        public static int tw_gift_gameicon;
        public static int tw_tv_gift_name;
        public static int tw_tv_gift_surplus;
        public static int tw_tv_gift_deadline;
        public static int tw_btn_getgift;
        public static int tw_gift_gameicon_detail;
        public static int tw_tv_gift_name_detail;
        public static int tw_tv_gift_surplus_detail;
        public static int tw_tv_gift_deadline_detail;
        public static int tw_tv_back_detail;
        public static int tw_tv_gift_content_detail;
        public static int tw_btn_lookforgamecode;
        public static int tw_btn_lookforgamecode_port;
        public static int tw_tv_gift_getgift_detail;
        public static int tw_tv_msg_account_detail;
        public static int tw_tv_msg_content_detail;
        public static int tw_tv_msg_from_detail;
        public static int tw_tv_msg_date_detail;
        public static int tw_tv_msg_back_detail;
        public static int tw_img_detail_gameicon;
        public static int tw_tv_detail_gamename;
        public static int tw_tv_detail_gameintroduce;
        public static int tw_img_detail_back;
        public static int tw_img_icon_suregame;
        public static int tw_tv_gamename_suregame;
        public static int tw_download_cencal;
        public static int tw_download_sure;
        public static int tw_relat_gifttitle;
        public static int tw_relat_giftcode;
        public static int tw_relat_getgift_getting;
        public static int tw_img_icon_giftdetail;
        public static int tw_giftname_detail;
        public static int tw_tv_giftcode;
        public static int tw_getgiftcode_copy;
        public static int tw_rl_float_layout;
        public static int tw_rg_float_radiogroup;
        public static int tw_rbtn_float_homepage;
        public static int tw_rbtn_float_msg;
        public static int tw_rbtn_float_gift;
        public static int tw_rbtn_float_suggest;
        public static int img_floatwindows;
        public static int tw_titlebar;

        public static int phone_binding;
        public static int game_specifiedmsglayout;
        public static int ll_dialogcustom;

        public static int tw_content_fl;
        public static int tw_call_center_rb;
        public static int tw_complaint_rb;
        public static int tw_revert_list_rb;
        public static int tw_record_list_rb;
    }

    /**
     * Style and theme IDs. tw_CustomDialog, tw_LoginDialog and tw_AppTheme are declared last here
     * but looked up first in init, which has no effect on their values.
     */
    public static final class style {


        public static int tw_login_input_area;
        public static int tw_help_1_level_style;
        public static int tw_help_2_level_style;
        public static int tw_help_3_level_style;
        public static int tw_pay_outer_area;
        public static int tw_pay_inner_area;
        public static int tw_pay_choice_view_style;
        public static int tw_pay_help_level_1;
        public static int tw_pay_help_level_2;
        public static int tw_pay_help_level_3;
        public static int tw_title_text_style;
        public static int tw_title_btn_text_style;
        public static int tw_content_text_style;
        public static int tw_pay_text_clause;
        public static int tw_pay_text_yellow;
        public static int tw_pay_text_yellow_more;
        public static int tw_option_edittext_style;
        public static int tw_option_textview_style;
        public static int tw_option_margin_style;
        public static int tw_option_item_margin_style;
        public static int tw_textview_0;
        public static int tw_popwindow_anim_style;
        public static int tw_centre_dialog_ani;
        public static int tw_CustomDialog;
        public static int tw_LoginDialog;
        public static int tw_AppTheme;

    }

    /**
     * Color IDs, not colors. Each still has to be resolved through Resources before it can be
     * drawn.
     */
    public static final class color {
        public static int tw_white;
        public static int tw_black;
        public static int tw_blue;
        public static int tw_light_red;
        public static int tw_dec_text_black;
    }

    /**
     * Holds the single animation ID looked up in init.
     */
    public static final class anim {
        public static int tw_login_anim;
    }

    /**
     * String IDs filled by the string group of init. Several names here also appear in RR.layout,
     * RR.id or RR.drawable, and each class keeps the ID for its own type.
     */
    public static final class string {
        /**
         * The one field here without the tw_ prefix. Its lookup searches for facebook_app_id
         * exactly.
         */
        public static int facebook_app_id;
        public static int tw_account_input_hint;
        public static int tw_check_sign_failed;
        public static int tw_confirm_install;
        public static int tw_confirm_install_hint;
        public static int tw_exchangeRateText;
        public static int tw_eltatorAcount_check;
        public static int tw_account_login_button_left;
        public static int tw_account_login_tip_forget_password;
        public static int tw_progress_wait;
        public static int tw_account_login_title;
        public static int tw_account_register_hint_account;
        public static int tw_account_register_hint_password;
        public static int tw_is_logining;
        public static int tw_activity_relogin;
        public static int tw_password_null;
        public static int tw_pay_button_view_consumes;
        public static int tw_pay_label_buy_success;
        public static int tw_pay_pass_exit;
        public static int tw_topbar_ret;
        public static int tw_set_password_password;
        public static int tw_set_password_password_again;
        public static int tw_set_password_password_hint;
        public static int tw_set_password_submit;
        public static int tw_password_input_hint;
        public static int tw_register_agreement;
        public static int tw_remote_call_failed;
        public static int tw_check_update_fail;
        public static int tw_check_update_network_error;
        public static int tw_checking_update;
        public static int tw_error_no_sdcard;
        public static int tw_error_sdcard_overflow;
        public static int tw_find_new_version;
        public static int tw_img_desc;
        public static int tw_is_updated;
        public static int tw_network_error;
        public static int tw_error_input;
        public static int tw_no_login;
        public static int tw_is_loading;
        public static int tw_is_checking;
        public static int tw_loginfail;
        public static int tw_point_num_card_str;
        public static int tw_phone_pay_str;
        public static int tw_credit_pay_str;
        public static int tw_paypal_pay_str;
        public static int tw_google_play_str;
        public static int tw_mol_play_str;
        public static int tw_pay_more_way_prompt;
        public static int tw_register_account;
        public static int tw_register_account_prompt;
        public static int tw_register_agreement_title;
        public static int tw_register_success;
        public static int tw_register_password;
        public static int tw_show_cancel;
        public static int tw_show_ensure;
        public static int tw_title_back;
        public static int tw_title_help;
        public static int tw_title_exit;
        public static int tw_update_cancel;
        public static int tw_update_is_loading;
        public static int tw_update_prompt;
        public static int tw_upgrade_now;
        public static int tw_update_downloading;
        public static int tw_register_text;
        public static int tw_is_registering;
        public static int tw_is_authentication;
        public static int tw_register_already_exist;
        public static int tw_input_form_error;
        public static int tw_unknown_error;
        public static int tw_service_telphone;
        public static int tw_pay_label_buy_ok;
        public static int tw_pay_label_buy_order_submit;


        public static int tw_important_update;
        public static int tw_version_force_normal_2;
        public static int tw_version_force_normal;
        public static int tw_version_intro_normal_2;
        public static int tw_version_intro_normal;


        public static int tw_update_tip;
        public static int tw_update_now;
        public static int tw_cancel;
        public static int tw_app_download_progress_1;
        public static int tw_app_download_progress_2;
        public static int tw_app_download_progress_3;
        public static int tw_version_update_download_percent;
        public static int tw_downapp_finish_instant;
        public static int tw_downapp_install_confirm_title;
        public static int tw_instant;
        public static int tw_version_update_loaded;
        public static int tw_version_update_loading;
        public static int tw_version_download_progress;
        public static int tw_version_download_progress_2;
        public static int tw_bbs;
        public static int tw_bbs_game_area;
        public static int tw_sure_pay;
        public static int tw_pay_center;
        public static int tw_pay_title_format;
        public static int tw_pay_money_yuan;
        public static int tw_pay_you_will;
        public static int tw_alipay_fail;
        public static int tw_pay_alipay;
        public static int tw_pay_wechat;
        public static int tw_pay_mobile;
        public static int tw_pay_unicom;
        public static int tw_pay_telcom;
        public static int tw_pay_jcard;
        public static int tw_pay_upmp;
        public static int tw_error_parameters;
        public static int tw_error_pay_input;
        public static int tw_is_paying;
        public static int tw_forget_password;
        public static int tw_find_password_1;
        public static int tw_find_password_2;
        public static int tw_pay_help;
        public static int tw_pay_more;
        public static int tw_pay_result;
        public static int tw_personal_center_title;
        public static int tw_personal_center_account;
        public static int tw_personal_center_bindphone;
        public static int tw_personal_center_bindphone_no;
        public static int tw_personal_center_changepwd;
        public static int tw_changepwd_title;
        public static int tw_bindingphone_tips;
        public static int tw_resetpwd_title;
        public static int tw_personal_center_bind_no;
        public static int tw_personal_center_bindemail;
        public static int tw_personal_center_persondata;
        public static int tw_personal_center_suggest;
        public static int tw_personal_center_gift;
        public static int tw_personal_center_msg;
        public static int tw_personal_center_homepage;
        public static int tw_app_name;
        public static int tw_limit_input_password_str;
        public static int tw_limit_input_num;
        public static int tw_personal_center_bbs;
        public static int tw_phoneandqq;
        public static int tw_timeandaddress;
    }

    /**
     * String-array IDs, resolved with the type name array. The blank lines inside this class have
     * no meaning for the lookups.
     */
    public static final class array {


        public static int tw_alipay_choice;


        public static int tw_jcard_choice;
        public static int tw_mobile_choice;
        public static int tw_pay_help_text;
        public static int tw_telecom_choice;
        public static int tw_unicom_choice;
    }

    /**
     * Dimension IDs. The values they stand for are read only by callers, never by init.
     */
    public static final class dimen {
        public static int tw_margin_size;
        public static int tw_option_item_marginLeft;
        public static int tw_register_agreement_text_size;
        public static int tw_portrait_add_text_size;
        public static int tw_option_margin_top;
        public static int tw_pay_tip_text_size;
        public static int tw_platform_image_size;
        /**
         * Filled by the lookup of the dimen named tw_20, a name taken character for character.
         */
        public static int tw_20;
    }
}
