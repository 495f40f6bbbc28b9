/*
 * Tallies how many times a search matched within one file path and search unit. A new record
 * starts at one occurrence, and callers raise it with `incrementOccurences` or `setOccurences`.
 * Equality uses only the path and unit name, so a record can be matched against an existing one
 * regardless of its count. `toString` builds the list label from the last path segment, adding the
 * unit name only for ".tcf" and ".taf" files.
 */
package com.zalrovan.witangostudio.dataTypes;

import java.io.File;

public class FindAndReplaceCount
{
	public String getSearchUnitName()
	{
		return searchUnitName;
	}

	private String fileNamePath;
	private String searchUnitName;
	/**
	 * Starts at 1, so a freshly built record already counts one hit.
	 */
	private int occurences = 1;

	public FindAndReplaceCount(String fileNamePath, String searchUnitName)
	{
		super();
		this.fileNamePath = fileNamePath;
		this.searchUnitName = searchUnitName;
	}

	public String getFileNamePath()
	{
		return fileNamePath;
	}

	public String getFileName()
	{
		// The separator is backslash-escaped for the regex, so "\" becomes "\\" and "/" becomes
		// "\/"; "/a/b/page.taf" gives "page.taf", and a path with no separator is returned whole.
		String names[] = fileNamePath.split("\\" + File.separator);
		if (names != null && names.length > 0)
		{
			return names[names.length - 1];
		}
		return "";
	}

	public final boolean equals(Object obj)
	{
		if(obj != null && obj instanceof FindAndReplaceCount)
		{
			FindAndReplaceCount that = (FindAndReplaceCount) obj;
			// The occurrence count is ignored, so two records for the same path and unit are equal
			// even with different counts.
			if (that.getFileNamePath().equals(getFileNamePath()) && that.getSearchUnitName().equals(getSearchUnitName()))
			{
				return true;
			}
			return false;
		}
		return false;
	}

	public final String toString()
	{
		// E.g. path ".../x.taf", unit "u", count 3 gives "x.taf: u: 3"; the same for "y.html"
		// gives "y.html: 3".
		if (getFileName().indexOf(".tcf") >= 0 || getFileName().indexOf(".taf") >= 0)
		{
			return getFileName() + ": " + getSearchUnitName() + ": " + getOccurences();
		}
		else
		{
			return getFileName() + ": " + getOccurences();
		}
	}

	public int getOccurences()
	{
		return occurences;
	}

	public final int setOccurences(int occurences)
	{
		// Returns the value just stored, as the result of the assignment.
		return this.occurences = occurences;
	}

	public final void incrementOccurences()
	{
		occurences++;
	}
}
