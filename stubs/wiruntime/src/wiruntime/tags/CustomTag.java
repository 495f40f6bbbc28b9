// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.tags;

import java.util.Vector;

public class CustomTag {
	protected boolean htmlEncode;
	protected Vector metaAttributeList;

	public CustomTag() {}
	public CustomTag(boolean htmlEncode, Vector metaAttributeList) { this.htmlEncode = htmlEncode; this.metaAttributeList = metaAttributeList; }
}
