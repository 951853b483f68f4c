/*
 * Copies the bundled assets into a writable directory, and provides the stream copy loop the HTTP
 * code uses. copyFilesFromAssets walks each asset root recursively, rebuilding asset folders as
 * directories and writing each file at the same relative path.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixtemex.llxjqy.yn7725.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTools {
	/** 应用内置资源所在的 assets 目录 */
	private static final String[] ASSET_ROOTS = {"index.txt", "svnres"};

	/**
	 * 把 assets 里的游戏资源和本地索引复制到 dirPath 下，目录结构不变
	 */
	public static boolean copyFilesFromAssets(Context context, String dirPath) {
		PrintLog.d(Constants.LOG_TAG, "复制内置资源到:" + dirPath);
		try {
			// Copying stops at the first file that fails and returns false; files copied before
			// that are left in place.
			for (String name : ASSET_ROOTS) {
				copyAsset(context.getAssets(), name, new File(dirPath, name));
			}
			return true;
		} catch (IOException e) {
			PrintLog.e(Constants.LOG_TAG, "copyFilesFromAssets:" + e.getMessage());
			return false;
		}
	}

	private static void copyAsset(AssetManager assets, String path, File target) throws IOException {
		// An entry with children is treated as a folder and recursed into; anything else is opened
		// as a file. For example, svnres/default/index.html becomes
		// dirPath/svnres/default/index.html.
		String[] children = assets.list(path);
		if (children != null && children.length > 0) {
			for (String child : children) {
				copyAsset(assets, path + "/" + child, new File(target, child));
			}
			return;
		}
		// The parent folders are created here because the recursion only writes files, never
		// directories.
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			copy(assets.open(path), out);
		} finally {
			ClosableTools.close(out);
		}
	}

	/** 把 in 全部写入 out，之后关闭 in */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// in is closed even when the copy fails; out is left for the caller to close.
			ClosableTools.close(in);
		}
	}
}
