/*
 * Adds SOAP header-block settings to a parameter item: an encoding style, a role and a
 * mustUnderstand flag, each with a default. writeXml and readXml keep these as attributes on the
 * parent element and then delegate to the superclass for the name and values. toString joins the
 * three settings into one summary line.
 */
package com.zalrovan.witangostudio.querySpecification;

import org.w3c.dom.Element;

public class SoapHeadParameterItem
  extends SoapParameterItem
  implements Cloneable
{
  public String encodingStyle = "http://www.zalrovan.com/webservices/enc";
  public String role = "http://www.w3.org/2002/06/soap-envelope/role/none";
  public boolean mustUnderstand = true;
  
  @Override
  public Object clone()
  {
    // The superclass clone already gives a fresh value list, and the strings copied here are
    // immutable, so sharing them is harmless.
    SoapHeadParameterItem item = (SoapHeadParameterItem)super.clone();
    if (item != null)
    {
      String responseNS = getEncodingStyle();
      item.encodingStyle = responseNS;
      
      boolean mustUnder = getMustUnderstand();
      item.mustUnderstand = mustUnder;
      
      String role = getRole();
      item.role = role;
    }
    return item;
  }
  
  public String getEncodingStyle()
  {
    return this.encodingStyle;
  }
  
  public boolean getMustUnderstand()
  {
    return this.mustUnderstand;
  }
  
  public String getMustUnderstandString()
  {
    // readXml matches these words ignoring case, so "True" reads back as true.
    if (this.mustUnderstand) {
      return "True";
    }
    return "False";
  }
  
  public String getRole()
  {
    return this.role;
  }
  
  @Override
  public final void writeXml(Element parent)
  {
    // The attribute is named "EncodeingStyle", spelled exactly as readXml expects; changing either
    // side alone breaks the round trip.
    parent.setAttribute("EncodeingStyle", this.encodingStyle);
    parent.setAttribute("Role", this.role);
    parent.setAttribute("MustUnderstand", getMustUnderstandString());
    
    super.writeXml(parent);
  }
  
  @Override
  public final String toString()
  {
    String mustUnderstand = getMustUnderstandString();
    String role = getRole();
    String encodingStyle = getEncodingStyle();
    StringBuilder sb = new StringBuilder();
    // getMustUnderstandString never returns null, so the summary always begins with, for example,
    // "MustUnderstand=True; Role=...".
    sb.append(mustUnderstand != null ? new StringBuilder("MustUnderstand=").append(mustUnderstand).toString() : "");
    sb.append(role != null ? new StringBuilder("; Role=").append(role).toString() : "");
    sb.append(encodingStyle != null ? new StringBuilder("; EncodeingStyle=").append(encodingStyle).toString() : "");
    return sb.toString();
  }
  
  @Override
  public final void readXml(Element parent)
  {
    // A missing attribute comes back from DOM as an empty string, which replaces the default URI.
    this.encodingStyle = parent.getAttribute("EncodeingStyle");
    this.role = parent.getAttribute("Role");
    // Any value other than "true" in any case, including a missing attribute, gives false.
    this.mustUnderstand = parent.getAttribute("MustUnderstand").equalsIgnoreCase("true");
    
    super.readXml(parent);
  }
}
