package com.pelbeno.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.pelbeno.common.about.PluginAboutView;
import com.pelbeno.licensemanager.OroLicense;
import com.telvelix.licensing.ProductLicenseInfo;

public class ProductLicenseInfoTest {
	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

	/** A licence built for a product (never valid) with an expiry this far from now. */
	private static ProductLicenseInfo expiringIn(long millis) {
		Date expiry = new Date(System.currentTimeMillis() + millis);
		return new ProductLicenseInfo(new OroLicense("Grill", "1.2") {
			@Override
			public Date getExpiryDate() {
				return expiry;
			}
		});
	}

	/** Expires-in text in days, hours and minutes; the seven-day warning. */
	@Test
	public void expiresInAndSevenDays() {
		ProductLicenseInfo info = expiringIn(2 * DAY + 3 * HOUR + 30 * MINUTE + 20000);
		assertEquals("2 days, 3 hours, 30 minutes", info.getExpiredIn());
		assertFalse(info.isExpired());
		assertTrue(info.willExpireInSevenDays());
		assertEquals("Grill", info.getDisplayName());

		assertFalse(expiringIn(8 * DAY).willExpireInSevenDays());
	}

	/** A licence is expired once a whole minute has passed its expiry, and then also within seven days. */
	@Test
	public void expired() {
		ProductLicenseInfo info = expiringIn(-2 * MINUTE);
		assertTrue(info.isExpired());
		assertEquals("Expired", info.getExpiredIn());
		assertTrue(info.willExpireInSevenDays());

		assertFalse(expiringIn(-20000).isExpired());
	}

	/** The about view of a licence built for a product shows the product rows and the no-licence notice only. */
	@Test
	public void aboutViewOfABuiltLicence() {
		String texts = SwingTestSupport.texts(new PluginAboutView(new OroLicense("Grill", "1.2"), SwingTestSupport.plugin("grill", "Grill", "1.2")));
		assertTrue(texts, texts.contains("Grill") && texts.contains("1.2") && texts.contains(OroCommonMessages.getString("PluginAboutDialog.4")));
		assertFalse(texts, texts.contains(OroCommonMessages.getString("PluginAboutDialog.9")));
	}
}
