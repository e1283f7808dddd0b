/*
 * Two source kinds, file or URL, with no logic attached.
 */
package com.pelbeno.common.about;

public enum Modes {
	FILE, URL
}
