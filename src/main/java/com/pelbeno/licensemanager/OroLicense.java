/*
 * The licence the dialogs show. One read from a licence file (mode FILE) carries what the
 * licensing-core License holds: holder, issuer, subject, issue and expiry dates, and its features
 * as "key:value" strings, from which the product, holder e-mail, order and type are read. One built
 * in code for a product (mode UNINILIZED) carries only the product name and version, is issued and
 * ends when it is built, and is never valid.
 */
package com.pelbeno.licensemanager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import net.nicholaswilliams.java.licensing.License;

public class OroLicense {
	private final LicenseMode licenseMode;
	private final String productName;
	private final String productVersion;
	private String holderName;
	private String issuer;
	private Date issueDate;
	private Date expiryDate;
	private final List<String> featureList = new ArrayList<String>();

	public OroLicense(String productName, String productVersion) {
		this.licenseMode = LicenseMode.UNINILIZED;
		this.productName = productName;
		this.productVersion = productVersion;
		this.issueDate = new Date();
		this.expiryDate = issueDate;
	}

	OroLicense(License license) {
		this.licenseMode = LicenseMode.FILE;
		for (License.Feature feature : license.getFeatures()) {
			featureList.add(feature.getName());
		}
		this.holderName = license.getHolder();
		this.issuer = license.getIssuer();
		this.issueDate = new Date(license.getIssueDate());
		this.expiryDate = new Date(license.getGoodBeforeDate());
		String name = getFeature("productName");
		this.productName = StringUtils.isBlank(name) ? license.getSubject() : name;
		this.productVersion = getFeature("productVersion");
	}

	/**
	 * Value of the first feature "key:value" with this key, the text after the first colon,
	 * trimmed; null when there is none.
	 */
	String getFeature(String key) {
		for (String feature : featureList) {
			if (feature != null && feature.startsWith(key + ":")) {
				return feature.substring(key.length() + 1).trim();
			}
		}
		return null;
	}

	public LicenseMode getLicenseMode() {
		return licenseMode;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public String getProductId() {
		return getFeature("productId");
	}

	public String getDisplayName() {
		return getFeature("displayName");
	}

	public String getHolderName() {
		return holderName;
	}

	public String getHolderEmail() {
		return getFeature("holderEmail");
	}

	public String getIssuer() {
		return issuer;
	}

	public String getOrganization() {
		return getFeature("organization");
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public List<String> getFeatureList() {
		return featureList;
	}

	public String getOrderId() {
		return getFeature("orderId");
	}

	public String getUuid() {
		return getFeature("uuid");
	}

	public String getLicenseType() {
		return getFeature("licenseType");
	}

	public String getNextPaymentDate() {
		return getFeature("nextPaymentDate");
	}

	public boolean isDemoLicense() {
		return "demo".equalsIgnoreCase(getLicenseType());
	}

	boolean isExpired() {
		return expiryDate != null && expiryDate.before(new Date());
	}

	public boolean isValid() {
		return licenseMode != LicenseMode.UNINILIZED && !isExpired();
	}
}
