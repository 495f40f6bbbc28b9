/*
 * Holds the main window layout: frame state, position, size, split divider location, workspace
 * side, and each toolbar's visibility and dock location keyed by toolbar name. UserPreference owns
 * a single instance and forwards its layout getters and setters here. During loading it passes the
 * "View" element to readFrom, and during saving it passes a fresh "View" element to writeTo. Both
 * methods use the same element tree (Toolbars/Toolbar, Frame/Bound, Workspace/Position), so what
 * writeTo emits is what readFrom parses. Toolbars never stored default to visible and "North".
 */
package com.zalrovan.witangostudio.configuration;

import com.zalrovan.witangostudio.configuration.UserPreference.WorkspacePosition;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ViewManager {
	/**
	 * Visibility flag and location string for one toolbar, stored as a value in toolBars.
	 */
	static class ToolBarFeatures {
		boolean visible;
		String location;

		public ToolBarFeatures(ViewManager viewManager, boolean on,
				String location) {
			super();
			this.visible = on;
			this.location = location;
		}

	}

	/**
	 * Element names shared by writeTo and readFrom; changing one changes the file format in both
	 * directions.
	 */
	private static String stateTag = "State";
	private static String boundTag = "Bound";
	private static String pointXTag = "PointX";
	private static String pointYTag = "PointY";
	private static String widthTag = "Width";
	private static String heightTag = "Height";
	private static String divideLocationTag = "DivideLocation";
	/**
	 * Maps toolbar name to ToolBarFeatures. putToolBar with an existing name replaces its entry.
	 */
	private Hashtable toolBars = new Hashtable();
	private WorkspacePosition workspacePosition = WorkspacePosition.Left;
	/**
	 * Stays Frame.NORMAL until a saved state is read or set.
	 */
	private int state = Frame.NORMAL;
	private int pointX = 0;
	private int pointY = 0;
	private double width = 0;
	private double height = 0;
	private int divideLocation = 0;

	/**
	 * @return the divideLocation
	 */
	public int getDivideLocation() {
		return divideLocation;
	}

	/**
	 * @return the height
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	public boolean getToolBarIsVisible(String name) {
		ToolBarFeatures feature = (ToolBarFeatures) toolBars.get(name);
		// A toolbar with no entry is reported as visible.
		if (feature == null)
			return true;
		return feature.visible;
	}

	public String getToolBarLocation(String name) {
		ToolBarFeatures feature = (ToolBarFeatures) toolBars.get(name);
		// A missing entry, or a location that is blank after trimming (for example "  "), yields
		// "North".
		if (feature == null)
			return "North";
		if (feature.location.trim().length() <= 0)
			return "North";
		return feature.location;
	}

	/**
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	public WorkspacePosition getWorkspacePosition() {
		return workspacePosition;
	}

	/**
	 * @return the pointX
	 */
	public int getX() {
		return pointX;
	}

	/**
	 * @return the pointY
	 */
	public int getY() {
		return pointY;
	}

	/**
	 * Toolbars are written in Hashtable key order, not insertion order. Values go through the
	 * getters, so a blank stored location is saved as "North".
	 */
	public final void writeTo(Element root) {
		Element toolbarElement = XmlUtil.addElement(root, "Toolbars");
		Enumeration enumNum = toolBars.keys();
		while (enumNum.hasMoreElements()) {
			String key = (String) enumNum.nextElement();
			Element element = XmlUtil.addElement(toolbarElement, "Toolbar");
			XmlUtil.addTextElement(element, "Name", key);
			XmlUtil.addBooleanElement(element, "TurnOn",
					getToolBarIsVisible(key));
			XmlUtil.addTextElement(element, "Location",
					getToolBarLocation(key));
		}

		Element frameElement = XmlUtil.addElement(root, "Frame");
		XmlUtil.addTextElement(frameElement, stateTag,
				Integer.toString(this.state));
		Element boundElement = XmlUtil.addElement(frameElement, boundTag);
		XmlUtil.addTextElement(boundElement, pointXTag,
				Integer.toString(this.pointX));
		XmlUtil.addTextElement(boundElement, pointYTag,
				Integer.toString(this.pointY));
		XmlUtil.addTextElement(boundElement, widthTag,
				Double.toString(this.width));
		XmlUtil.addTextElement(boundElement, heightTag,
				Double.toString(this.height));
		// DivideLocation sits directly under Frame, not under Bound, and readFrom looks for it in
		// the same place.
		XmlUtil.addTextElement(frameElement, divideLocationTag,
				Integer.toString(this.divideLocation));

		Element workspacePositionElement = XmlUtil
				.addElement(root, "Workspace");
		XmlUtil.addTextElement(workspacePositionElement, "Position",
				getWorkspacePosition().toString());

	}

	/**
	 * @param divideLocation
	 *            the divideLocation to set
	 */
	public final void setDivideLocation(int divideLocation) {
		this.divideLocation = divideLocation;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public final void setHeight(double height) {
		this.height = height;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public final void setState(int state) {
		this.state = state;
	}

	public final void putToolBar(String name, boolean on, String location) {
		toolBars.put(name, new ToolBarFeatures(this, on, location));
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public final void setWidth(double width) {
		this.width = width;
	}

	public final void setWorkspacePosition(WorkspacePosition workspacePosition) {
		this.workspacePosition = workspacePosition;
	}

	/**
	 * @param pointX
	 *            the pointX to set
	 */
	public final void setX(int pointX) {
		this.pointX = pointX;
	}

	/**
	 * @param pointY
	 *            the pointY to set
	 */
	public final void setY(int pointY) {
		this.pointY = pointY;
	}

	/**
	 * Toolbar entries with a missing or empty Name are skipped. Others are added or replaced, and
	 * toolbars already held but absent from the file are kept.
	 */
	public final void readFrom(Element root) {
		Element toolbarElement = XmlUtil.getChildElement("Toolbars", root);
		if (toolbarElement != null)
			for (int i = 0; i < toolbarElement.getChildNodes().getLength(); i++) {
				Node node = toolbarElement.getChildNodes().item(i);
				if (node instanceof Element) {
					if (node.getNodeName().equals("Toolbar")) {
						String name = XmlUtil.getText(XmlUtil
								.getChildElement("Name", (Element) node));
						boolean on = XmlUtil.getBooleanValue(XmlUtil
								.getChildElement("TurnOn", (Element) node));
						String location = XmlUtil.getText(XmlUtil
								.getChildElement("Location", (Element) node));
						if (name != null && name.length() != 0) {
							putToolBar(name, on, location);
						}
					}
				}
			}
		Element frameElement = XmlUtil.getChildElement("Frame", root);
		// When Frame is present, all six frame fields are overwritten with values converted by
		// StringUtil from the child text.
		if (frameElement != null) {
			state = StringUtil.toInt(XmlUtil.getText(XmlUtil.getChildElement(
					stateTag, frameElement)));
			Element boundElement = XmlUtil.getChildElement(boundTag,
					frameElement);
			pointX = StringUtil.toInt(XmlUtil.getText(XmlUtil.getChildElement(
					pointXTag, boundElement)));
			pointY = StringUtil.toInt(XmlUtil.getText(XmlUtil.getChildElement(
					pointYTag, boundElement)));
			width = StringUtil.toDouble(XmlUtil.getText(XmlUtil
					.getChildElement(widthTag, boundElement)));
			height = StringUtil.toDouble(XmlUtil.getText(XmlUtil
					.getChildElement(heightTag, boundElement)));
			divideLocation = StringUtil.toInt(XmlUtil.getText(XmlUtil
					.getChildElement(divideLocationTag, frameElement)));
		}
		Element workspacePositionElement = XmlUtil.getChildElement("Workspace",
				root);
		// The Position text must match a constant name exactly, case included. Any other value
		// makes Enum.valueOf throw, which propagates to loadPreferences and turns its result into
		// false.
		if (workspacePositionElement != null)
			this.workspacePosition = Enum.valueOf(WorkspacePosition.class,
					XmlUtil.getText(XmlUtil.getChildElement("Position",
							workspacePositionElement)));

	}
}
