package clear.start.spot.download;

import clear.start.spot.image.FileUtils;
import clear.start.spot.model.AdInfo;

/**
 * One stored download row. startPosition and endPosition bound a thread's range, and completed
 * counts its bytes. RecoveryThread treats completed < endPosition - startPosition as unfinished.
 */
public class DownloadInfo implements Cloneable {

	public int fileId;
	public int fileSize;
	public String filePath;
	public int fileState;
	public String fileUrl;
	public int completed;
	public String fileName;
	public int threadId;
	public int startPosition;
	public int endPosition;
	public long doneTime;
	public int installed;
	public int openTimes;
	public int activedCount;
	public int ownerId;
	public String fileDescription;
	public int sourceType;
	public int retryCount;

	public DownloadInfo() {

	}

	/**
	 * URL-built rows get sourceType 1 and ad-built rows get 2. Both start with fileState 1 and
	 * size 0.
	 */
	public DownloadInfo(int id, String url, String filePath) {
		this.fileId = id;
		this.fileUrl = url;
		this.filePath = filePath;
		this.fileSize = 0;
		this.completed = 0;
		this.sourceType = 1;
		this.fileState = 1;

	}

	public DownloadInfo(AdInfo info) {
		this.fileId = info.adId;
		this.fileName = info.name;
		this.fileDescription = info.page;
		this.fileUrl = info.apk;
		this.fileSize = 0;
		// Derived from id and URL in the same way DownloadManager derives its paths, so an ad and
		// URL pair always maps to the same file.
		this.filePath = FileUtils.getFilePath(this.fileId, this.fileUrl);
		this.openTimes = info.op;
		this.completed = 0;
		this.sourceType = 2;
		this.fileState = 1;
		
	}

	

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public void setDoneTime(long doneTime) {
		this.doneTime = doneTime;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileState(int fileState) {
		this.fileState = fileState;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Object.clone copies fields shallowly. Every field is a primitive or a String, so a copy
	 * shares no mutable state with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public void setFileDescription(String fileDescription) {
		this.fileDescription = fileDescription;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public void setOpenTimes(int openTimes) {
		this.openTimes = openTimes;
	}

	public void setActivedCount(int activedCount) {
		this.activedCount = activedCount;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	@Override
	public String toString() {
		// filePath, ownerId, fileDescription, sourceType and retryCount are not included in this
		// text.
		return "DownloadInfo [\t FILE_ID=" + fileId + ", FILE_NAME="
				+ fileName + ", FILE_URL=" + fileUrl + ", FILE_SIZE="
				+ fileSize + ", FILE_STATE=" + fileState
				+ ", FILE_COMPLETED=" + completed
				+ ", START_POSITION=" + startPosition + ", END_POSITION="
				+ endPosition + ", THREAD_ID=" + threadId + ", DONE_TIME="
				+ doneTime + ", IS_INSTALLED=" + installed + ", OPENT_TIMES="
				+ openTimes + ", ACTIVED_COUNT=" + activedCount + "]";
	}

}
