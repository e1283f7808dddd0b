/*
 * An example plugin of the example host; its change log ships beside it.
 */
package com.pelbeno.examples;

import java.net.URL;

import com.telvelix.extension.AbstractFloreantPlugin;

public class KitchenDisplayPlugin extends AbstractFloreantPlugin {

	@Override
	public String getId() {
		return "kitchen-display";
	}

	@Override
	public String getProductName() {
		return "Kitchen Display";
	}

	@Override
	public String getProductVersion() {
		return "2.1";
	}

	@Override
	public URL getChangeLogURL() {
		return KitchenDisplayPlugin.class.getResource("kitchen-display-changes.xml");
	}
}
