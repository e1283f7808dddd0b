/*
 * An example plugin of the example host.
 */
package com.pelbeno.examples;

import com.telvelix.extension.AbstractFloreantPlugin;

public class LoyaltyCardPlugin extends AbstractFloreantPlugin {

	@Override
	public String getId() {
		// ExampleHost builds this plugin's "do not show again" setting key from this id, so
		// changing the id resets that choice.
		return "loyalty-card";
	}

	@Override
	public String getProductName() {
		return "Loyalty Card";
	}

	@Override
	public String getProductVersion() {
		return "1.0";
	}
}
