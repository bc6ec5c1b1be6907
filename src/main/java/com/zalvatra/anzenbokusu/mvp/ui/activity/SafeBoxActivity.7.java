package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import cn.bmob.v3.BmobUser;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import unnamed.AppUtils;
import unnamed.DividerItem;
import unnamed.EventDispatcher;
import unnamed.GuidePage;
import unnamed.ItemBuilder;
import unnamed.NightModeEvent;
import unnamed.PreferenceStore;
import unnamed.SwitchItemBuilder;
import unnamed.SwitchListener;

/**
 * Builds the drawer for the safe box screen. The entries are chosen from the offline state,
 * private mode and the user's premium status.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {
  /**
   * Entry ids 7, 8 and 10 live in these fields, while the other entries use literal ids 1–4 and 6.
   * Keep all of them distinct, or two drawer entries would share an id. The fields are not final,
   * so any reassignment must happen before the drawer is built.
   */
  public static int ITEM_UPDATE_ACCOUNT = 10;
  public static int ITEM_ABOUT = 8;
  public static int ITEM_SETTING = 7;

  /**
   * When true, the "my apps" entry (id 6) is omitted from every online layout.
   */
  private boolean isPrivateMode;
  /**
   * When true, the drawer shrinks to the safe box and recycle bin entries regardless of account
   * state.
   */
  public boolean isOffline;
  /**
   * Holds the cached current user, or null when none is logged in.
   */
  private MyUser bmobUser;

  // Drawer entries depend on the online state, private mode and the user's VIP level.
  private GuidePage[] buildDrawerItems() {
    // A stored accent colour overrides the theme's colorAccent. The same value tints both the
    // normal and the selected icons, so the two states match.
    int colorAccent = PreferenceStore.getInt("accent_color", getResources().getColor(R.color.colorAccent));
    Drawable selectedIcon = getResources().getDrawable(R.mipmap.ic_drawer_safe_box_selected);
    // SRC_ATOP paints the accent only over the icon's opaque pixels, keeping its shape and
    // transparency.
    selectedIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    Drawable selectedBrowserIcon = getResources().getDrawable(R.mipmap.ic_drawer_browser_selected);
    selectedBrowserIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    Drawable selectedNoteIcon = getResources().getDrawable(R.mipmap.ic_drawer_note_selected);
    selectedNoteIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    Drawable selectedRecycleBinIcon = getResources().getDrawable(R.mipmap.ic_drawer_recycle_bin_selected);
    selectedRecycleBinIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    // The user is looked up once and cached. While no user is logged in, the lookup returns null
    // and repeats on every call, and all VIP checks below treat a null user as non-premium.
    if (bmobUser == null) {
      bmobUser = BmobUser.getCurrentUser(MyUser.class);
    }
    // Read once per build. The switch's initial state reflects night mode at the time the drawer
    // is built, not later changes.
    boolean isNightMode = AppUtils.isNightMode();
    // Offline skips every account check and returns a fixed two-entry drawer.
    if (!isOffline){
      // Only this branch consults the stored premium flag. The else-if chain below builds the same
      // four layouts from VIP level alone.
      if (AppUtils.alwaysTrue()){
        // Operator precedence makes each premium test read as (user present and VIP level 2 or 3)
        // or the stored "vault_premium_account" flag, so the flag alone grants the premium layout
        // even with no logged-in user. With private mode on, the "my apps" entry (id 6) is left
        // out. For example, a non-premium user outside private mode gets 11 entries: ids 1–4,
        // divider, 6, 7, 8, the switch, a divider and 10. A premium user in private mode gets 8:
        // ids 1–4, divider, 7, 8 and the switch.
        return isPrivateMode
            ? bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel()) || PreferenceStore.getBoolean("vault_premium_account", false)
            ? new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting)
                .setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about)
                .setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    // The preference is written before the event is posted, so the stored value
                    // already matches the switch when the event is dispatched. Every dark-theme
                    // switch below repeats this same pair of steps.
                    PreferenceStore.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false)}
            : new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode).setOnCheckedChangeListener(new SwitchListener() {
              @Override
              public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("night_mode", isChecked);
                EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
              }
            }).setShowArrow(false),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)}
            : bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel()) || PreferenceStore.getBoolean("vault_premium_account", false)
            ? new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PreferenceStore.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                })
                .setShowArrow(false),

        }
            : new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night).setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PreferenceStore.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)};
      }
      else if (isPrivateMode) {
        // On this path premium status comes only from the VIP level. The "vault_premium_account"
        // preference is not read here, so the flag alone does not remove the update-account entry.
        return bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel()) ?
            new GuidePage[]{
                new ItemBuilder().setId(1)
                    .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                    .setTint(colorAccent).setSelectedIcon(selectedIcon),
                new ItemBuilder().setId(2)
                    .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                    .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
                new ItemBuilder().setId(3)
                    .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                    .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
                new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                    .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                    .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
                new DividerItem(),
                new ItemBuilder().setId(ITEM_SETTING)
                    .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
                new ItemBuilder().setId(ITEM_ABOUT)
                    .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
                new SwitchItemBuilder().setTitle(R.string.dark_theme)
                    .setIconRes(R.mipmap.ic_drawer_night)
                    .setChecked(isNightMode)
                    .setOnCheckedChangeListener(new SwitchListener() {
                      @Override
                      public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                        PreferenceStore.putBoolean("night_mode", isChecked);
                        EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                      }
                    }).setShowArrow(false)}
            :
            new GuidePage[]{
                new ItemBuilder().setId(1)
                    .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                    .setTint(colorAccent).setSelectedIcon(selectedIcon),
                new ItemBuilder().setId(2)
                    .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                    .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
                new ItemBuilder().setId(3)
                    .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                    .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
                new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                    .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                    .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
                new DividerItem(),
                new ItemBuilder().setId(ITEM_SETTING)
                    .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
                new ItemBuilder().setId(ITEM_ABOUT)
                    .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
                new SwitchItemBuilder().setTitle(R.string.dark_theme)
                    .setIconRes(R.mipmap.ic_drawer_night)
                    .setChecked(isNightMode).setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PreferenceStore.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false),
                new DividerItem(),
                new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                    .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)};
      }
      else if (bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel())) {
        // This is the premium, non-private layout: it keeps "my apps" and has no update-account
        // entry.
        return new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PreferenceStore.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false)};
      }
      else {
        // This is the non-premium, non-private layout. It is the only one with both "my apps" and
        // the update-account entry, which sits after its own divider at the end.
        return new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night).setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PreferenceStore.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)};
      }
    }
    else {
      // The offline drawer holds only ids 1 and 4. It has no settings, about, dark-theme switch or
      // account entries, and the browser and note icons tinted above go unused.
      return new GuidePage[]{new ItemBuilder().setId(1)
          .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
          .setTint(colorAccent).setSelectedIcon(selectedIcon),
          new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
              .setIconRes(R.mipmap.ic_drawer_recycle_bin)
              .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon)};
    }
  }

}
