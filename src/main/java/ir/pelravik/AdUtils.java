/*
 * Static helpers used by the request builders: timestamps, operator name normalization, MD5 and
 * SHA-1 hex digests, orientation and screen size checks, a device id and a uid read from a content
 * provider. Most helpers catch their own exceptions and return a fallback such as the input
 * string, "", "0" or false instead of failing.
 */
package ir.pelravik;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

class AdUtils {
	static long currentTimeSeconds() {
		// Integer division truncates, so 1999 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	static String getOperatorName(TelephonyManager manager) {
		// A name with one comma has each part normalized and rejoined with a comma, while a name
		// with two or more commas is returned raw.
		String[] arr = manager.getNetworkOperatorName().split(",");
		if (arr.length == 1) {
			return normalizeOperator(arr[0]);
		}
		if (arr.length == 2) {
			return normalizeOperator(arr[0]) + "," + normalizeOperator(arr[1]);
		}
		return manager.getNetworkOperatorName();
	}

	static final String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Each byte is masked to 0..255 and padded to two digits, so 0x0A becomes "0a" and
				// the full result is 32 characters.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		}

		catch (NoSuchAlgorithmException e) {
		}
		// Returns the input unchanged when MD5 is unavailable.
		return s;
	}

	static String toHex(byte[] bytes) {
		final StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// Writes the high nibble and then the low one, because the loop body runs exactly
			// twice, so the byte 0xA3 gives "a3". The mask undoes sign extension for negative
			// bytes.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				builder.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return builder.toString();
	}

	static boolean isLandscape(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			return false;
		case Configuration.ORIENTATION_LANDSCAPE:
			return true;
		}
		// Any orientation other than landscape counts as not landscape.
		return false;
	}

	static String getDeviceId(Context context) {
		String serial;

		try {
			// Joins a fixed prefix, one digit per build field (its length mod 10, so a
			// 12-character BOARD adds "2") and the ANDROID_ID. The hash of this string becomes the
			// high half of the UUID.
			String m_szDevIDShort = "35"
									+ (Build.BOARD.length() % 10)
									+ (Build.BRAND.length() % 10)
									+ (Build.CPU_ABI.length() % 10)
									+ (Build.DEVICE.length() % 10)
									+ (Build.MANUFACTURER.length() % 10)
									+ (Build.MODEL.length() % 10)
									+ (Build.PRODUCT.length() % 10)
									+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				// SERIAL is read by reflection, and if that throws, the literal "serial" is hashed
				// for the low half instead. Any other failure falls through to "".
				serial = android.os.Build.class.getField("SERIAL").get(null).toString();
				return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
			} catch (Exception e) {
				// Fall back to a fixed string when SERIAL is unavailable
				serial = "serial";
			}
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception e) {
		}
		return "";
	}

	static String sha1(String toCrypt) {
		String retval = toCrypt;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// The string is encoded as ISO-8859-1, where one char is one byte, so toCrypt.length()
			// covers the whole array, and the result is 40 hex characters.
			md.update(toCrypt.getBytes("iso-8859-1"), 0, toCrypt.length());
			retval = toHex(md.digest());
		} catch (Exception ex) {
		}
		return retval;
	}

	static String getBazaarUid(Context context) {
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://com.farsitel.bazaar/info/get_uid");
			// Returns column 2 of the first row as text. A missing provider, an empty or null
			// cursor, or a bad column all end in "0".
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			try {
				cursor.moveToFirst();
				return cursor.getInt(2) + "";
			} catch (Exception ex2) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception ex) {
		}
		return "0";
	}

	private static String normalizeOperator(String op) {
		// Maps several spellings of each operator to one lowercase name, and unknown names pass
		// through unchanged.
		if (op.equals("MTN Irancell") || op.equals("irancell")) {
			return "irancell";
		}
		if (op.equals("IR-TCI") || op.equals("IR MCI") || op.equals("MCI") || op.equals("IRMCI") || op.equals("TCI") || op.equals("mci" )
				|| op.equals("MCI Iran"))
			return "mci";
		if (op.equals("RighTel@") || op.equals("Righ Tel") || op.equals("rightel"))
			return "rightel";
		return op;
	}

	static boolean isTablet(Context context) {
		try {
			// Both the large and xlarge screen size classes count as tablets.
			boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
			boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
			return (xlarge || large);
		} catch (Exception e) {
		}
		return false;
	}
}
