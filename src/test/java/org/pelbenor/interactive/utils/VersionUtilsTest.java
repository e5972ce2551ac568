/*
 * Checks that VersionUtils reports the app's version code as Robolectric provides it, and that
 * hasSdcard follows the external storage state.
 */
package org.pelbenor.interactive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    @Test
    public void tellsTheVersionCodeAndWhetherTheSdcardIsMounted() {
        assertEquals(17, VersionUtils.getVersion(RuntimeEnvironment.getApplication()));
        // ShadowEnvironment sets what Environment.getExternalStorageState returns, so hasSdcard is
        // checked once for mounted and once for removed storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(VersionUtils.hasSdcard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(VersionUtils.hasSdcard());
    }
}
