package com.zalrovan.witangostudio.net;

import com.zalrovan.witangostudio.net.NetWorkFileObj.FileType;
import com.zalrovan.witangostudio.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;

/**
 * This is the FTP client that based on the Apache Commons Net FTP client
 * library, used to download and upload files.
 * 
 * 
 */
public class ZalrovanFTPClient implements CopyStreamListener {

	/**
	 * Each public operation opens its own connection through getConnectedFTPClient and disconnects
	 * in a finally block, so no connection outlives a call. As a CopyStreamListener, this object
	 * receives the progress of every transfer.
	 */
	private String username;
	private String password;
	private String host;
	private String port;

	// default value for host and port
	private static String defaultHost = "127.0.0.1";
	private boolean closed = false;

	private static String defaultPort = "21";

	private ZalrovanFTPClient() {
	}

	public ZalrovanFTPClient(String username, String password, String host) {
		this(username, password, host, defaultPort);
	}

	public ZalrovanFTPClient(String username, String password, String host,
	    String port) {
		this.username = username;
		this.password = password;

		// Fall back to the default host and port when none is given.
		this.host = StringUtil.isEmpty(host) ? defaultHost : host;
		this.port = StringUtil.isEmpty(port) ? defaultPort : port;
	}

	/**
	 * Changes the working directory, throwing when the path is not valid.
	 * 
	 * @param ftp
	 * @param pathname
	 * @return
	 */
	private static boolean changeDirectory(FTPClient ftp, String pathname)
	    throws IOException {
		// Turns a refused change of directory into an IOException, so callers can ignore the
		// return value, which is only ever true.
		if (ftp.changeWorkingDirectory(pathname)) {
			return true;
		} else {
			throw new IOException("The path specified \"" + pathname
			    + "\" is not a valid directory path.");
		}

	}

	/**
	 * True for the "." and ".." entries that some servers list in a folder.
	 */
	private static boolean isSelfOrParent(FTPFile file) {
		return file.getName().equals(".") || file.getName().equals("..");
	}

	/**
	 * This method will not throw the IOException.
	 */
	protected static void disconnectQuietly(FTPClient ftp) {
		// Accepts null so finally blocks can call it when connecting failed before the client was
		// assigned.
		if (ftp != null && ftp.isConnected()) {
			try {
				ftp.disconnect();
			} catch (IOException e) {
				// don't throw the IOException. Just ignore it.
			}

		}
	}

	/**
	 * Upload file to ftp server.
	 * 
	 * @param ftp
	 *            FTPClient
	 * @param file
	 *            File
	 * @param parentPath
	 *            String
	 */
	protected void uploadFile(FTPClient ftp, File file, String parentPath)
	    throws IOException {
		// A missing local file is skipped without error. Here parentPath is the full remote file
		// path, as built by uploadEntry.
		if (file == null || !file.exists()) {
			return;
		}

		OutputStream ouputOuput = null;
		InputStream input = null;

		try {
			// storeFileStream opens the data connection; the server must answer with a 1xx
			// preliminary reply before any bytes are copied.
			ouputOuput = new BufferedOutputStream(ftp.storeFileStream(parentPath));
			input = new BufferedInputStream(new FileInputStream(file));

			if (!FTPReply.isPositivePreliminary(ftp.getReplyCode()))
				throw new IOException("File " + file.getPath()
				    + " transfer failed.");

			// report the transfer progress to this listener.
			Util.copyStream(input, ouputOuput, ftp.getBufferSize(),
			    CopyStreamEvent.UNKNOWN_STREAM_SIZE, this, false);

			// Both streams must be closed before completePendingCommand, because the server sends
			// its final reply only after the data connection ends. Nulling them keeps the finally
			// block from closing them twice.
			input.close();
			input = null;
			ouputOuput.close();
			ouputOuput = null;

			// if the command fail, then throw the IOException.
			if (!ftp.completePendingCommand())
				throw new IOException("File " + file.getPath()
				    + " transfer failed.");
		} catch (IOException e) {
			e.printStackTrace();
			// re-throw the exception
			throw e;
		} finally {
			try {
				// in case a exception occur. clear the resource that may has.
				if (input != null)
					input.close();
				if (ouputOuput != null)
					ouputOuput.close();
			} catch (IOException e) {
			}

		}
	}

