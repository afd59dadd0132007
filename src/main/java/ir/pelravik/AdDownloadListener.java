/*
 * Receives a download's outcome: the failed file path, or the finished path with its progress.
 */
package ir.pelravik;

interface AdDownloadListener {
	void onDownloadFailed(String filePath);

	void onDownloadFinished(String filePath, int progress);
}
