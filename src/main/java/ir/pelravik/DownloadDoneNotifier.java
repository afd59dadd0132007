/*
 * When run, passes the task's file path and progress to its listener's onDownloadFinished.
 */
package ir.pelravik;

class DownloadDoneNotifier implements Runnable {
	final FileDownloader downloader;

	DownloadDoneNotifier(FileDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		this.downloader.task.listener.onDownloadFinished(this.downloader.task.filePath, this.downloader.task.progress);
	}
}
