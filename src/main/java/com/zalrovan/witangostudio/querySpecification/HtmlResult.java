package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * Stores HTML output and the reference under which it is kept in the outputs.
 * 
 */
public class HtmlResult
    implements Cloneable
{
  
  String html;     
  private String ref;
  
  public HtmlResult()
  {
  }

  @Override
  public Object clone()
  {
    // The class implements Cloneable, so super.clone does not throw here. The catch returns an
    // empty result.
    try
    {
      return super.clone();
    }
    catch (Exception e)
    {
      return new HtmlResult();
    }
  }

  /**
   * @return Returns the html.
   */
  public String getHtml()
  {
    return html;
  }

  public final boolean hasHtml()
  {
    return html != null && html.length() > 0;
  }

  public final void resolveHtml(Outputs outputs)
  {
    // Without a ref, html keeps its current value.
    boolean hasRef = ref != null && ref.length() > 0; 
    if (hasRef)
      html = outputs.getOutputHMTL(ref);
  }

  /**
   * Write the HTML reference to an XML element under the given name.
   * 
   * @param parent The element to write the reference to.
   * @param name The element name to write.
   */
  public final void writeRef(Element parent, String name)
  {
    // Writes only when html is non-empty. Call storeOutput first so ref names the stored output.
    if (hasHtml())
      XmlUtil.addElementWithAttribute(parent, name, "Ref", ref);
  }

  /**
   * Read the HTML reference from an XML element.
   * 
   * @param e The element containing the reference.
   */
  public final void readRef(Element e)
  {
    // A missing attribute gives an empty string, which resolveHtml treats as no ref.
    ref = e.getAttribute("Ref");
  }
  
  public final void storeOutput(String uid, Outputs outputs)
  {
    // Empty html clears ref, so writeRef then writes nothing.
    if (hasHtml())
    {
      ref = uid;
      outputs.addOutput(new Output(ref, html));
    }
    else
      ref = null;
  }
}
