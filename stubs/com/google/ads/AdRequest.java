// Stand-in for the old ad SDK's AdRequest (an ad service is not rebuilt here): keeps what it is given.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private final Set<String> keywords = new LinkedHashSet<String>();
	private final Set<String> testDevices = new LinkedHashSet<String>();

	public AdRequest addKeyword(String keyword) {
		keywords.add(keyword);
		return this;
	}

	public AdRequest addTestDevice(String device) {
		testDevices.add(device);
		return this;
	}
}
