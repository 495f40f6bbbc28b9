/*
 * Base for query actions that target one named object, keeping that object's identity and name in
 * an ObjectSource to which the getters and setters forward. The static create method picks a
 * concrete action from a tree node and then calls initFromNode on it. XML writing and reading add
 * the source's elements after those of the superclass. Cloning gives the copy its own
 * ObjectSource, so editing the clone's object leaves the original alone.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.objectsView.ObjectHandler;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;

import java.util.Vector;

import org.w3c.dom.Element;

public class ObjectQuerySpecification extends QuerySpecification {
	
	public static final String[] objectTypeNames = { 
		"Request",
		"User",
		"Application",
		"Cookie",
		"Domain",
		"System" 
		};
	
	/**
	 * Private and reassigned only in clone, so it is never null and every forwarding getter and
	 * setter always has a target.
	 */
	private ObjectSource objectSource = new ObjectSource();


	public ObjectQuerySpecification(String tag) {
		super(tag);
	}

	public static ObjectQuerySpecification create(ObjectsTreeNode treeNode) {
		ObjectQuerySpecification action = null;
		int objectType = treeNode.getHandlerType();
		// Only handler type 0 or TYPE_TCF gives an action: an object node makes a
		// CreateObjectAction and a method node a CallMethodAction. Any other handler type or node
		// type returns null.
		if(objectType == 0 || objectType == ObjectHandler.TYPE_TCF) {
			
			if(treeNode.getNodeType() == ObjectsTreeNode.TYPE_OBJECT)
				action = new CreateObjectAction();
			else if(treeNode.getNodeType() == ObjectsTreeNode.TYPE_METHOD)
				action = new CallMethodAction();
		}
		// initFromNode does nothing in this class, so the node shapes the action only through a
		// subclass that overrides it.
		if(action != null)
			action.initFromNode(treeNode);
		return action;
	}

	public void initFromNode(ObjectsTreeNode treeNode) {
	}
	
	@Override
	public Object clone() {
		ObjectQuerySpecification clone = (ObjectQuerySpecification) super.clone();
		// Replaces the source on the clone with a copy made by ObjectSource.clone, so setting a
		// name or identity on one action does not change the other.
		clone.objectSource = (ObjectSource)getObjectSource().clone();
		return clone;
	}
	
	public void applyResults(Vector results, boolean markAsApplied) {		
	}
	
	@Override
	protected void writeXml(Element element) {
		super.writeXml(element);
		// The source's ObjectIdentity and ObjectName elements come after the superclass's, and
		// readXml reads them back by name from the same element.
		objectSource.writeXml(element);
	}

	@Override
	protected void readXml(Element element) {
		super.readXml(element);
		objectSource.readXml(element);
	}

	public ObjectSource getObjectSource() {
		return objectSource;
	}

	/**
	 * The object source also serves as the dependent source, so both getters return the same
	 * instance. An action with no object chosen yet depends on nothing.
	 */
	@Override
	public DependentSource getDependentSource() {
		return getObjectName() == null ? null : objectSource;
	}

	public String getObjectIdentity() {
		return objectSource.getObjectIdentity();
	}

	public String getObjectName() {
		return objectSource.getObjectName();
	}

	public final void setObjectIdentity(String value) {
		objectSource.setObjectIdentity(value);
	}

	// the flag is set to the value passed
	public final void setIdentityFlag(boolean value) {
		objectSource.setChecked(value);
	}

	public final void setObjectName(String value) {
		objectSource.setObjectName(value);
	}



	
}
