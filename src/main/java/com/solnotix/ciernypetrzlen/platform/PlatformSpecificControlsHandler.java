/*
 * Holds one static PlatformSpecificControls that defaults to a WindowsPlatformSpecificControls.
 * Passing null to setClient, or calling disposeClient, installs a fresh default, so getClient
 * never returns null.
 */
package com.solnotix.ciernypetrzlen.platform;

public final class PlatformSpecificControlsHandler {
	
	private static PlatformSpecificControls platformControls = new WindowsPlatformSpecificControls();
	private PlatformSpecificControlsHandler() {}
	
	public static void setClient(PlatformSpecificControls client) {
		if(client == null) {
			platformControls = new WindowsPlatformSpecificControls();
		} else {
			platformControls = client;
		}
	}

	public static PlatformSpecificControls getClient() {
		return platformControls;
	}
	
	public static void disposeClient() {
		setClient(new WindowsPlatformSpecificControls());
	}
}
