/*
 * Holds a set of on/off notification switches. Every field is a primitive boolean, so a new
 * instance reads as all off until each setter is called.
 */
package com.seldevex.runmedu.bean;

/**
 * 通知设置，以字段名存于SharedPreferences(notification_setting)
 */
public class NotificationSettingData {
	/**
	 * Records none of the sound, light or vibration choices, and like the switches it starts
	 * false.
	 */
	private boolean isCreated;
	private boolean isCustomSoundEnabled;
	private boolean isDefaultSoundEnabled;
	private boolean isLightEnabled;
	/**
	 * Spelled "Enable" rather than "Enabled". Since values are kept under the field names,
	 * renaming this or any field changes its stored key, and values saved before the rename are no
	 * longer found.
	 */
	private boolean isNotificationEnable;
	private boolean isToastEnabled;
	private boolean isVibrateEnabled;
	private boolean isTalkNoticeVoiceEnabled;

	public boolean getIsCreated() {
		return isCreated;
	}

	public void setIsCreated(boolean isCreated) {
		this.isCreated = isCreated;
	}

	public void setIsCustomSoundEnabled(boolean isCustomSoundEnabled) {
		this.isCustomSoundEnabled = isCustomSoundEnabled;
	}

	public boolean getIsDefaultSoundEnabled() {
		return isDefaultSoundEnabled;
	}

	public void setIsDefaultSoundEnabled(boolean isDefaultSoundEnabled) {
		this.isDefaultSoundEnabled = isDefaultSoundEnabled;
	}

	public boolean getIsLightEnabled() {
		return isLightEnabled;
	}

	public void setIsLightEnabled(boolean isLightEnabled) {
		this.isLightEnabled = isLightEnabled;
	}

	public boolean getIsNotificationEnable() {
		return isNotificationEnable;
	}

	public void setIsNotificationEnable(boolean isNotificationEnable) {
		this.isNotificationEnable = isNotificationEnable;
	}

	public boolean getIsToastEnabled() {
		return isToastEnabled;
	}

	public void setIsToastEnabled(boolean isToastEnabled) {
		this.isToastEnabled = isToastEnabled;
	}

	public boolean getIsVibrateEnabled() {
		return isVibrateEnabled;
	}

	public void setIsVibrateEnabled(boolean isVibrateEnabled) {
		this.isVibrateEnabled = isVibrateEnabled;
	}

	public boolean getIsTalkNoticeVoiceEnabled() {
		return isTalkNoticeVoiceEnabled;
	}

	public void setIsTalkNoticeVoiceEnabled(boolean isTalkNoticeVoiceEnabled) {
		this.isTalkNoticeVoiceEnabled = isTalkNoticeVoiceEnabled;
	}
}
