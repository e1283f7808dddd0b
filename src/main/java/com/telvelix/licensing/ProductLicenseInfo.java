/*
 * Wraps a license record to report its display name and how long until it expires. The expiry date
 * and the current time are both captured when a license is given, in the constructor or in
 * setLicense, so getExpiredIn, isExpired and willExpireInSevenDays all measure against that
 * captured moment, not the time of the call.
 */
package com.telvelix.licensing;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.licensemanager.OroLicense;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;

public class ProductLicenseInfo {

	private OroLicense license;
	private DateTime expiryDate;
	/**
	 * Snapshot of the time when the license was set; it is not refreshed on each query.
	 */
	private DateTime now;

	public ProductLicenseInfo(OroLicense license) {
		this.license = license;
		expiryDate = new DateTime(license.getExpiryDate().getTime());
		now = new DateTime(System.currentTimeMillis());
	}

	public String getExpiredIn() {
		String value = "";

		if (isExpired()) {
			return "Expired";
		}

		else {
			int days = Days.daysBetween(now, expiryDate).getDays();
			value += (days + " days, ");

			// Whole hours modulo 24 give the remainder after full days; e.g. 2 days 3 h 30 min
			// ahead gives 51 % 24 = 3 hours, and 3090 % 60 = 30 minutes below.
			int hours = Hours.hoursBetween(now, expiryDate).getHours() % 24;
			value += (hours + " hours, ");

			int minutes = Minutes.minutesBetween(now, expiryDate).getMinutes() % 60;
			value += (minutes + " minutes");
		}

		return value;
	}

	public void setExpiredIn(String expiredIn) {

	}

	public void setProductName(String productName) {

	}

	public String getProductName() {
		return license.getProductName();
	}

	public void setDisplayName(String displayName) {

	}

	public String getDisplayName() {

		return StringUtils.isBlank(license.getDisplayName()) ? getProductName() : license.getDisplayName();
	}

	@XmlTransient
	public String getDetails() {
		return OroCommonMessages.getString("PosMessage.112");

	}

	public void setDetails(String details) {

	}

	public OroLicense getLicense() {
		return license;
	}

	public void setLicense(OroLicense license) {
		this.license = license;
		// A null license, or one without an expiry date, keeps the earlier dates, so the expiry
		// queries keep returning their earlier results.
		if (license != null && license.getExpiryDate() != null) {
			this.expiryDate = new DateTime(license.getExpiryDate().getTime());
			this.now = new DateTime(System.currentTimeMillis());
		}
	}

	public boolean willExpireInSevenDays() {
		// Also true once expired, since the day count is then zero or negative.
		return Days.daysBetween(now, expiryDate).getDays() < 7;
	}

	public boolean isExpired() {
		// Counts only whole minutes, so the license counts as expired once at least one full
		// minute has passed its expiry date.
		return Minutes.minutesBetween(now, expiryDate).getMinutes() <= -1;
	}
}
