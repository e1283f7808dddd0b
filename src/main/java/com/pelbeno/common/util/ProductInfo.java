/*
 * Describes a product to the rest of the program. Only getProductName must be implemented; every
 * other method has a default meaning no version, no id and no update available. getProductId falls
 * back to getId, so overriding getId supplies both.
 */
package com.pelbeno.common.util;

import java.net.URL;

public interface ProductInfo {

	public String getProductName();
	
	public default String getProductVersion() {
		return "";
	}
	
	public default String getId() {
		return null;
	}
	
	public default String getProductId() {
		return this.getId();
	}
	
	public default Integer getProductNumericVersion() {
		return 1;
	}
	
	public default URL getChangeLogURL() {
		return null;
	}
	
	public default void checkForUpdate() {
	}
	
	public default String getUpdateServerURL() {
		return null;
	}
	public default boolean isUpdateAvailable() {
		return false;
	}
	
	public default String getDescription() {
		return null;
	}
}
