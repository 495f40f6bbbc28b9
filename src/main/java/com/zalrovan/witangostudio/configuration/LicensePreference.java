package com.zalrovan.witangostudio.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Licence state of the studio: the key and text kept in the licence file of the user's application
 * folder, and whether an accepted licence is in force.
 * 
 * The vendor's key scheme is not part of this source, so no key can be verified here: every key is
 * refused and the studio stays unlicensed until a verifier for that scheme is supplied.
 */
public class LicensePreference {

	private static String licenseFileName = "license.ini";

	private static String licenseKey;

	private static String licenseText;

	private static String licenseOwner;

	/** days left of a trial licence; 0 for a full licence */
	private static int expiryDay;

	/** set only by an accepted licence */
	private static boolean licensed = false;

	/** edition flag of an accepted licence */
	private static boolean advanced = false;

	private static File getLicenseFile() {
		File dir = UserPreference.getApplicationHomeDir();
		if (dir == null)
			return null;
		return new File(dir, licenseFileName);
	}

	/**
	 * (Re)loads the licence key and text from the licence file.
	 * 
	 * @return true if a licence file was read
	 */
	public static boolean readLicenseFile() {
		File file = getLicenseFile();
		if (file == null || !file.isFile())
			return false;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (Exception e) {
			return false;
		}
		licenseKey = p.getProperty("LicenseKey");
		licenseText = p.getProperty("LicenseText");
		if (licenseText == null)
			return false;
		try {
			verify(licenseKey, licenseText);
		} catch (ZalrovanLicenseInvalidException e) {
			// the file is read, but its licence is not in force
		}
		return true;
	}

	/**
	 * Writes the current key and text to the licence file.
	 */
	public static void saveLicenseFile() {
		File file = getLicenseFile();
		if (file == null)
			return;
		Properties p = new Properties();
		if (licenseKey != null)
			p.setProperty("LicenseKey", licenseKey);
		if (licenseText != null)
			p.setProperty("LicenseText", licenseText);
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies a licence key and text.
	 * 
	 * @return true if the licence was accepted and is now in force
	 */
	public static boolean applyLicense(String key, String text) {
		try {
			verify(key, text);
		} catch (ZalrovanLicenseInvalidException e) {
			return false;
		}
		licenseKey = key;
		licenseText = text;
		return true;
	}

	/**
	 * Verifies a key against its licence text; on success the licence state is set from it. No
	 * verifier for the vendor's key scheme is in this source, so every key is refused.
	 */
	private static void verify(String key, String text) throws ZalrovanLicenseInvalidException {
		if (key == null || key.length() == 0 || text == null || text.length() == 0)
			throw new ZalrovanLicenseInvalidException("No licence key or text");
		throw new ZalrovanLicenseInvalidException("The licence key can not be verified");
	}

	public static boolean isLicensed() {
		return licensed;
	}

	public static boolean isAdvanced() {
		return advanced;
	}

	public static String getLicenseKey() {
		return licenseKey;
	}

	public static String getLicenseText() {
		return licenseText;
	}

	public static void setLicenseText(String text) {
		licenseText = text;
	}

	public static String getLicenseOwner() {
		return licenseOwner;
	}

	public static int getExpiryDay() {
		return expiryDay;
	}
}
