/*
 * Holds only named int constants in a final class with no instance members. Values rise strictly
 * from top to bottom, in the same order as the names sort by character code, and no two constants
 * share a value.
 */
package unnamed;

public final class ResourceIds {
    /**
     * Neighbouring names need not have neighbouring values: abc_capital_on is 2131689504, but the
     * next constant, abc_search_hint, is 2131689515. Never derive one constant from another by
     * adding an offset.
     */
    public static final int abc_action_bar_home_description = 2131689497;
    public static final int abc_action_bar_up_description = 2131689498;
    public static final int abc_action_menu_overflow_description = 2131689499;
    public static final int abc_action_mode_done = 2131689500;
    public static final int abc_activity_chooser_view_see_all = 2131689501;
    public static final int abc_activitychooserview_choose_application = 2131689502;
    public static final int abc_capital_off = 2131689503;
    public static final int abc_capital_on = 2131689504;
    public static final int abc_search_hint = 2131689515;
    public static final int abc_searchview_description_clear = 2131689516;
    public static final int abc_searchview_description_query = 2131689517;
    public static final int abc_searchview_description_search = 2131689518;
    public static final int abc_searchview_description_submit = 2131689519;
    public static final int abc_searchview_description_voice = 2131689520;
    public static final int abc_shareactionprovider_share_with = 2131689521;
    public static final int abc_shareactionprovider_share_with_application = 2131689522;
    public static final int abc_toolbar_collapse_description = 2131689523;
    /**
     * Each constant with an initializer is a compile-time constant, so javac copies its value into
     * every class that reads it. After a value changes, those classes must be recompiled, or they
     * keep the old number.
     */
    public static final int appbar_scrolling_view_behavior = 2131689647;
    public static final int bottom_sheet_behavior = 2131689700;
    public static final int character_counter_pattern = 2131689746;
    /**
     * The four define_ constants take the consecutive values 2131689869 through 2131689872.
     */
    public static final int define_AndroidIconics = 2131689869;
    public static final int define_fastadapter = 2131689870;
    public static final int define_materialdrawer = 2131689871;
    public static final int define_materialize = 2131689872;
    public static final int fastadapter_lib_version = 2131690035;
    /**
     * Each library_ group holds the same eleven keys in the same order, from author to year, with
     * consecutive values. Together the four groups fill 2131690253 through 2131690296 without a
     * gap. For example, licenseId, the eighth key, is 2131690260 here and 2131690293 in the last
     * group.
     */
    public static final int library_AndroidIconics_author = 2131690253;
    public static final int library_AndroidIconics_authorWebsite = 2131690254;
    public static final int library_AndroidIconics_isOpenSource = 2131690255;
    public static final int library_AndroidIconics_libraryDescription = 2131690256;
    public static final int library_AndroidIconics_libraryName = 2131690257;
    public static final int library_AndroidIconics_libraryVersion = 2131690258;
    public static final int library_AndroidIconics_libraryWebsite = 2131690259;
    public static final int library_AndroidIconics_licenseId = 2131690260;
    public static final int library_AndroidIconics_owner = 2131690261;
    public static final int library_AndroidIconics_repositoryLink = 2131690262;
    public static final int library_AndroidIconics_year = 2131690263;
    /**
     * This group starts right after the previous one: its author, 2131690264, is one above
     * library_AndroidIconics_year.
     */
    public static final int library_fastadapter_author = 2131690264;
    public static final int library_fastadapter_authorWebsite = 2131690265;
    public static final int library_fastadapter_isOpenSource = 2131690266;
    public static final int library_fastadapter_libraryDescription = 2131690267;
    public static final int library_fastadapter_libraryName = 2131690268;
    public static final int library_fastadapter_libraryVersion = 2131690269;
    public static final int library_fastadapter_libraryWebsite = 2131690270;
    public static final int library_fastadapter_licenseId = 2131690271;
    public static final int library_fastadapter_owner = 2131690272;
    public static final int library_fastadapter_repositoryLink = 2131690273;
    public static final int library_fastadapter_year = 2131690274;
    /**
     * Its author, 2131690275, is one above library_fastadapter_year.
     */
    public static final int library_materialdrawer_author = 2131690275;
    public static final int library_materialdrawer_authorWebsite = 2131690276;
    public static final int library_materialdrawer_isOpenSource = 2131690277;
    public static final int library_materialdrawer_libraryDescription = 2131690278;
    public static final int library_materialdrawer_libraryName = 2131690279;
    public static final int library_materialdrawer_libraryVersion = 2131690280;
    public static final int library_materialdrawer_libraryWebsite = 2131690281;
    public static final int library_materialdrawer_licenseId = 2131690282;
    public static final int library_materialdrawer_owner = 2131690283;
    public static final int library_materialdrawer_repositoryLink = 2131690284;
    public static final int library_materialdrawer_year = 2131690285;
    /**
     * Its author, 2131690286, is one above library_materialdrawer_year.
     */
    public static final int library_materialize_author = 2131690286;
    public static final int library_materialize_authorWebsite = 2131690287;
    public static final int library_materialize_isOpenSource = 2131690288;
    public static final int library_materialize_libraryDescription = 2131690289;
    public static final int library_materialize_libraryName = 2131690290;
    public static final int library_materialize_libraryVersion = 2131690291;
    public static final int library_materialize_libraryWebsite = 2131690292;
    public static final int library_materialize_licenseId = 2131690293;
    public static final int library_materialize_owner = 2131690294;
    public static final int library_materialize_repositoryLink = 2131690295;
    public static final int library_materialize_year = 2131690296;
    /**
     * These two are blank finals with no initializer, so they are not compile-time constants.
     * Readers fetch them at run time, and they cannot serve as switch case labels. The static
     * block must assign each exactly once.
     */
    public static final int material_drawer_close;
    public static final int material_drawer_open;
    public static final int materialdrawer_lib_version = 2131690327;
    /**
     * 2131690532 belongs to no constant here; the next value is path_password_eye at 2131690533.
     */
    public static final int password_toggle_content_description = 2131690531;
    public static final int path_password_eye = 2131690533;
    public static final int path_password_eye_mask_strike_through = 2131690534;
    public static final int path_password_eye_mask_visible = 2131690535;
    public static final int path_password_strike_through = 2131690536;
    public static final int search_menu_title = 2131690725;
    public static final int status_bar_notification_info_overflow = 2131690812;

    static {
        // 2131690325 and 2131690326 fall between library_materialize_year (2131690296) and
        // materialdrawer_lib_version (2131690327), so the rising order still holds.
        material_drawer_close = 2131690325;
        material_drawer_open = 2131690326;
    }
}