	/**
	 * download file from ftp server.
	 * 
	 * @param ftp
	 *            FTPClient
	 * @param file
	 *            File
	 * @param source
	 *            String
	 */
	protected void downloadFile(FTPClient ftp, File file, String source)
	    throws IOException {
		OutputStream output = null;
		InputStream input = null;

		try {
			// The local file is created, or truncated, before the server reply is checked, so a
			// failed download can leave an empty file.
			output = new BufferedOutputStream(new FileOutputStream(file));
			input = new BufferedInputStream(ftp.retrieveFileStream(source));

			if (!FTPReply.isPositivePreliminary(ftp.getReplyCode()))
				throw new IOException("File " + source + " transfer failed.");

			// report the transfer progress to this listener.
			Util.copyStream(input, output, ftp.getBufferSize(),
			    CopyStreamEvent.UNKNOWN_STREAM_SIZE, this, false);

			// assert manual close stream
			input.close();
			// Nulling marks each stream closed for the finally block; as in uploadFile, the final
			// reply is read only after both closes.
			input = null;
			output.close();
			output = null;

			// if the command fail, then throw the IOException.
			if (!ftp.completePendingCommand())
				throw new IOException("File " + source + " transfer failed.");
		} catch (IOException e) {
			e.printStackTrace();
			// re-throw the exception
			throw e;
		} finally {
			try {
				// in case a exception occur. clear the resource that may has.
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (IOException e) {
			}
		}
	}

	// Progress callbacks; subclasses override them to follow transfers.
	public void bytesTransferred(CopyStreamEvent event) {
	}

	/**
	 * Called by Util.copyStream for every buffer copied; streamSize is
	 * CopyStreamEvent.UNKNOWN_STREAM_SIZE because both transfer methods pass that value.
	 */
	public void bytesTransferred(long totalBytesTransferred,
	    int bytesTransferred, long streamSize) {
	}

	/**
	 * Creates newDir under parentObj on the server and inserts a matching node into parentObj.
	 * Returns null if the new directory does not show up in the re-listed parent.
	 */
	public final NetWorkFileObj createSubDirectory(NetWorkFileObj parentObj,
	    String newDir) throws IOException {

		FTPFile[] ftpFiles = null;
		FTPClient ftpClient = null;
		NetWorkFileObj newFileObj = null;
		String parentPath = parentObj.getPath();

		try {
			ftpClient = getConnectedFTPClient();
			boolean success = ftpClient.changeWorkingDirectory(parentPath);

			if (success) {
				// create the new sub directory.
				success = ftpClient.makeDirectory(newDir);
				if (!success) {
					throw new IOException("Cannot create new directory \"" + newDir
					    + "\" in directory \"" + parentPath + "\". Detail: \n"
					    + getServerReply(ftpClient));
				}
			} else {
				throw new IOException("The path specified \"" + parentPath
				    + "\" is not a valid directory path.");

			}

			// add the new directory to the parent file list.
			ftpFiles = ftpClient.listFiles(parentPath);
			// The parent is listed again so the node carries the server's size and timestamp.
			int index = 0;
			for (int i = 0; i < ftpFiles.length; i++) {
				FTPFile ftpFile = ftpFiles[i];
				if (isSelfOrParent(ftpFile))
					continue;
				if (ftpFile.getType() == FTPFile.DIRECTORY_TYPE
				    && ftpFile.getName().equals(newDir)) {
					newFileObj = new NetWorkFileObj(ftpFile.getName());
					newFileObj
					    .setType(ftpFile.getType() == FTPFile.DIRECTORY_TYPE ? FileType.Dir
					        : FileType.File);
					newFileObj.setSize(ftpFile.getSize());
					newFileObj.setTimestamp(ftpFile.getTimestamp().getTime());

					// add the new file object to the parent object. loop like
					// this
					// will make sure the index of the new file exactly equals
					// to
					// the file name index in the actual ftp server, not counting
					// the self and parent entries.
					parentObj.addChild(index, newFileObj);
					break;
				}
				index++;
			}
			// Logs out only on success; on any exception the finally block just drops the
			// connection.
			ftpClient.logout();

		} catch (IOException e) {
			// re-throw the IOException.
			throw e;
		} finally {

			disconnectQuietly(ftpClient);
		}

		return newFileObj;
	}

	/**
	 * Get client by username and password andthen list the directory by the
	 * given path when login is success.
	 * 
	 * @param path
	 * @return
	 */
	public final NetWorkFileObj loadDirectory(String path) throws IOException {

		FTPClient ftpClient = null;
		try {
			ftpClient = getConnectedFTPClient();
			// make sure the path not null
			path = normalizePath(path);
			// change to the root directory.
			changeDirectory(ftpClient, path);

			// The root node takes the whole normalized path as its name; it starts with '/', so
			// getPath returns it unchanged, for example "pub" becomes "/pub".
			NetWorkFileObj dirObj = new NetWorkFileObj(path, FileType.Dir);
			// load the sub files and directory.
			listChildren(ftpClient, dirObj);

			ftpClient.logout();
			return dirObj;
		} catch (IOException e) {
			// re-throw the IOException.
			throw e;
		} finally {
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * Makes sure the given local directory exists.
	 * 
	 * @param localDir
	 *            File
	 */
	private static void makeLocalDirectory(File localDir) throws IOException {
		// An existing directory is accepted as is. mkdir creates only the last level, so the
		// parent must already exist.
		boolean success = localDir.isDirectory();
		// create a new local directory which don't exist.
		if (!success) {
			success = localDir.mkdir();
		}

		if (!success)
			throw new IOException("Cannot create directory \"" + localDir + "\"");
	}

	/**
	 * Makes sure the given remote directory exists.
	 * 
	 * @param ftpClient
	 *            FTPClient
	 * @param localMirrorDir
	 *            String
	 * @return boolean
	 */
	private static boolean ensureRemoteDirectory(FTPClient ftpClient,
	    String localMirrorDir) throws IOException {

		// try to change the working directory
		boolean success = ftpClient.changeWorkingDirectory(localMirrorDir);

		// create the new remote directory.
		if (!success)
			success = ftpClient.makeDirectory(localMirrorDir);

		// the the new directory have been successfully creating
		if (!success)
			throw new IOException("Cannot create directory \"" + localMirrorDir
			    + "\"");

		// Only ever returns true; failure throws. makeDirectory creates one level only. An
		// existing directory becomes the working directory, while a newly made one leaves the
		// working directory where it was.
		return true;
	}

	/**
	 * Get the client login by username and password.
	 * 
	 * @return
	 */
	protected FTPClient getConnectedFTPClient() throws IOException {
		// Connects on the configured port. The caller owns the returned client and must
		// disconnect it.
		FTPClient ftp = new FTPClient();
		int portNumber;
		try {
			portNumber = Integer.parseInt(port.trim());
		} catch (NumberFormatException e) {
			throw new IOException("The port \"" + port + "\" is not a valid port number.");
		}
		// connect to host.
		ftp.connect(host, portNumber);

		// check the return code of the connect method. if false, throw the
		// IOException.
		int replyCode = ftp.getReplyCode();
		// After connect, the server's greeting must be a 2xx completion reply.
		if (!FTPReply.isPositiveCompletion(replyCode)) {
			IOException error = new IOException("User \"" + username + "\" connect host \""
			    + host + "\" error. Detail: \n" + getServerReply(ftp));
			disconnectQuietly(ftp);
			throw error;
		}
		// login to the server, if the login return value is false, then throw the
		// exceptions.
		if (!ftp.login(username, password)) {
			IOException error = new IOException("User \"" + username + "\" connect host \""
			    + host + "\" error. Detail: \n" + getServerReply(ftp));
			disconnectQuietly(ftp);
			throw error;
		}

		// Use active mode for the data connections.
		ftp.enterLocalActiveMode();

		// Set the file type as a binary transfer
		ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

		// Active mode makes the server open data connections back to this machine; binary type
		// copies files byte for byte without line-ending conversion.
		return ftp;

	}

	/**
	 * Get files that exsit in the given directory, and put the file name and
	 * path to the list.
	 * 
	 * @param localPath
	 *            String
	 * @param selectedRemoteCopyPath
	 *            String
	 * @param fileList
	 *            ArrayList
	 */
	public void getFiles(String localPath, String selectedRemoteCopyPath,
	    ArrayList fileList) throws IOException {
		FTPClient ftpClient = null;
		File localMirrorDir = null;
		try {
			// The local mirror directory is made before connecting; its parent must already exist.
			localMirrorDir = new File(localPath);
			// try to create the directory
			makeLocalDirectory(localMirrorDir);

			// link to the ftp server
			ftpClient = getConnectedFTPClient();

			// make sure the remoteCopyPath is not null.
			selectedRemoteCopyPath = normalizePath(selectedRemoteCopyPath);

			// check the path is valid
			boolean success = ftpClient.changeWorkingDirectory(selectedRemoteCopyPath);

			// if the directory is invalid, throw the IOException.
			if (!success)
				throw new IOException("Cannot read directory \""
				    + selectedRemoteCopyPath + "\"");

			// the callback function will do nothing by default. it is
			// special reserved for subClass overriding.
			onRemoteDirectory(ftpClient, selectedRemoteCopyPath);

			// topDir only collects entries; its own name and path stay unset. Only its direct
			// children go into fileList, each directory carrying its subtree as TransferFileInfo
			// children.
			TransferFileInfo topDir = new TransferFileInfo();

			// recursively brows the directory and return all the files in a list.
			getFilesRecursively(ftpClient, localMirrorDir,
			    selectedRemoteCopyPath, topDir);

			// an empty remote directory leaves no children.
			if (topDir.children != null)
				fileList.addAll(topDir.children);

		} catch (IOException e) {
			// re-throw the IOException.
			throw e;
		} finally {
			// make sure clear in a finally.
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * getFiles and fill the data to the passing parameter.
	 * 
	 * @param ftpClient
	 *            FTPClient
	 * @param localMirrorDir
	 *            File
	 * @param remoteFileParent
	 *            String
	 * @param topDir
	 *            TransferFileInfo
	 */
	protected void getFilesRecursively(FTPClient ftpClient, File localMirrorDir,
	    String remoteFileParent, TransferFileInfo topDir) throws IOException {
		// change to the directory.
		boolean success = ftpClient.changeWorkingDirectory(remoteFileParent);

		// if the directory is invalid, throw the IOException.
		if (!success)
			throw new IOException("Cannot read directory \"" + remoteFileParent
			    + "\"");

		// Listed by absolute path, so the result does not depend on the working directory left by
		// a deeper recursion.
		FTPFile[] remoteFiles = ftpClient.listFiles(remoteFileParent);

		// while traversing the ftp directory, build the same directory in the
		// local hard disk.
		String remoteFileName = null;
		for (FTPFile remoteFile : remoteFiles) {
			// Skips the self and parent entries some servers list, which would otherwise recurse
			// forever.
			if (isSelfOrParent(remoteFile))
				continue;

			// Remote entry names become local names; resolveLocalChild throws for any name that
			// would land outside localMirrorDir.
			remoteFileName = remoteFileParent + "/" + remoteFile.getName();
			// build the local file with the same name.

			File localMirroFile = resolveLocalChild(localMirrorDir,
			    remoteFile.getName());

			TransferFileInfo transInfo = new TransferFileInfo();
			// if it is a directory.
			if (remoteFile.getType() == FTPFile.DIRECTORY_TYPE) {
				// set data to the transInfo
				transInfo.setName(remoteFile.getName());
				// Directory entries get no path; TransferFileInfo.getSize sums their children
				// instead.
				transInfo.setDirectory(true);

				// create a new directory in the local machine.
				makeLocalDirectory(localMirroFile);
				// called this method recursively
				getFilesRecursively(ftpClient, localMirroFile, remoteFileName,
				    transInfo);
				// The local directory exists before recursing, so downloads inside it have a place
				// to go; the entry is added only after its whole subtree succeeded.
				topDir.addChild(transInfo);

			} else {
				// set data to the transInfo
				transInfo.setName(remoteFile.getName());
				transInfo.setDirectory(false);
				// The absolute local path lets getSize read the downloaded file's length later.
				transInfo.setPath(localMirroFile.getAbsolutePath());

				// download the file from the ftp remote system.
				downloadFile(ftpClient, localMirroFile, remoteFileName);
				topDir.addChild(transInfo);
			}
		}
	}

	/**
	 * Builds the local file for the given name, which must be a direct child of
	 * the given local directory.
	 * 
	 * @param localDir
	 *            File
	 * @param name
	 *            String
	 * @return File
	 */
	private static File resolveLocalChild(File localDir, String name)
	    throws IOException {
		// Rejects any name whose canonical parent is not localDir itself, for example "../x",
		// "a/b", or "." (whose canonical form is localDir, with a different parent). Symbolic
		// links are resolved by getCanonicalFile before the comparison.
		File child = new File(localDir, name);
		File canonicalParent = child.getCanonicalFile().getParentFile();
		if (canonicalParent == null
		    || !canonicalParent.equals(localDir.getCanonicalFile()))
			throw new IOException("The file name \"" + name
			    + "\" is not valid in directory \"" + localDir + "\"");
		return child;
	}

	/**
	 * Uses the caller's client and leaves it connected; the path is normalized and checked to be a
	 * directory first.
	 */
	public long getRemoteDirAllFileSize(FTPClient ftpClient, String remoteFileFath)
	    throws IOException {
		remoteFileFath = normalizePath(remoteFileFath);
		changeDirectory(ftpClient, remoteFileFath);

		return getRemoteDirSizeRecursively(ftpClient, remoteFileFath);
	}

	protected long getRemoteDirSizeRecursively(FTPClient ftp, String path)
	    throws IOException {
		// Sums the file sizes reported by the listing, descending into every entry typed as a
		// directory.
		long size = 0;
		FTPFile[] ftpFiles = ftp.listFiles(path);

		for (FTPFile ftpFile : ftpFiles) {
			if (isSelfOrParent(ftpFile))
				continue;
			// if the file is a directory. get the sub directory file
			if (ftpFile.getType() == FTPFile.DIRECTORY_TYPE) {
				String subPath = path + "/" + ftpFile.getName();
				size += getRemoteDirSizeRecursively(ftp, subPath);
			} else {
				size += ftpFile.getSize();
				System.out.println("File " + path + "/" + ftpFile.getName()
				    + " Size " + ftpFile.getSize());
			}
		}

		return size;
	}

	private String getServerReply(FTPClient ftp) {
		// Returns an empty string when disconnected; otherwise joins the server's reply lines with
		// '\n', with no trailing newline.
		if (!ftp.isConnected())
			return "";

		StringBuilder buf = new StringBuilder();
		String replys[] = ftp.getReplyStrings();

		for (int i = 0; i < replys.length; i++) {
			if (i > 0)
				buf.append('\n');

			buf.append(replys[i]);
		}

		return new String(buf);
	}

	/**
	 * This will load the file children and add them to the directory object.
	 * 
	 * @param ftp
	 *            FTPClient
	 * @param dirObj
	 *            NetWorkFileObj
	 */
	protected static void listChildren(FTPClient ftp, NetWorkFileObj dirObj)
	    throws IOException {
		// Listed before clearChildren, so a failed listing leaves the existing children untouched;
		// a successful one replaces them in server order rather than appending.
		FTPFile[] files = ftp.listFiles(dirObj.getPath());

		dirObj.clearChildren();

		for (FTPFile file : files) {
			if (isSelfOrParent(file))
				continue;

			NetWorkFileObj fileObj = new NetWorkFileObj(file.getName());
			fileObj.setType(file.getType() == FTPFile.DIRECTORY_TYPE ? FileType.Dir
			    : FileType.File);
			fileObj.setSize(file.getSize());
			fileObj.setTimestamp(file.getTimestamp().getTime());

			dirObj.addChild(fileObj);
		}
	}

	private static String normalizePath(String path) {
		// Null or empty becomes "/", and a relative "pub" becomes "/pub". Trailing slashes are
		// left as given.
		if (StringUtil.isEmpty(path)) {
			return "/"; // if the path is empty, then make sure do not refer the
			// App's directory.
		}

		// the path should be absolute. if not, auto complete
		if (!path.startsWith("/"))
			path = "/" + path;

		return path;
	}

	/**
	 * Hooks with empty bodies for subclasses; onRemoteDirectory runs after the remote copy root is
	 * entered and before any download, and onTransferStart runs before the upload target is
	 * checked.
	 */
	protected void onRemoteDirectory(FTPClient ftp, String remoter) throws IOException {

	}

	protected void onTransferStart(TransferFileInfo[] toBeTransfered) {

	}

	/**
	 * upload files to the given remote directory.
	 * 
	 * @param toBeTransfered
	 *            TransferFileInfo[]
	 * @param selectedRemoteUploadDir
	 *            String
	 */
	public final void uploadFiles(TransferFileInfo[] toBeTransfered,
	    String selectedRemoteUploadDir) throws IOException {
		FTPClient ftp = null;

		try {
			ftp = getConnectedFTPClient();

			// make sure the path not null
			String remote = normalizePath(selectedRemoteUploadDir);

			// the callback function will do nothing by default. it is
			// special reserved for subClass overriding.
			onTransferStart(toBeTransfered);

			// check to create the directory if the directory is not exist.
			ensureRemoteDirectory(ftp, remote);

			// Each entry gets an absolute remote path, so the working directory left by
			// ensureRemoteDirectory does not matter.
			for (TransferFileInfo trans : toBeTransfered) {
				uploadEntry(ftp, trans, remote);
			}

		} catch (IOException e) {

			// re-throw the IOException.
			throw e;
		} finally {
			disconnectQuietly(ftp);
		}
	}

	/**
	 * upload file entry to the remote ftp server.
	 * 
	 * @param ftp
	 *            FTPClient
	 * @param trans
	 *            TransferFileInfo
	 * @param remoteDir
	 *            String
	 */
	private void uploadEntry(FTPClient ftp, TransferFileInfo trans,
	    String remoteDir) throws IOException {
		// For example, remoteDir "/pub" and name "a.txt" give "/pub/a.txt".
		String remote = remoteDir + "/" + trans.getName();

		// if the file is not directory.
		if (!trans.isDirectory()) {
			File local = new File(trans.getPath());
			// upload the file to the remote ftp server.
			uploadFile(ftp, local, remote);
		}// if it is a directory.
		else {
			// make sure the remote directory is exist.
			ensureRemoteDirectory(ftp, remote);
			// getChildren never returns null, so an empty directory is created and left empty.
			for (TransferFileInfo child : trans.getChildren()) {
				uploadEntry(ftp, child, remote);
			}
		}
	}

	/**
	 * Loading the current directory and update the directory.
	 * 
	 * @param toBeRefreshed
	 *            NetWorkFileObj
	 */
	public final void refreshChildren(NetWorkFileObj toBeRefreshed)
	    throws IOException {
		// changeDirectory makes an invalid path fail with a clear message before any listing
		// replaces the children.
		String path = toBeRefreshed.getPath();
		FTPClient ftpClient = null;

		try {
			ftpClient = getConnectedFTPClient();
			// change to the given folder.
			changeDirectory(ftpClient, path);

			// load the children objects list.
			listChildren(ftpClient, toBeRefreshed);

			ftpClient.logout();
		} catch (IOException e) {
			// re-throw the IOException.
			throw e;
		} finally {
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * recursively delete the files that under a directory. if the file list in
	 * the directory is not empty, then delete them. Otherwise, just delete the
	 * directory. if it returns faluse , stop iterate.
	 * 
	 * @param ftp
	 *            FTPClient
	 * @param dir
	 *            String
	 */
	private boolean deleteRecursively(FTPClient ftp, String dir)
	    throws IOException {
		// Stops at the first failed deletion and then keeps the directory; returns false rather
		// than throwing so deleteFiles can attach the server reply. An empty directory is removed
		// directly.
		boolean success = true;
		FTPFile[] files = ftp.listFiles(dir);

		for (FTPFile file : files) {
			if (isSelfOrParent(file))
				continue;
			String subPath = dir + '/' + file.getName();
			if (file.getType() == FTPFile.DIRECTORY_TYPE) {
				success = deleteRecursively(ftp, subPath);
			} else {
				success = ftp.deleteFile(subPath);
			}

			if (success == false)
				break;
		}

		// if the directory contains child and all have been successfully deleted,
		// remove the directory itself.
		if (success) {
			success = ftp.removeDirectory(dir);
		}
		return success;
	}

	/**
	 * delete the files that exist in the ftp server.
	 * 
	 * @param parent
	 *            NetWorkFileObj
	 * @param toBeDeleted
	 *            NetWorkFileObj[]
	 */
	public final void deleteFiles(NetWorkFileObj parent,
	    NetWorkFileObj[] toBeDeleted) throws IOException {
		NetWorkFileObj kid = null;
		FTPClient ftp = null;

		try {
			ftp = getConnectedFTPClient();

			// Entries are handled in order; those deleted before a failure are already removed
			// from parent, while the failing one and the rest stay. logout runs only when every
			// deletion succeeded.
			for (int i = 0; i < toBeDeleted.length; i++) {
				kid = toBeDeleted[i];
				boolean success = true;

				if (kid.isDir()) {
					success = deleteRecursively(ftp, kid.getPath());
				} else {
					success = ftp.deleteFile(kid.getPath());
				}

				if (success)
					parent.removeChild(kid);

				// remove the child from the parent. if the success is false,
				// stop rest execution.
				if (!success)
					throw new IOException("Error deleting file \"" + kid.getPath()
					    + ". Detail: \n" + getServerReply(ftp));
			}
			ftp.logout();

			// re-throw the IOException.
		} catch (IOException e) {

			throw e;
		} finally {
			disconnectQuietly(ftp);
		}
	}

	/**
	 * 
	 * @param parent
	 *            NetWorkFileObj
	 * @param file
	 *            NetWorkFileObj
	 * @param newName
	 *            String
	 */
	public final NetWorkFileObj renameFile(NetWorkFileObj parent,
	    NetWorkFileObj file, String newName) throws IOException {
		FTPClient ftp = null;

		try {
			ftp = getConnectedFTPClient();

			// change the working directory.
			String dir = parent.getPath();
			// The rename uses bare names, so it depends on this change of working directory.
			changeDirectory(ftp, dir);

			// rename the file from old to new.
			boolean success = ftp.rename(file.getName(), newName);
			if (!success)
				throw new IOException("Cannot rename \"" + file.getName()
				    + "\" to \"" + newName + "\"in directory \"" + dir
				    + "\". Detail: \n" + getServerReply(ftp));

			// reset the data to the selected file object.
			parent.removeChild(file);

			// The node is re-inserted at the new name's listing index so the tree keeps the
			// server's order. If no entry named newName is listed, file stays out of parent with
			// its old name, yet is still returned.
			FTPFile[] ftpFiles = ftp.listFiles(dir);
			int index = 0;
			for (int i = 0; i < ftpFiles.length; i++) {
				FTPFile ftpFile = ftpFiles[i];
				if (isSelfOrParent(ftpFile))
					continue;
				// rename the object at its original position of the new name
				// equals
				if (ftpFile.getName().equals(newName)) {
					file.setName(newName);
					file.setTimestamp(ftpFile.getTimestamp().getTime());
					parent.addChild(index, file);
					break;
				}
				index++;
			}

			// logout the operation.
			ftp.logout();

			// re-throw the IOException.
		} catch (IOException e) {
			throw e;
		} finally {
			disconnectQuietly(ftp);
		}

		return file;
	}
}
