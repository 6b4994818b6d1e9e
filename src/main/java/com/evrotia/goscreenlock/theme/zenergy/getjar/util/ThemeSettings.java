/*
 * Mutable holder for lock-screen options and live counters, shared through DisplayUtil.settings.
 * RootView.onStart fills it from the host Bundle and RootView.onMonitor updates single counters.
 * ClockView and TimeView read it when drawing and laying out. Only the call and SMS counts are
 * range-checked; other fields accept any value.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.util;

/**
 * 主题设置的类
 */
public final class ThemeSettings {
	private boolean displayDate;
	private String dateFormat;
	private boolean lockSound;
	private boolean unlockSound;
	private String name;
	private boolean quake;
	/**
	 * TimeView uses this as an index into TIME_FORMATS. ClockView draws the AM/PM text only when
	 * it is 0.
	 */
	private int time24Hour;
	private int callCount;
	private int smsCount;
	private int batteryState;
	private int batteryLevel;
	/**
	 * RootView.onStart uses 0 to select the bundled background drawable; any other value clears
	 * the background.
	 */
	private int lockBackground;
	private boolean fullScreen;
	private int musicMode;
	
	public final void setDisplayDate(boolean displayDate) {
		this.displayDate = displayDate;
	}

	public final String getDateFormat() {
		return dateFormat;
	}

	public final void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public final void setLockSound(boolean lockSound) {
		this.lockSound = lockSound;
	}
	public final void setUnlockSound(boolean unlockSound) {
		this.unlockSound = unlockSound;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final boolean isQuake() {
		return quake;
	}
	public final void setQuake(boolean quake) {
		this.quake = quake;
	}
	public final int getTime24Hour() {
		return time24Hour;
	}
	public final void setTime24Hour(int time24Hour) {
		this.time24Hour = time24Hour;
	}
	public final int getCallCount() {
		return callCount;
	}

	public final void setCallCount(int callCount) {
		// Clamped to 0..99: -3 stores 0, 150 stores 99, 42 stores 42.
		if (callCount < 0) {
			this.callCount = 0;
		} else if (callCount > 99) {
			this.callCount = 99;
		} else {
			this.callCount = callCount;
		}
	}
	public final int getSmsCount() {
		return smsCount;
	}
	/**
	 * Same 0..99 clamp as setCallCount, so the SMS label shows at most two digits.
	 */
	public final void setSmsCount(int smsCount) {
		if (smsCount < 0) {
			this.smsCount = 0;
		} else if (smsCount > 99) {
			this.smsCount = 99;
		} else {
			this.smsCount = smsCount;
		}
	}
	public final int getBatteryState() {
		return batteryState;
	}
	public final void setBatteryState(int batteryState) {
		this.batteryState = batteryState;
	}
	public final int getBatteryLevel() {
		return batteryLevel;
	}
	public final void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	public final int getLockBackground() {
		return lockBackground;
	}
	public final void setLockBackground(int lockBackground) {
		this.lockBackground = lockBackground;
	}
	public final boolean isFullScreen() {
		return fullScreen;
	}
	public final void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}
	public final void setMusicMode(int mode) {
		musicMode = mode;
	}

}
