/*
 * Opens a file from the app's external files folder in another app through a FileProvider URI.
 * Before launching, it stamps the file's name as viewed in the database, so the file appears under
 * recently viewed.
 */
package com.selriren.content.classic.helper;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.utils.Utils;

import java.io.File;

public class ContentViewer {

	public void viewVideo(UnitContent unitContent, String fileName, Context context) {
		view("my_files/" + fileName, "video/mp4", context);
	}

	public void viewNonEncryptedPdf(String path, Context context) {
		view(path, "application/pdf", context);
	}

	private void view(String path, String type, Context context) {
		File file = Utils.getFile(context, path);
		// Marks by bare file name before the launch, so the mark stays even if no app can open the
		// file.
		new DatabaseAdapter(context).setUnitContentViewed(file.getName(), System.currentTimeMillis());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus ".provider" and must match a declared
		// FileProvider.
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), type);
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
