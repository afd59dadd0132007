/*
 * Holds a log file path in the public Downloads folder, named with the device model and the date
 * the class is first loaded. The one-argument logError passes a null context on to the
 * two-argument form.
 */
package uk.co.lorbero.probelib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ErrorLogger
{
	private static File logFile = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
			"LOG_ProbeLib_4.2.2_" + Build.MODEL + "_" + new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()) + ".txt");

	public static void logError(Exception e)
	{
		logError(e, null);
	}

	public static void logError(Exception e, Context context)
	{
	}
}
