/*
 * Holds one variable declaration (type, direction, name and comments) and moves it to and from an
 * XML element. saveToElement writes type and direction as attributes and name and comments as
 * child elements, and loadFromElement reads that same layout back. Type and direction are stored
 * as indexes into the two public name arrays, and the string setters send unknown text to
 * defaults, so the getters' array lookups stay in range.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TCFVariable implements Cloneable
{
    /**
     * Position in this array is the stored type value, so 1 is Text and 4 is Document;
     * setTypeFromString scans indexes 0 through 4, which covers all five entries.
     */
    public static final String typeNames[] = {"Any", "Text", "Array", "Object", "Document" };
    public static final String directionNames[] = { "In", "Out", "InOut" };
    /**
     * Starts as 1 (Text); setTypeFromString only ever stores 0 to 4.
     */
    private int type = 1;
    private String name;
    /**
     * Starts as 0 (In); setDirectionFromString only ever stores 0 to 2.
     */
    private int direction = 0;
    private String comments;

    static
    {
        UtilTools.getObjectViewImageIcon("inParameter.png");
        UtilTools.getObjectViewImageIcon("outParameter.png");
        UtilTools.getObjectViewImageIcon("inoutParameter.png");
    }

    @Override
    public Object clone()
    {
        try
        {
            TCFVariable t = (TCFVariable) super.clone();
            return t;
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }

    public String getComments()
    {
        return comments;
    }

    public int getDirection()
    {
        return direction;
    }

    public String getDirectionString()
    {
        return directionNames[direction];
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public String getTypeString()
    {
        return typeNames[type];
    }

    public final void saveToElement(Element el)
    {
        if (el == null)
        {
            return;
        }

        XmlUtil.setAttributeValue(el, "DataType", this.getTypeString());
        XmlUtil.setAttributeValue(el, "Direction", this.getDirectionString());
        XmlUtil.addSafeElement(el, "Name", this.getName());
        XmlUtil.addSafeElement(el, "Comments", this.getComments());
    }

    public final void setComments(String s)
    {
        comments = s;
    }

    // the argument is ignored; the direction is always set to "Out"
    public final void setOutputDirection(int d)
    {
        direction = 1;
    }

    public final void setDirectionFromString(String d)
    {
        // Null and any text other than Out or InOut become In (0); the spelling In/Out is also
        // accepted as InOut (2).
        int dir = 0;
        if (d != null)
        {
            if (d.equalsIgnoreCase(directionNames[1]))
                dir = 1;
            else if (d.equalsIgnoreCase(directionNames[2]) || d.equalsIgnoreCase("In/Out"))
                dir = 2;
        }
        direction = dir;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final void setTypeFromString(String typeName)
    {
        // Null and unmatched names fall back to Text (1); Dom is accepted as another name for
        // Document, so Dom gives 4.
        if (typeName == null)
        {
            type = 1;
            return;
        }
        for (int i = 0; i <= 4; i++)
        {
            if (typeNames[i].equalsIgnoreCase(typeName))
            {
                type = i;
                return;
            }
        }

        if (typeName.equalsIgnoreCase("Dom"))
            type = 4;
        else type = 1;
    }

    public final void loadFromElement(Element el)
    {
        if (el == null)
        {
            return;
        }

        NodeList nl = el.getChildNodes();

        if (nl != null)
        {
            for (int i = 0; i < nl.getLength(); i++)
            {
                Node n = nl.item(i);
                if (n instanceof Element)
                {
                    Element e = (Element) n;
                    String tagName = e.getNodeName();

                    // Tag names match without regard to case; if a Name or Comments child is
                    // missing, the current value stays unchanged.
                    if (tagName.equalsIgnoreCase("Name"))
                    {
                        name = XmlUtil.getText(e);
                    }
                    else if (tagName.equalsIgnoreCase("Comments"))
                    {
                        comments = XmlUtil.getText(e);
                    }
                }
            }
        }

        // getAttribute returns an empty string for a missing attribute, which the setters turn
        // into Text and In. These locals shadow the fields, and the setters write the fields.
        String type = el.getAttribute("DataType");
        setTypeFromString(type);

        String direction = el.getAttribute("Direction");
        setDirectionFromString(direction);
    }
}
