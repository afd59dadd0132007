/*
 * Runs the system ping command and returns a millisecond figure read from its output, or -1 when
 * no figure is found or anything fails.
 */
package uk.co.lorbero.probelib.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pinger
{
	public static int ping(String server, int count, int timeoutSecs, double interval)
	{
		try
		{
			// each value is passed as its own argument so the server cannot add options
			Process process = Runtime.getRuntime().exec(new String[] {
					"ping", "-c", String.valueOf(count), "-i", String.valueOf(interval),
					"-w", String.valueOf(timeoutSecs), server });

			// exitValue throws while the process is still running, so this loop polls once a
			// second, at most timeoutSecs + 1 times. For example, timeoutSecs 5 waits up to about
			// 6 s.
			for (int i = 0; i <= timeoutSecs; i++)
			{
				try
				{
					process.exitValue();
					break;
				}
				catch (Throwable t)
				{
					NetworkUtils.sleep(1000);
				}
			}

			BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;

			// On "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.2 ms" the first match is /20.456/,
			// because 10.123 has no slash before it. The method therefore returns 20, with the
			// fraction dropped.
			final Pattern pattern = Pattern.compile("/(\\d+)\\.\\d+/");
			while ((line = buf.readLine()) != null)
			{
				Matcher matcher = pattern.matcher(line);
				if (matcher.find())
				{
					String ms = matcher.group(1);
					buf.close();
					return Integer.parseInt(ms);
				}
			}

			buf.close();
		}
		catch (Exception e)
		{
		}

		return -1;
	}
}
