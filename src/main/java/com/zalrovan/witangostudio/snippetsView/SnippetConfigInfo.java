/*
 * Holds one snippet configuration: its name, config file path, image and parsed XML DOM. After
 * construction only the DOM can be replaced, through setDom.
 */
package com.zalrovan.witangostudio.snippetsView;

import org.w3c.dom.Document;

public class SnippetConfigInfo {
	private String configFile;
	private String image;
	private String name;
	private Document dom;
	
	public SnippetConfigInfo(String name, String configFile, String image, Document dom) {
		this.name = name;
		this.configFile = configFile;
		this.image = image;
		this.dom = dom;
	}
	
	public String getConfigFile() {
		return configFile;
	}
	public Document getDom() {
		return dom;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
	
	public final void setDom(Document dom) {
		this.dom = dom;
	} 
	
}
