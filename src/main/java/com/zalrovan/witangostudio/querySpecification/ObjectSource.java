/*
 * Names one object by an identity string and a display name, and serves as a DependentSource. Two
 * sources are equal when both fields match ignoring case, with two nulls counting as a match.
 * getObjectType takes the identity's prefix before "://" and looks up a handler type, which
 * getImageIcon uses to choose an icon. Each non-null field is saved as its own child element and
 * restored by name.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.objectsView.ObjectHandler;
import com.zalrovan.witangostudio.objectsView.ObjectsView;
import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class ObjectSource extends DependentSource {
	private String objectIdentity;
	private String objectName;
	
	public ObjectSource() {
	}

	@Override
	public Object clone() {
		Object clone = null;
		try {
			// If super.clone throws, a new instance is built that copies only the two fields.
			// Anything DependentSource holds gets its default value in that copy.
			clone = super.clone();
		} catch(Exception ce) {
			clone = new ObjectSource();
			((ObjectSource)clone).setObjectName(getObjectName());
			((ObjectSource)clone).setObjectIdentity(getObjectIdentity());
		}
		
		return clone;
	}
	
	@Override
	public final boolean equals(Object aobj) {
		if(aobj instanceof ObjectSource) {
			ObjectSource ov = (ObjectSource)aobj;
			// equalsIgnoreCase returns false for a null argument, so a null field never equals a
			// set one. "Cart" and "cart" do compare equal.
			if((objectName == null ? ov.getObjectName() == null : objectName.equalsIgnoreCase(ov.getObjectName())) 
					&& (objectIdentity == null ? ov.getObjectIdentity() == null : objectIdentity.equalsIgnoreCase(ov.getObjectIdentity())))
				return true;
		}
		return false;
	}

	@Override
	public String getDisplayName() {
		return getObjectName();
	}

	@Override
	public ImageIcon getImageIcon() {
		// Only handler type 0 gets the bean icon, and every other type returns null.
		int handlerType = getObjectType(objectIdentity);
		if (handlerType == 0) 
			return ObjectsView.javaBeanIcon;
		return null;
	}

	public String getObjectIdentity() {
		return objectIdentity;
	}

	public String getObjectName() {
		return objectName;
	}

	public static int getObjectType(String objectId) {
		if(objectId == null)
			return ObjectHandler.TYPE_NONE;
		String theKey;
		int loc = objectId.indexOf("://");
		if(loc == -1)
			theKey = objectId;
		else 
			theKey = objectId.substring(0, loc);
		return ObjectHandler.getHandlerType(theKey);
	}

	protected final void writeXml(Element theElement) {
		// A null field writes no element, and readXml then leaves that field untouched.
		if (objectIdentity != null)
			XmlUtil.addSafeElement(theElement, "ObjectIdentity", objectIdentity);
		if (objectName != null) 
			XmlUtil.addSafeElement(theElement, "ObjectName", objectName);
	}

	protected final void readXml(Element theElement) {
		// A missing element keeps the field's current value instead of clearing it, so reading
		// into a reused source can keep old values.
		Element child = XmlUtil.getChildElement("ObjectIdentity", theElement);
		if (child != null) {
			objectIdentity = XmlUtil.getText(child);
		}
		child = XmlUtil.getChildElement("ObjectName", theElement);
		if (child != null) {
			objectName = XmlUtil.getText(child);
		}
	}

	public final void setObjectIdentity(String value) {
		objectIdentity = value;
	}


	public final void setObjectName(String value) {
		objectName = value;
	}


}
