/*
 * Runs one HTTP GET on its own thread and counts the response body as it arrives. run() reads 4 KB
 * chunks into a public counter that other threads can poll. It stops at end of stream or when
 * stopRequested is set, and it sets finished on completion or on any caught exception, which
 * isFinished() then reports.
 */
package uk.co.lorbero.probelib.speedtest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends Thread
{
	private int index = 0;
	private String url = "";
	private volatile boolean finished = false;

	public volatile long bytesDownloaded = 0;
	public volatile Boolean stopRequested = false;

	public DownloadTask(int index, String url)
	{
		this.index = index;
		this.url = url;
		this.stopRequested = false;
	}
	
	public boolean isFinished()
	{
		return this.finished;
	}
	

	@Override
	public void run()
	{
		try
		{
			// If the URL is malformed or cannot be opened, the outer catch ends the thread and
			// still sets finished.
			URL url = new URL(this.url);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "close");

			try
			{
				InputStream in = conn.getInputStream();

				byte[] buffer = new byte[4096];
				int byteCnt = -1;

				this.bytesDownloaded = 0;
				long startTime = System.currentTimeMillis();

				// read until the stream ends or a stop is requested
				while ( (byteCnt = in.read(buffer)) != -1 )
				{
					this.bytesDownloaded += byteCnt;
					
					// The flag is checked only after a read returns. A stop therefore takes effect
					// after the next chunk arrives or, on a stalled stream, after the 5 s read
					// timeout.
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
