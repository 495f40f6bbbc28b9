/*
 * Uploads an array of local files into a remote FTP directory on a SwingWorker background thread
 * while a ProgressMonitor dialog shows a percentage and a status note. The task starts itself: the
 * constructor builds a FileTaskClient, registers the monitor as a property listener and calls
 * execute. Inside the client, the overridden hooks set progress and publish notes from the worker
 * thread; SwingWorker hands these to process and propertyChange on the event thread, which update
 * the monitor. When the work ends, done closes the monitor and reports either success or the
 * exception message to the optional listener.
 */
package com.zalrovan.witangostudio.net;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

import org.apache.commons.net.ftp.FTPClient;

public class ZalrovanFTPPutFileTask extends SwingWorker
{
  private ZalrovanFTPFileTaskListener listener;
  private FileTaskClient fileTaskClient;
  private TransferFileInfo[] files;
  private String remoteDir;
  /**
   * Built during field initialisation with a reference to this task, so the dialog exists before
   * the constructor body runs.
   */
  private FTPFileProgressMonitor progressMonitor = new FTPFileProgressMonitor(this);

  public ZalrovanFTPPutFileTask(String username, String password, String hostname, String port, TransferFileInfo[] files, String remoteDir, ZalrovanFTPFileTaskListener listener)
  {
    this.fileTaskClient = new FileTaskClient(this, username, password, hostname, port);
    this.files = files;
    this.remoteDir = remoteDir;
    this.listener = listener;

    // Registered before execute so the first progress change made by the worker thread reaches the
    // monitor.
    addPropertyChangeListener(this.progressMonitor);
    execute();
  }

  @Override
  public Object doInBackground() throws Exception
  {
    this.fileTaskClient.uploadFiles(this.files, this.remoteDir);

    // No result is needed; done calls get() only so that a failure or cancellation is rethrown.
    return null;
  }

  @Override
  protected void done()
  {
    try
    {
      get();

      this.progressMonitor.close();
      if (this.listener != null)
        this.listener.onTaskCompleted();
    }
    catch (Exception e)
    {
      this.progressMonitor.close();
      if (this.listener != null)
        this.listener.onTaskFailed(e.getMessage());
    }
  }

  @Override
  protected void process(List chunks)
  {
    // Runs on the event thread with notes batched together, and each note replaces the previous
    // one, so only the last note in a batch stays visible.
    for (String note : (List<String>)chunks)
      this.progressMonitor.setNote(note);
  }

  private class FileTaskClient extends ZalrovanFTPClient
  {
    private ZalrovanFTPPutFileTask task;

    public FileTaskClient(ZalrovanFTPPutFileTask task, String username, String password, String hostname, String port)
    {
      super(username, password, hostname, port);
      this.task = task;
    }

    @Override
    protected final void uploadFile(FTPClient ftpClient, File file, String remotePath) throws IOException
    {
      this.task.publish(new String[] { "Transferring " + file.getAbsolutePath() + "..." });
      super.uploadFile(ftpClient, file, remotePath);
    }

    @Override
    protected final void onTransferStart(TransferFileInfo[] infos)
    {
      // Moving from 0 to 5 fires a progress event, which also gives the monitor its first chance
      // to see that the user pressed cancel.
      this.task.setProgress(5);
      this.task.publish(new String[] { "Collecting file information..." });
      for (TransferFileInfo info : infos)
        info.getSize();
    }
  }

  class FTPFileProgressMonitor extends ProgressMonitor
    implements PropertyChangeListener
  {
    private ZalrovanFTPPutFileTask task;

    public FTPFileProgressMonitor(ZalrovanFTPPutFileTask task)
    {
      // An empty note rather than null keeps a note line in the dialog so that later setNote calls
      // have somewhere to show.
      super(ZalrovanStudioApplication.getFrame(), "File Transfer Status", "", 0, 100);
      this.task = task;

      // With both delays at zero, the setProgress(0) call below pops up the dialog at once instead
      // of waiting for a predicted completion time.
      setMillisToPopup(0);
      setMillisToDecideToPopup(0);
      setProgress(0);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
      if ("progress" == event.getPropertyName()) {
        setProgress(((Integer)event.getNewValue()).intValue());

        // Cancel is noticed only when a progress event arrives; cancel(true) interrupts the
        // worker, and done then reports the failure through onTaskFailed.
        if ((isCanceled()) || (this.task.isDone())) {
          Toolkit.getDefaultToolkit().beep();
          if (isCanceled()) {
            this.task.cancel(true);
          }
          if (this.task.isDone())
            close();
        }
      }
    }
  }
}
