package com.zalrovan.witangostudio.net;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * This is the files representation in a FTP server.
 *
 */
public class NetWorkFileObj {
	/**
	 * Unknown is the default type; getIcon shows the file icon for it and isDir treats it as not a
	 * directory.
	 */
	public enum FileType {
		File, Dir, Unknown
	};

	private String name; // file name.
	private FileType type = FileType.Unknown;
	/**
	 * Set by addChild; null for a root, whose own name then starts the path built by getPath.
	 */
	private NetWorkFileObj parent;

	/**
	 * This is the folder directory structure. if the object is a file, then
	 * this object will be null.
	 */
	private ArrayList<NetWorkFileObj> children;

	private Date timestamp;
	private long size = 0;
	public static Icon dirIcon = UIManager.getIcon("FileView.directoryIcon");
	private static Icon fileIcon = UIManager.getIcon("FileView.fileIcon");
	private static Icon homeIcon = UIManager
	    .getIcon("FileChooser.homeFolderIcon");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
	    "dd/MM/yyyy hh:mm:ss aaa");

	public NetWorkFileObj(String name) {
		super();
		this.name = name;
	}

	public NetWorkFileObj(String name, FileType type) {
		super();
		this.name = name;
		this.type = type;
	}

	/**
	 * This method is add a child object at given index position.
	 * 
	 * @param index
	 *            int
	 * @param obj
	 *            NetWorkFileObj
	 */
	public final void addChild(int index, NetWorkFileObj obj) {
		// An index past the end appends, so index 10 in a list of 3 puts the child at 3. A
		// negative index is not clamped, and ArrayList throws.
		if (children == null)
			children = new ArrayList<NetWorkFileObj>();

		obj.parent = this;
		// if the index is larger than children size, then add to the last
		// directly.
		if (index > children.size()) {
			index = children.size();
		}

		children.add(index, obj);
	}

	public final void addChild(NetWorkFileObj obj) {
		if (children == null)
			children = new ArrayList<NetWorkFileObj>();
		obj.parent = this;
		children.add(obj);
	}

	public int getChildIndex(NetWorkFileObj obj) {
		if (children == null)
			return -1;
		int index = children.indexOf(obj);
		return index;
	}

	/**
	 * Return the index of the Directory object in all the Dirs.
	 * 
	 * @param obj
	 *            NetWorkFileObj
	 * @return int
	 */
	public int getChildIndexDirOnly(NetWorkFileObj obj) {
		if (children == null)
			return -1;
		int dirIndex = 0;
		// Counts only directory children and matches by reference, so for [dirA, file, dirB] dirB
		// gives 1; a file or an absent object gives -1.
		Iterator it = children.iterator();
		while (it.hasNext()) {
			NetWorkFileObj child = (NetWorkFileObj) it.next();
			if (!child.isDir())
				continue;

			if (obj == child)
				return dirIndex;

			dirIndex++;
		}

		return -1;
	}

	/**
	 * Returns the live list, or null until a child has been added.
	 */
	public ArrayList<NetWorkFileObj> getChildren() {
		return children;
	}

	public Icon getIcon() {
		if (type == FileType.Dir)
			return dirIcon;
		else
			return fileIcon;
	}

	public String getName() {
		return name;
	}

	public NetWorkFileObj getParent() {
		return parent;
	}

	/**
	 * Builds the path from the root down, adding '/' only where neither side has one: a root
	 * "/pub" with child "a" gives "/pub/a", and a root "/" with child "a" gives "/a".
	 */
	public String getPath() {
		String path = "";
		if (parent != null) {
			path += parent.getPath();
		}
		if (!path.endsWith("/") && !name.startsWith("/"))
			path += "/";
		path += name;

		return path;
	}

	/**
	 * Rounds up to whole units of 1000 bytes: 1500 gives "2 kb", 2000 gives "2 kb", 0 gives "0
	 * kb".
	 */
	public String getSizeString() {
		if (type == FileType.Dir)
			return "";
		long sizek = (size % 1000 == 0) ? (size / 1000) : (size / 1000 + 1);

		return sizek + " kb";
	}

	/**
	 * Expects setTimestamp to have been called first.
	 */
	public String getTimeStampString() {
		return dateFormat.format(timestamp);
	}

	public FileType getType() {
		return type;
	}

	/**
	 * Returns true if no child has the given name, ignoring case.
	 * 
	 * @param childName
	 *            String
	 * @return boolean
	 */
	public final boolean isChildNameFree(String childName) {
		if (children == null)
			return true;

		ListIterator it = children.listIterator();
		while (it.hasNext()) {
			NetWorkFileObj obj = (NetWorkFileObj) it.next();
			if (obj.getName().equalsIgnoreCase(childName))
				return false;
		}

		return true;
	}

	public final boolean isDir() {
		if (this.type == FileType.Dir)
			return true;
		return false;
	}

	/**
	 * Matches with equals, which this class does not override, so only the same instance is
	 * removed. Returns null when nothing was removed.
	 */
	public final NetWorkFileObj removeChild(NetWorkFileObj obj) {
		if (children == null)
			return null;

		boolean result = children.remove(obj);
		if (result) {
			return obj;
		}
		return null;
	}

	public final void clearChildren() {
		if (children != null)
			children.clear();
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public final void setType(FileType type) {
		this.type = type;
	}

	public final String toString() {
		return name;
	}

}
