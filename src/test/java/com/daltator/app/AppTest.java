/*
 * Checks under Robolectric that the app's manifest entries and packaged resources resolve as
 * built. Each test reads the shared application and its Resources, then compares ids, strings,
 * colours, theme attributes, drawables and raw streams with fixed values. The reflective tests
 * walk the generated R nested classes, so newly added resources are checked without edits here.
 */
package com.daltator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Initialised after app in declaration order, since it reads from it.
   */
  private final Resources res = app.getResources();

  @Test
  public void startsFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.daltator.app", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdLeadsToItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        String name = field.getName();
        // R field names cannot hold dots, so style names like Theme.App.SplashScreen appear as
        // Theme_App_SplashScreen; this assumes every underscore in a style field stands for a dot.
        if (type == R.style.class) {
          name = name.replace('_', '.');
        }
        // getResourceName returns package:type/entry, e.g. R.string.app_name gives
        // "com.daltator.app:string/app_name".
        assertEquals("com.daltator.app:" + type.getSimpleName() + "/" + name,
            res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void settingsPointAtThisMachine() {
    assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void coloursLoad() {
    // Colours compare as ARGB ints; the null theme means no theme attribute is consulted.
    assertEquals(0xFF2196F3, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xFF1976D2, res.getColor(R.color.colorPrimaryDark, null));
    assertEquals(0xFFFFFFFF, res.getColor(R.color.iconBackground, null));
    assertEquals(0xFFFFFFFF, res.getColor(R.color.splashscreen_background, null));
  }

  @Test
  public void splashThemeBuildsOnAppTheme() {
    Resources.Theme theme = res.newTheme();
    // Passing true lets this style overwrite any attribute already set in the fresh theme.
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray a = theme.obtainStyledAttributes(new int[] {
        android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
        android.R.attr.windowBackground, android.R.attr.windowSplashScreenAnimatedIcon});
    // getResourceId falls back to 0 when the attribute is unset, so a missing entry fails here.
    assertEquals(R.color.colorPrimary, a.getResourceId(0, 0));
    assertEquals(R.color.colorPrimaryDark, a.getResourceId(1, 0));
    assertEquals(R.color.splashscreen_background, a.getResourceId(2, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(3, 0));
    a.recycle();
  }

  @Test
  public void imagesLoad() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // The field name is the failure message, naming the image that would not load.
        assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
      }
    }
  }

  @Test
  public void rawResourcesOpen() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      // try-with-resources closes each stream even when the assertion fails.
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        assertNotNull(in);
      }
    }
  }
}
