/*
 * Downloads task.url into task.filePath in chunks of task.bufferSize, updating task.downloaded and
 * task.progress after each chunk. Success is posted to task.handler through DownloadDoneNotifier,
 * while an IOException calls onDownloadFailed directly on the downloading thread.
 */
package ir.pelravik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloader implements Runnable {
	final DownloadTask task;

	FileDownloader(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(this.task.url);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.connect();

			// getContentLength gives -1 when the server sends no length.
			this.task.totalSize = connection.getContentLength();

			File file = new File(this.task.filePath);
			if (file.exists()) {
				file.delete();
			}

			try (FileOutputStream fileOutput = new FileOutputStream(this.task.filePath);
					InputStream inputStream = connection.getInputStream()) {
				byte[] buffer = new byte[this.task.bufferSize];
				int bufferLength = 0;
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					this.task.downloaded += bufferLength;
					// This is the percentage of the total, so 512 of 2048 bytes gives 25, and with
					// a length of -1 the value is negative.
					this.task.progress = (int) (this.task.downloaded * 100.0F / this.task.totalSize);

					if (this.task.listener != null && this.task.progress == 100) {
						// Posting makes the listener run on the handler's thread rather than this
						// worker thread.
						this.task.handler.post(new DownloadDoneNotifier(this));
					}
				}
			} finally {
				// Try-with-resources closes both streams before this disconnect runs.
				connection.disconnect();
			}

			// without a content length the progress above never reaches 100: done once the stream ends
			if (this.task.listener != null && this.task.totalSize <= 0) {
				this.task.progress = 100;
				this.task.handler.post(new DownloadDoneNotifier(this));
			}
		} catch (IOException e) {
			if (this.task.listener != null) {
				// Unlike success, failure is reported on the worker thread itself.
				this.task.listener.onDownloadFailed(this.task.filePath);
			}
		}
	}
}
