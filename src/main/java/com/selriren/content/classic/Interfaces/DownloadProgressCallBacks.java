/*
 * Receives progress for the named downloading file as a percentage.
 */
package com.selriren.content.classic.Interfaces;

public interface DownloadProgressCallBacks {

	void onDownloadProgressUpdated(String fileName, long percentage);
}
