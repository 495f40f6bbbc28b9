package com.zalrovan.witangostudio.net;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

import org.apache.commons.net.ftp.FTPClient;

/**
 * 
 * ZalrovanFTPGetFileTask extends SwingWorker, a FTP file download task and is
 * designed to run in progress.
 * 
 */

public class ZalrovanFTPGetFileTask extends SwingWorker {
	private FileTaskClient fileTaskClient;
	private ZalrovanFTPFileTaskListener listener;

	private String remoteDir;
	private String localDir;

	/**
	 * Built in a field initializer, so the monitor dialog exists before the constructor body adds
	 * it as a listener and starts the worker.
	 */
	private FTPFileProgressMonitor progressMonitor = new FTPFileProgressMonitor(
			this);

	/**
	 * Lets the download client post status notes; process() later shows them in the monitor on the
	 * event dispatch thread.
	 */
	public final void publishNote(String note) {
		publish(note);
	}

	public ZalrovanFTPGetFileTask(String username, String password,
			String hostname, String port, String remoteDir, String localDir,
			ZalrovanFTPFileTaskListener listener) {
		super();
		fileTaskClient = new FileTaskClient(this, username, password, hostname,
				port);
		this.remoteDir = remoteDir;
		this.localDir = localDir;
		this.listener = listener;

		// The listener is registered before execute() so no progress event from the background
		// thread is missed.
		this.addPropertyChangeListener(progressMonitor);
		// Constructing the task starts the download at once; callers do not call execute()
		// themselves.
		execute();
	}

	@Override
	public Object doInBackground() throws Exception {
		ArrayList<String> files = new ArrayList<String>();
		// getFiles fills this list; done() hands the same list to the listener.
		fileTaskClient.getFiles(remoteDir, localDir, files);
		return files;
	}

	@Override
	protected void done() {
		// get() rethrows a failure in doInBackground as ExecutionException and a cancel as
		// CancellationException; both go to getFilesFailed, whose message may be null.
		try {
			@SuppressWarnings("unchecked")
			ArrayList<String> files = (ArrayList<String>) get();
			progressMonitor.close();
			if (listener != null) {
				listener.getFilesSucceed(files);
			}
		} catch (Exception e) {
			progressMonitor.close();
			if (listener != null) {
				listener.getFilesFailed(e.getMessage());
			}
		}
	}

	@Override
	protected void process(List chunks) {
		// Notes arrive in batches; each overwrites the last, so only the newest note stays
		// visible.
		for (String note : (List<String>) chunks) {
			progressMonitor.setNote(note);
		}

	}
	
	private class FileTaskClient extends ZalrovanFTPClient {
		private ZalrovanFTPGetFileTask task;

		public FileTaskClient(ZalrovanFTPGetFileTask task, String username,
				String password, String hostname, String port) {
			super(username, password, hostname, port);
			this.task = task;
		}

		@Override
		protected final void downloadFile(FTPClient ftpClient, File local, String remote) throws IOException {
			task.publishNote("Transferring " + remote + "...");
			super.downloadFile(ftpClient, local, remote);
		}
		
		@Override
		protected final void onRemoteDirectory(FTPClient ftpClient, String remoteDir) throws IOException {
			// SwingWorker progress must stay within 0..100; 5 marks the start before remote sizes
			// are collected.
			task.setProgress(5);
			task.publishNote("Collecting file information...");
			getRemoteDirAllFileSize(ftpClient, remoteDir);
		}
		
	}

	class FTPFileProgressMonitor extends ProgressMonitor implements
			PropertyChangeListener {

		private ZalrovanFTPGetFileTask task;

		public FTPFileProgressMonitor(ZalrovanFTPGetFileTask task) {
			// Calling the super constructor creates a ProgressMoniter to show
			// progress (0 to 100) with a given message. The super nodes are:
			// a parentComponent - the Component in the GUI where this should be
			// displayed
			// a message - a descriptive message to display in the dialog
			// a note - null for invisible note
			// a min - minimum value, often is 0
			// a max - maximum value, often is 100
			super(ZalrovanStudioApplication.getFrame(), "File Transfer Status",
					"", 0, 100);
			this.task = task;

			setMillisToPopup(0);
			setMillisToDecideToPopup(0);
			setProgress(0);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if ("progress" == evt.getPropertyName()) {
				setProgress((Integer) evt.getNewValue());
				/*
				 * If the ProgressMoniter is canceled or the task is finished,
				 * beep, then cancel the task or close the ProgressMoniter.
				 */
				if (isCanceled() || task.isDone()) {
					// Cancel and completion are only checked here, on a progress change, so a
					// cancel click takes effect at the next progress update.
					Toolkit.getDefaultToolkit().beep();
					if (isCanceled()) {
						// Passing true interrupts the background thread if it is running.
						task.cancel(true);
					}
					if (task.isDone()) {
						close();
					}
				}
			}
		}
	}

}
