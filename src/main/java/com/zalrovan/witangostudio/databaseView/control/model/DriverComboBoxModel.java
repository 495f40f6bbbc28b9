/*
 * Feeds a Swing combo box with the display names from the shared DriverList.drivers list, keeping
 * its own selected string rather than the superclass selection. getSize counts every driver, but
 * getElementAt returns null for any entry whose display name contains "ODBC", so those rows appear
 * empty.
 */
package com.zalrovan.witangostudio.databaseView.control.model;

import com.zalrovan.witangostudio.util.DatabaseDriverMetaData;
import com.zalrovan.witangostudio.util.DriverList;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

public class DriverComboBoxModel extends DefaultComboBoxModel {

	private ArrayList driverList = DriverList.drivers;

	private String selectedItem = null;

	public DriverComboBoxModel() {
	}

	/**
	 * You can return null for an empty selection
	 */
	public Object getSelectedItem() {

		return selectedItem;
	}

	public void setSelectedItem(Object anItem) {

		// Any non-String item makes this cast throw ClassCastException; null is accepted and means
		// no selection.
		selectedItem = (String) anItem;

	}

	public Object getElementAt(int i) {

		if (((DatabaseDriverMetaData) driverList.get(i)).getDriverDisplayName().indexOf("ODBC") < 0)
			return ((DatabaseDriverMetaData) driverList.get(i)).getDriverDisplayName();
		else
			return null;
	}

	public int getSize() {

		return driverList.size();

	}
}
