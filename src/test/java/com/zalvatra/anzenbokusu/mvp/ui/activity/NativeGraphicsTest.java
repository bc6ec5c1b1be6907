package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Screens drawn as AppStarter draws them: in native graphics mode, where pictures are really decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NativeGraphicsTest {

  @Before
  public void grantStorage() throws Exception {
    new PasswordScreensTest().grantStorage();
  }

  @Test
  public void theHomeOpensAfterUnlockingWithItsDrawer() throws Exception {
    GesturePasswordActivityN lock = PasswordScreensTest.patternLock();
    PasswordScreensTest.draw(lock, 0, 1, 2, 5);
    Intent next = PasswordScreensTest.next(lock);
    assertEquals(SafeBoxActivity.class.getName(), PasswordScreensTest.className(next));

    SafeBoxActivity home = BehindCheck.stopped(SafeBoxActivity.class, next);
    assertNotNull(home.drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_background));
    assertEquals(home.getString(R.string.safe_box), ((unnamed.DrawerItem) home.drawer.getDrawerItem(1)).getName().getText(home));
    assertNotNull(home.drawer.getDrawerItem(home.ITEM_SETTING));
    BehindCheck.drawn(home, "home");
    home.drawer.open();
    BehindCheck.drawn(home, "home_drawer");
  }
}
