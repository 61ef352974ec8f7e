/*
 * Begins the upload phase: starts four upload workers on the shared TransferManager, then has the
 * owning SpeedTester start its upload task.
 */
package app.speedtest;

class UploadStartRunnable implements Runnable {
    final SpeedTester.DownloadTask owner;

    UploadStartRunnable(SpeedTester.DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int uploadThreadCount = 4;
        TransferManager.getInstance(owner.speedTester.context).startThreads("UPLOAD",
                uploadThreadCount);
        owner.speedTester.startUploadTask();
    }
}
