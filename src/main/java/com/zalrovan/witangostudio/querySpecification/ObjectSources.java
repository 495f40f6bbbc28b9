/*
 * Holds a list of ObjectSource entries. clone copies each entry and skips any copy that equals one
 * already added, comparing case-insensitively.
 */
package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;
import java.util.ListIterator;

public class ObjectSources implements Cloneable {

	private ArrayList objectSources = new ArrayList();

	@Override
	public Object clone() {
		ObjectSources clone = null;
		try {
			clone = (ObjectSources) super.clone();

			if(objectSources != null) {
				clone.objectSources = new ArrayList();
				ListIterator iter = objectSources.listIterator();
				while(iter.hasNext()) {
					ObjectSource oldSource = (ObjectSource)iter.next();
					ObjectSource newSource = (ObjectSource)oldSource.clone();
					if(!clone.objectSources.contains(newSource))
						clone.objectSources.add(newSource);
				}
			}
		} catch (Exception e) {
			// Any failure while copying returns null rather than a partly filled clone.
			return null;
		}
		return clone;
	}
}
