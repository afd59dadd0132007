/*
 * Holds one download's settings and progress. Chained setters fill in the URL, target path,
 * handler and listener, and start runs a FileDownloader over the task on a new thread.
 */
package ir.pelravik;

import android.os.Handler;

class DownloadTask {
	String url;
	String filePath;
	int bufferSize = 4096;
	int totalSize;
	int progress;
	long downloaded;
	AdDownloadListener listener;
	Handler handler;

	DownloadTask setUrl(String url) {
		this.url = url;
		return this;
	}

	DownloadTask setFilePath(String filePath) {
		this.filePath = filePath;
		return this;
	}

	DownloadTask setHandler(Handler handler) {
		this.handler = handler;
		return this;
	}

	DownloadTask setListener(AdDownloadListener listener) {
		this.listener = listener;
		return this;
	}

	void start() {
		new Thread(new FileDownloader(this)).start();
	}
}
