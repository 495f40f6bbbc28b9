package com.zalrovan.witangostudio.util;

import java.util.regex.Matcher;

/**
 * ZalrovanSearchTask calls beginSearch before a unit's first findNext or replaceAll. findNext
 * continues from the last match and returns false when the unit is exhausted.
 */
public interface ZalrovanSearchUnit
{
	public abstract boolean isSearchable();
	public abstract void beginSearch(Matcher matcher);
	public abstract void selectMatch();
	public abstract boolean findNext(Matcher matcher);
	public abstract void onActivate();
	public abstract void onDeactivate();
	public abstract void deselectAll();
	public abstract void replaceCurrent(String replacement);
	public abstract int replaceAll(Matcher matcher, String replacement);
}
