/*
 * Ordered list of Output entries. readXml appends one Output for each direct "Output" child and
 * does not clear the list first, so call clear before reloading. writeXml writes each entry in
 * list order, and clone copies each entry into a new list. getOutputHMTL returns the text of the
 * first entry whose ID matches ignoring case, or null if none does.
 */
package com.zalrovan.witangostudio.querySpecification;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Outputs implements Cloneable {
	
	private ArrayList outputs;
	
	public Outputs() {
		outputs = new ArrayList();
	}

	public final boolean addOutput(Output output) {
		// Rejecting null here keeps nulls out of the list whenever entries come in through
		// addOutput.
		if(output == null)
			return false;
		return outputs.add(output);
	}
	
	public final void clear() {
		outputs.clear();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
			Outputs clone = (Outputs) super.clone();
			clone.outputs = new ArrayList();
			// Each Output is cloned one by one, so changing an entry in the clone leaves the
			// original's entries as they are.
			for(int i=0; i<getOutputCount(); i++) {
				Output op = getOutput(i);
				clone.addOutput((Output) op.clone());
			}
		return clone;
	}

	public Output getOutput(int index) {
		return (Output)outputs.get(index);
	}
	
	public int getOutputCount() {
		return outputs.size();
	}
	
	public String getOutputHMTL(String id) {
		int total = getOutputCount();
		for(int i=0; i<total; i++) {
			Output op = getOutput(i);
			// Example: with IDs "main" and "Footer", a lookup of "footer" returns the second
			// entry's text. Only the first match counts when IDs repeat.
			if(op.getID().equalsIgnoreCase(id))
				return op.getText();
		}
		return null;
	}
	
	public final void writeXml(Element theElement) {
		for(Iterator i=outputs.iterator(); i.hasNext();) {
			Output output = (Output)i.next();
			if(output != null)
				output.writeXml(theElement);
		}
	}
	public final void readXml(Element theElement) {
		if (theElement == null)
			return;
		NodeList nodeList = theElement.getChildNodes();
		Element aElement;
		String nodeName;
		if (nodeList != null) {
			int total = nodeList.getLength();
			Node aNode;
			for (int i = 0; i < total; i++) {
				aNode = nodeList.item(i);
				if (aNode instanceof Element) {
					aElement = (Element) aNode;
					nodeName = aElement.getNodeName();
					if (nodeName.equals(Output.outputTag))
						addOutput(Output.fromXml(aElement));

				}
			}
		}
	}
	

}
