package com.zalrovan.witangostudio.net;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This is the transfer file information. This object keeps all the files that
 * need to be uploaded.
 * 
 */
public class TransferFileInfo {
	private String name;
	/**
	 * Package-visible so ZalrovanFTPClient.getFiles can copy the list directly; null until the
	 * first addChild.
	 */
	ArrayList children;
	private String path;
	/**
	 * True marks a directory entry; isDirectory and setDirectory read and write this field.
	 */
	private boolean closed = false;

	public TransferFileInfo() {
		super();
	}

	public final void addChild(TransferFileInfo child) {
		if (children == null)
			children = new ArrayList();
		children.add(child);
	}

	public TransferFileInfo[] getChildren() {
		if (children == null)
			return new TransferFileInfo[0];
		else {
			return (TransferFileInfo[]) children.toArray(new TransferFileInfo[0]);
		}
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * A file reports the current length of the local file at path; a directory sums its children
	 * recursively and reports 0 when it has none, so directories need no path.
	 */
	public long getSize() {
		if (closed == false) {
			return new File(path).length();
		} else {
			long size = 0;

			if (children != null) {
				Iterator itor = children.iterator();
				while (itor.hasNext()) {
					TransferFileInfo transInfo = (TransferFileInfo) itor.next();
					size += transInfo.getSize();
				}

				return size;
			}
		}

		return 0;
	}

	public final boolean isDirectory() {
		return closed;
	}

	public final void setDirectory(boolean isDir) {
		this.closed = isDir;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPath(String path) {
		this.path = path;
	}

}
