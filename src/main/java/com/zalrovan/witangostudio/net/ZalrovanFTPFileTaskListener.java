/*
 * Callbacks that report a file fetch's result list or error text, and a task's completion or
 * failure.
 */
package com.zalrovan.witangostudio.net;

import java.util.ArrayList;

public interface ZalrovanFTPFileTaskListener {
	public void getFilesFailed(String errorMsg);

	public void getFilesSucceed(ArrayList fileList);

	public void onTaskCompleted();

	public void onTaskFailed(String errorMsg);
}
