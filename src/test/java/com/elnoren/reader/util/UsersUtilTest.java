/*
 * Exercises the login state kept by the two UsersUtil classes in different packages, mixing calls
 * to show they read and write the same current user. Logging out gives "unRegister" and the public
 * folder. Recording a user switches the root folder to one named after that user. The extra-read
 * flag lets an extra user name override the current one until the flag is cleared. The test ends
 * by storing and reading int, string and boolean settings in one named preferences group.
 */
package com.elnoren.reader.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.elnoren.util.ConstantModule;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsersUtilTest {
	@Test
	public void bothClassesShareOneLoginUnderOneRoot() {
		// One storage for the whole run, as on a device; ConstantModule took its folders from the first test's
		ShadowEnvironment.setExternalStorageDirectory(new File(ConstantModule.USER_ROOT_DIR).getParentFile().getParentFile().toPath());
		UsersUtil.logoutCurUser();
		assertEquals("unRegister", UsersUtil.getCurUserName());
		assertEquals(new File(ConstantModule.USER_ROOT_DIR, "public").getPath(), UsersUtil.getCurUserRootDir());

		String json = "{\"username\":\"读者\",\"regcode\":\"R1\",\"libinfo\":\"L1\"}";
		// Recording and saving go through the com.elnoren.util class, while the reads go through
		// the reader package class, so both share one store.
		com.elnoren.util.UsersUtil.recordCurUserInfo("读者", json);
		com.elnoren.util.UsersUtil.saveJson("读者", json);
		assertEquals(json, UsersUtil.getCurUserInfo());
		assertEquals(new File(ConstantModule.USER_ROOT_DIR, "读者").getPath(), UsersUtil.getCurUserRootDir());
		// getRegCode returns the regcode field of the JSON saved for that user.
		assertEquals("R1", UsersUtil.getRegCode("读者", "5"));
		// The Security stand-in decodes no registration code
		assertNull(UsersUtil.getUserId("读者", "5"));
		assertNull(com.elnoren.util.UsersUtil.getUserLibInfo("读者", "5"));

		// While extra reading is on, getCurUserName returns the extra name. The flag is cleared
		// before logging out, so the final check sees "unRegister".
		UsersUtil.setExtraRead(true);
		UsersUtil.setExtraUserName("guest");
		assertEquals("guest", UsersUtil.getCurUserName());
		UsersUtil.setExtraRead(false);
		UsersUtil.logoutCurUser();
		assertEquals("unRegister", com.elnoren.util.UsersUtil.getCurUserName());

		Context context = RuntimeEnvironment.getApplication();
		// SaveConfig is overloaded on the value type, and each typed getter reads its key back
		// from the same "reader" group.
		UsersUtil.SaveConfig(context, "reader", "page", 7);
		UsersUtil.SaveConfig(context, "reader", "ssid", "123");
		UsersUtil.SaveConfig(context, "reader", "full", true);
		assertEquals(7, UsersUtil.GetIntConfig(context, "reader", "page"));
		assertEquals("123", UsersUtil.GetStringConfig(context, "reader", "ssid"));
		assertTrue(UsersUtil.GetBooleanConfig(context, "reader", "full"));
	}
}
