/*
 * Project-tree entry for an object, keeping the object's name and identity for matching and
 * saving, and a list of modified property names.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.objectsView.ObjectHandler;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTree;
import com.zalrovan.witangostudio.objectsView.ObjectsView;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ProjectTreeObjectNode extends ProjectObjectsTreeNode{

	private String objectName;
	private String objectIdentity;
	/**
	 * Created on first add and holds each name once, so adding a name twice and removing it once
	 * leaves it absent.
	 */
	private ArrayList modifiedProperties;
	
	/**
	 * Element and child names used when the objects root writes and reads these nodes.
	 */
	public static String ELEMENT_OBJECT = "Object";
	public static String ATTRIBUTE_NAME = "Name";
	public static String ATTRIBUTE_IDENTITY = "Identity";
	
	public ProjectTreeObjectNode(ObjectObject objectNode){
		super(objectNode);
		
		objectName = objectNode.getName();
		objectIdentity = objectNode.getIdentity();
	}
	
	public ProjectTreeObjectNode(String name, String id){
		super(name);
		
		// Built from saved values; the object name also serves as the node name.
		objectName = name;
		objectIdentity = id;
	}
	
	public final void addModifiedProperty(String propName){
		
		if(modifiedProperties==null){
			modifiedProperties = new ArrayList();
		}
		if(!modifiedProperties.contains(propName)){
			modifiedProperties.add(propName);
		}
	}
	
	@Override
	public ImageIcon getNodeIcon(){

		// Type 0 gets the JavaBean icon; TCF and any other type return null, which leaves the
		// default icon.
		int type = ObjectsTree.getObjectType(objectIdentity);
		if(type==0){
			return ObjectsView.javaBeanIcon;
		}
		else if(type==ObjectHandler.TYPE_TCF){
			return null;
		}
		return null;
	}
	
	public String getObjectIdentity() {
		
		return objectIdentity;
	}

	public String getObjectName() {
		
		return objectName;
	}
	
	public final boolean hasModifiedProperties(){
		
		if(modifiedProperties!=null && modifiedProperties.size()>0){
			return true;
		}
		return false;
	}
	
	public final boolean matchesNameAndIdentity(String name, String identity){
		
		// Both name and identity must match, ignoring case; a null on either side of either pair
		// gives false.
		if(objectName!=null && name!=null){
			if(objectName.equalsIgnoreCase(name)){
				if(objectIdentity!=null && identity!=null){
					if(objectIdentity.equalsIgnoreCase(identity)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public final void removeModifiedProperty(String propName){
		
		if(modifiedProperties!=null){
			modifiedProperties.remove(propName);
		}
	}
}
