package com.zalrovan.witangostudio.querySpecification;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Defines a dependent (from a DataSources) object.
 *
 */
public abstract class DependentSource implements Serializable, Cloneable
{

	/** set default value as false */
	private boolean checked = false;

	/**
	 * is this DependentSource checked
	 * @return the checked
	 */
	public final boolean isChecked()
	{
		return checked;
	}

	/**
	 * set this DependentSource checked or not
	 * @param checked the checked to set
	 */
	public final void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	/**
	 * Gets a concise(shorter) description of the receiver
	 * @return a short description
	 */
	public abstract String getDisplayName();

	/**
	 * Gets the icon to visually represent this dependent source
	 * @return icon
	 */
	public abstract ImageIcon getImageIcon();

	/**
	* Returns the display name
	*/
	@Override
	public final String toString()
	{
		return getDisplayName();
	}

}
