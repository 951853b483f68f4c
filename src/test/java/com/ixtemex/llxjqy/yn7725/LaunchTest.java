/*
 * Tests LoadingActivity's check against the server's apk_7725.txt index. Files it lists as newer
 * than the local index are downloaded into the files dir, and the index is saved as index.txt.
 * MainActivity opens next in every case, even when the index is missing or a download fails.
 */
package com.ixtemex.llxjqy.yn7725;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ixtemex.llxjqy.yn7725.activity.MainActivity;

import org.junit.Test;

import java.io.File;

/** Launch and update check. */
public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchDownloadsNewFilesInsideFilesDirAndKeepsTheIndex() throws Exception {
		Intent next = AppRunner.launchLoading();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		for (String name : new String[] {"svnres/default/js/boot.js", "svnres/default/js/config.js"}) {
			assertEquals(read(new File(data, "apk/" + name)), read(new File(filesDir(), name)));
		}
		// An index entry whose path leads above the files dir must not be written there.
		assertFalse(new File(filesDir().getParentFile(), "outside.txt").exists());
		// The saved index equals the served one, where the server has replaced {host} with its own
		// host:port.
		assertEquals(read(new File(data, "apk_7725.txt")).replace("{host}", server.host()),
				read(new File(filesDir(), "index.txt")));
		assertEquals(2, requests("apk/"));

		// A second launch requests the index again but no file, since index.txt now matches it.
		AppRunner.launchLoading();
		assertEquals(2, requests("apk_7725.txt"));
		assertEquals(2, requests("apk/"));
	}

	@Test
	public void withoutServerIndexMainActivityOpensAtOnce() throws Exception {
		new File(data, "apk_7725.txt").delete();

		Intent next = AppRunner.launchLoading();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// With no index served, index.txt reads "1\n" and nothing is downloaded.
		assertEquals("1\n", read(new File(filesDir(), "index.txt")));
		assertEquals(0, requests("apk/"));
	}

	@Test
	public void networkErrorsOnTheIndexOrAFileStillOpenMainActivityAndKeepTheLocalIndex() throws Exception {
		server.dropped.add("apk_7725.txt");
		assertEquals(MainActivity.class.getName(), AppRunner.launchLoading().getComponent().getClassName());

		server.dropped.clear();
		server.dropped.add("apk/svnres/default/js/boot.js");
		assertEquals(MainActivity.class.getName(), AppRunner.launchLoading().getComponent().getClassName());
		// A failed file download leaves index.txt at "1\n", so the new index is not recorded.
		assertEquals("1\n", read(new File(filesDir(), "index.txt")));
	}
}
