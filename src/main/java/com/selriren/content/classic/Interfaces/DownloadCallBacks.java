/*
 * Reports a download's end: success, or failure with its exception.
 */
package com.selriren.content.classic.Interfaces;

public interface DownloadCallBacks {

	void onDownloadFinished();

	void onDownloadFailed(Exception e);
}
