/*
 * The terminal key: a hash of what identifies this machine, its host name with its machine id where
 * the system has one, else with the hardware address of its first network interface by name; the
 * same across calls and runs on one machine.
 */
package com.pelbeno.common.util;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class TerminalUtil {
	/**
	 * Computed on the first call and reused; getSystemUID is synchronized, so concurrent first
	 * calls compute it only once.
	 */
	private static String systemUID;

	private TerminalUtil() {
	}

	public static synchronized String getSystemUID() {
		if (systemUID == null) {
			String machineId = getMachineId();
			String machine = StringUtils.isNotBlank(machineId) ? machineId : getHardwareAddress();
			String hash = DigestUtils.sha256Hex(getHostName() + "|" + machine).toUpperCase();
			StringBuilder key = new StringBuilder();
			// Takes five groups of four from the first 20 of the 64 hex digits. With i = 0, 4, 8,
			// 12 and 16 this gives a key shaped like ABCD-EF01-2345-6789-ABCD, 24 characters long.
			for (int i = 0; i < 20; i += 4) {
				key.append(i == 0 ? "" : "-").append(hash, i, i + 4);
			}
			systemUID = key.toString();
		}
		return systemUID;
	}

	private static String getMachineId() {
		// The paths are tried in order, and a missing or unreadable file falls through to the next
		// one. If neither is found the result is an empty string.
		for (String path : new String[] { "/etc/machine-id", "/var/lib/dbus/machine-id" }) {
			try {
				File file = new File(path);
				if (file.isFile()) {
					return FileUtils.readFileToString(file, StandardCharsets.UTF_8).trim();
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	private static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// Used when the local host name cannot be resolved; HOSTNAME is taken over
			// COMPUTERNAME.
			return StringUtils.defaultString(System.getenv("HOSTNAME"), System.getenv("COMPUTERNAME"));
		}
	}

	private static String getHardwareAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			List<String> addresses = new ArrayList<String>();
			for (NetworkInterface networkInterface : interfaces) {
				// Loopback interfaces are skipped, and interfaces with no hardware address give
				// null or empty.
				byte[] address = networkInterface.isLoopback() ? null : networkInterface.getHardwareAddress();
				if (address != null && address.length > 0) {
					addresses.add(networkInterface.getName() + "=" + Hex.encodeHexString(address));
				}
			}
			// Sorting makes the pick independent of enumeration order; for example, eth0=... is
			// taken before wlan0=....
			Collections.sort(addresses);
			return addresses.isEmpty() ? "" : addresses.get(0);
		} catch (Exception e) {
			return "";
		}
	}
}
