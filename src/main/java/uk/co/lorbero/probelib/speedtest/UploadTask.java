/*
 * Runs one HTTP POST on its own thread, sending the same 4 KB block of random letters and digits
 * over and over in chunked mode and counting each write in a public counter that other threads can
 * poll. Writing stops at 200 MiB, when stopRequested is set, or on an I/O error. After that the
 * connection is dropped and finished is set.
 */
package uk.co.lorbero.probelib.speedtest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

public class UploadTask extends Thread
{
	private int index;
	private String url;
	private volatile boolean finished = false;

	public volatile long bytesUploaded = 0;
	public volatile Boolean stopRequested = false;

	public UploadTask(int index, String url)
	{
		this.index = index;
		this.url = url;
		this.stopRequested = false;
	}
	
	public boolean isFinished()
	{
		return this.finished;
	}
	
	private static SecureRandom random = new SecureRandom();

	/**
	 * Builds count characters, each picked uniformly by SecureRandom from the 62 letters and
	 * digits. They are all ASCII, so 4096 characters give a 4096-byte buffer.
	 */
	private String randomAlphanumeric(int count) {
		final String alphaNumChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			int randomIndex = random.nextInt(alphaNumChars.length());
			char randomChar = alphaNumChars.charAt(randomIndex);
			sb.append(randomChar);
		}

		return sb.toString();
	}

	@Override
	public void run()
	{
		try
		{
			URL url = new URL(this.url);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);

			int bufferSize = 4096;
			conn.setChunkedStreamingMode(bufferSize);
			conn.setRequestProperty("Connection", "close");

			try
			{
				OutputStream out = conn.getOutputStream();

				byte[] buffer = this.randomAlphanumeric(bufferSize).getBytes();

				this.bytesUploaded = 0;
				long startTime = System.currentTimeMillis();

				// upload size is 200MB max.
				long uploadLimit = 1024*1024*200;

				// post the file
				while ( this.bytesUploaded < uploadLimit )
				{
					// The 200 MiB limit is 1024*1024*200 = 209,715,200, which fits in an int
					// before widening to long. At 4096 bytes per write the loop makes at most
					// 51,200 writes, and a write that throws is not counted.
					out.write(buffer, 0, buffer.length);
					out.flush();
					this.bytesUploaded += buffer.length;
					
					if ( this.stopRequested ) break;
				}

				long endTime = System.currentTimeMillis();
			}
			catch (Exception e)
			{
			}
			finally
			{
				conn.disconnect();
				this.finished = true;
			}

		}
		catch (Exception e)
		{
			this.finished = true;
		}
	}

}
