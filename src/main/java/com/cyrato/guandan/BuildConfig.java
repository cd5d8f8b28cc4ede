package com.cyrato.guandan;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
