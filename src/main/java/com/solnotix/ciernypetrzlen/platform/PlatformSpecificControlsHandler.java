package com.solnotix.ciernypetrzlen.platform;

public final class PlatformSpecificControlsHandler {
	
	/**
	 * Starts with the desktop implementation, so getClient never returns null.
	 */
	private static PlatformSpecificControls googleAnalyticsClient = new WindowsPlatformSpecificControls();
	private PlatformSpecificControlsHandler() {}
	
	/**
	 * Passing null falls back to the desktop implementation rather than storing null.
	 */
	public static void setClient(PlatformSpecificControls client) {
		if(client == null) {
			googleAnalyticsClient = new WindowsPlatformSpecificControls();
		} else {
			googleAnalyticsClient = client;
		}
	}

	public static PlatformSpecificControls getClient() {
		return googleAnalyticsClient;
	}
	
	public static void disposeClient() {
		setClient(new WindowsPlatformSpecificControls());
	}
}
