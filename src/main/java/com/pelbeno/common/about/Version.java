/*
 * One version of a change log: its number and the list of its changes.
 */
package com.pelbeno.common.about;

import java.util.ArrayList;
import java.util.List;

public class Version {

	private String versionNo;
	private List<String> changes = new ArrayList<String>();

	public Version(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public List<String> getChanges() {
		return changes;
	}
}
