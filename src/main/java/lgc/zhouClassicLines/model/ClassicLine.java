/*
 * Plain serializable holder for one entry's display name, file name, two language flags, default
 * play version, zone number and lyric file name; each of the seven fields has a matching getter
 * and setter, and the class holds no other logic.
 */
package lgc.zhouClassicLines.model;

import java.io.Serializable;

public class ClassicLine implements Serializable {

	/**
	 * Fixed version id so serialized instances stay readable across builds while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String displayName;

	private String fileName;

	private boolean isMandarin;

	private boolean isCantanese;

	private String defaultPlayVersion;

	/**
	 * Stored as a bare int; nothing in this class limits which values it may hold.
	 */
	private int enterZone;

	private String lyricFileName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isMandarin() {
		return isMandarin;
	}

	public void setMandarin(boolean isMandarin) {
		this.isMandarin = isMandarin;
	}

	public boolean isCantanese() {
		return isCantanese;
	}

	public void setCantanese(boolean isCantanese) {
		this.isCantanese = isCantanese;
	}

	public String getDefaultPlayVersion() {
		return defaultPlayVersion;
	}

	public void setDefaultPlayVersion(String defaultPlayVersion) {
		this.defaultPlayVersion = defaultPlayVersion;
	}

	public int getEnterZone() {
		return enterZone;
	}

	public void setEnterZone(int enterZone) {
		this.enterZone = enterZone;
	}

	public String getLyricFileName() {
		return lyricFileName;
	}

	public void setLyricFileName(String lyricFileName) {
		this.lyricFileName = lyricFileName;
	}

}
