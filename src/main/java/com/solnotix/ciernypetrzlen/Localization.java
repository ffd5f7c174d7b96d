/*
 * Gives the game its translated strings through one lazily created instance backed by an
 * I18NBundle. The bundle is loaded from data/localization/strings for the language that
 * defaultLocaleLanguage picks and caches. Keys that fail to resolve are reported to analytics and
 * returned as the text itself.
 */
package com.solnotix.ciernypetrzlen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;

import java.util.Locale;

public final class Localization {

	private static Localization localization;
	public I18NBundle bundle;
	private static String language;

	private Localization() {
		FileHandle baseFileHandle = Gdx.files.internal("data/localization/strings");
		language = defaultLocaleLanguage();
		Locale locale = new Locale(language);
		bundle = I18NBundle.createBundle(baseFileHandle, locale);
		GoogleAnalyticsHandler.getClient().trackEvent("Localization", "Language", language, 0);
	}

	public String get(String key) {
		try {
			return bundle.get(key);
		} catch (Exception e) {
			GoogleAnalyticsHandler.getClient().trackEvent("Missing translation", key, key, 0);
			GoogleAnalyticsHandler.getClient().trackException("Missing translation", e, false);
			return key;
		}
	}

	public String format(String key, Object... args) {
		try {
			return bundle.format(key, args);
		} catch (Exception e) {
			GoogleAnalyticsHandler.getClient().trackEvent("Missing translation", key, key, 0);
			return key;
		}
	}

	public static Localization get() {
		// Built on first use; the constructor loads the bundle and reports the chosen language.
		if (localization == null) localization = new Localization();
		return localization;
	}

	public static String defaultLocaleLanguage() {
		// Cached once: desktop is always "en", and any other platform uses the default locale's
		// language.
		if (language == null) {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				language = "en";
			} else {
				language = Locale.getDefault().getLanguage();
			}
		}
		return language;
	}

	public static boolean isEnglish() {
		return defaultLocaleLanguage().equals("en");
	}
}
