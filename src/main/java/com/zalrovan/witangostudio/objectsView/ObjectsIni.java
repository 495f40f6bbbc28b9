/*
 * Minimal tree node of type TYPE_INI whose display text is fixed.
 */
package com.zalrovan.witangostudio.objectsView;

public class ObjectsIni extends ObjectsTreeNode {
	public ObjectsIni() {
		nodeType = TYPE_INI;
	}

	@Override
	public final String toString() {
		return "objectIni";
	}
}
