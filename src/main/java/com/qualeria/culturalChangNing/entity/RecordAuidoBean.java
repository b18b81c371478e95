/*
 * Pairs one audio recording's local path, remote url and length in seconds with a View reference,
 * all as plain fields behind getters and setters.
 */
package com.qualeria.culturalChangNing.entity;

import android.view.View;

import com.qualeria.culturalChangNing.base.BaseBean;

public class RecordAuidoBean extends BaseBean{
	private String filePath;
	private String recordUrl;
	private String seconds;
	/**
	 * Holds an Android View, so keeping this bean alive also keeps that view alive.
	 */
	private View view;
	
	public String getSeconds() {
		return seconds;
	}
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getRecordUrl() {
		return recordUrl;
	}
	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}	
}
