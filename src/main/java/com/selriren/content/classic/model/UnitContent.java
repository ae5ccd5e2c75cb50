/*
 * One downloadable content item: fixed identity fields plus mutable download state (downloading,
 * downloaded, progress percentage). The list adapter renders this state, and callers update it
 * while a download runs.
 */
package com.selriren.content.classic.model;

public class UnitContent {

	private final String courseId, subjectId, unitId, url, fileName;
	private final boolean isVideo;
	private boolean isDownloading, isDownloaded;
	/**
	 * Whole-percent progress set by callers; the adapter shows it only while downloading.
	 */
	private long progress;

	/**
	 * Progress is not a constructor argument, so every new item starts at 0 and shows "Downloading
	 * 0%" once marked downloading.
	 */
	public UnitContent(String courseId, String subjectId, String unitId, String url, String fileName, boolean isVideo, boolean isDownloading, boolean isDownloaded) {
		this.courseId = courseId;
		this.subjectId = subjectId;
		this.unitId = unitId;
		this.url = url;
		this.fileName = fileName;
		this.isVideo = isVideo;
		this.isDownloading = isDownloading;
		this.isDownloaded = isDownloaded;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean downloading) {
		isDownloading = downloading;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean downloaded) {
		isDownloaded = downloaded;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}
}
