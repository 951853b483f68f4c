/*
 * Base class for the app tests. Before each test it copies stubs/server/data into a JUnit
 * temporary folder, starts a GameServerStub on that copy and resets the app's statics to point at
 * it. After the test it stops the server. The helpers count server requests by prefix and read or
 * write UTF-8 files.
 */
package com.ixtemex.llxjqy.yn7725;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.GameServerStub;

/** Each test gets a server stand-in on a copy of stubs/server/data and an app whose static state is set back. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected GameServerStub server;
	/** a copy of stubs/server/data that the server serves and a test may change */
	protected File data;

	@Before
	public void startServer() throws IOException {
		Path from = Paths.get("stubs/server/data");
		data = temp.newFolder("data");
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk lists a folder before its contents, so each directory exists before files
			// are copied into it.
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path to = data.toPath().resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					Files.copy(path, to);
				}
			}
		}
		server = new GameServerStub(data);
		AppRunner.reset(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Recorded request lines have no leading slash and keep their query. The prefix
	 * "yuUnion/login?" therefore matches only login calls that carry parameters.
	 */
	protected long requests(String prefix) {
		return server.requests.stream().filter(r -> r.startsWith(prefix)).count();
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	protected static void write(File file, String text) throws IOException {
		// Creates any missing parent folders, so a test can add a file at a new path in the data
		// copy.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected static File filesDir() {
		return RuntimeEnvironment.getApplication().getFilesDir();
	}
}
