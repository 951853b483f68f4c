/*
 * Tests the resource update that runs after MainActivity opens. The app fetches versionList.txt
 * and secVersionList.txt from res/local on the server, downloads the entries that are newer than
 * its local copies into svnres/default under the files dir, and saves the lists under local/. Only
 * then does it load index.html. Tests rewrite the served lists in the data copy to trigger updates
 * or failures, then relaunch after a reset to see what a later start requests.
 */
package com.ixtemex.llxjqy.yn7725;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtemex.llxjqy.yn7725.activity.MainActivity;
import com.ixtemex.llxjqy.yn7725.view.X5WebView;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** Resource update and game start. */
public class GameUpdateTest extends AppTestBase {

	private File res() {
		return new File(filesDir(), "svnres/default");
	}

	/**
	 * Compares list files as sets of lines, so the order in which entries are written does not
	 * matter.
	 */
	private static HashSet<String> lines(String text) {
		return new HashSet<String>(Arrays.asList(text.split("\n")));
	}

	@Test
	public void firstStartDownloadsListedFilesAndLoadsTheGameWithTheLoginData() throws Exception {
		MainActivity main = AppRunner.launch().get();
		List<String> texts = new ArrayList<String>();
		((TextView) main.findViewById(R.id.tv_msg_view)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				texts.add(s.toString());
			}

			public void afterTextChanged(android.text.Editable s) {
			}
		});
		AppRunner.runUntil(() -> AppRunner.lastUrl(main).equals("file://" + res() + "/index.html"));

		for (String name : new String[] {"js/game.js", "img/bg.txt", "js/extra.js"}) {
			assertEquals(read(new File(data, "res/" + name)), read(new File(res(), name)));
		}
		assertTrue(texts.contains("首次加载资源文件,请稍后(1/1)"));
		assertTrue(texts.contains("正在下载最新游戏资源文件(2/2)"));
		// The saved list starts with its version line, then holds one path,version entry per file;
		// here the version is 2.
		assertEquals(lines("2\nindex.html,1\njs/game.js,2\nimg/bg.txt,2"),
				lines(read(new File(res(), "local/versionList.txt"))));
		assertEquals(read(new File(data, "res/local/secVersionList.txt")),
				read(new File(res(), "local/secVersionList.txt")));
		// Downloaded lists are kept only under svnres/default/local, never at the root of the
		// files dir.
		assertFalse(new File(filesDir(), "versionList.txt").exists());
		assertFalse(new File(filesDir(), "secVersionList.txt").exists());
		WebView web = AppRunner.webView(main);
		X5WebView.JsBridge bridge = (X5WebView.JsBridge) shadowOf(web).getJavascriptInterface(X5WebView.JS_NAME);
		// The bridge hands the page the login data. Its clientUrl is the server's answer,
		// url()+"res/index.html", cut back to url()+"res/".
		assertEquals(server.url() + "res/", new JSONObject(bridge.getLoginData()).getString("clientUrl"));
		// Robolectric does not finish loading pages on its own, so the test calls onPageFinished
		// itself; the loading overlay must then be hidden.
		shadowOf(web).getWebViewClient().onPageFinished(web, AppRunner.lastUrl(main));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.relative_view).getVisibility());

		// This second start uses the same files dir and downloads nothing, so the three resource
		// requests all come from the first run.
		AppRunner.reset(server.url());
		AppRunner.launchGame();
		assertEquals(3, requests("res/js/") + requests("res/img/"));
	}

	@Test
	public void listsOrSecondListFilesThatCannotBeFetchedStillLoadTheGame() throws Exception {
		// With both lists dropped, every fetch of them is a network error; the game still loads
		// and no resource is requested.
		server.dropped.add("res/local/versionList.txt");
		server.dropped.add("res/local/secVersionList.txt");
		AppRunner.launchGame();
		assertEquals(0, requests("res/js/") + requests("res/img/"));

		// a file of the second list fails on the first full download, then on an update
		server.dropped.clear();
		server.dropped.add("res/js/extra.js");
		AppRunner.reset(server.url());
		AppRunner.launchGame();
		server.dropped.clear();
		AppRunner.reset(server.url());
		AppRunner.launchGame();
		write(new File(data, "res/local/secVersionList.txt"), "3\njs/extra.js,2\n");
		server.dropped.add("res/js/extra.js");
		AppRunner.reset(server.url());
		AppRunner.launchGame();
		assertEquals(read(new File(data, "res/js/extra.js")), read(new File(res(), "js/extra.js")));
		assertTrue(read(new File(res(), "local/secVersionList.txt")).startsWith("2\n"));
	}

	@Test
	public void onlyEntriesNewerThanTheLocalListsAreDownloadedAndPathsOutsideAreSkipped() throws Exception {
		AppRunner.launchGame();
		// Nothing named x may appear beside svnres/default, which is where a list entry leading
		// out of that folder would land.
		assertFalse(new File(res().getParentFile(), "x").exists());
		write(new File(data, "res/local/versionList.txt"), "3\njs/game.js,2\nimg/bg.txt,3\njs/new.js,1\n");
		// From the second list only js/more.js is fetched; js/extra.js at version 1 is not.
		write(new File(data, "res/local/secVersionList.txt"), "3\njs/extra.js,1\njs/more.js,1\n");
		for (String name : new String[] {"img/bg.txt", "js/new.js", "js/more.js"}) {
			write(new File(data, "res/" + name), name + " 3");
		}
		// Clearing the log leaves only this launch's requests to compare.
		server.requests.clear();

		AppRunner.reset(server.url());
		AppRunner.launchGame();

		// Sorted because the downloads may finish in any order.
		assertEquals(Arrays.asList("res/img/bg.txt", "res/js/more.js", "res/js/new.js"),
				server.requests.stream().filter(r -> r.matches("res/(js|img)/.*")).sorted().collect(Collectors.toList()));
		assertEquals("img/bg.txt 3", read(new File(res(), "img/bg.txt")));
		assertTrue(lines(read(new File(res(), "local/versionList.txt"))).containsAll(Arrays.asList("3", "img/bg.txt,3")));

		// a list whose first line is not newer queues nothing, whatever its entries say
		write(new File(data, "res/local/versionList.txt"), "3\njs/game.js,9\n");
		server.requests.clear();
		AppRunner.reset(server.url());
		AppRunner.launchGame();
		assertEquals(0, requests("res/js/") + requests("res/img/"));
	}
}
