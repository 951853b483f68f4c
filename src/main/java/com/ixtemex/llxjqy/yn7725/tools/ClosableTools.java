/*
 * Closes a stream quietly: null is ignored, and an IOException from close is only printed, never
 * thrown again.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import java.io.Closeable;
import java.io.IOException;

public class ClosableTools {
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
