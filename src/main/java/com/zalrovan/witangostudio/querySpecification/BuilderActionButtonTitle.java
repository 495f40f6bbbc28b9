package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * This class maintains the Button title text for all the 
 * Builder Actions.  
 */

public class BuilderActionButtonTitle
{
	/**
	 * Default submit button titles by button type
	 */
	private String[] submitTitles = {
			"Save",
			"Find",
			"Save"
		   };
	
	/**
	 * Default reset button titles by button type
	 */
	private String[] resetTitles = {
			"Reset Values",
			"Reset Values",
			"Reset Values"
		   };
	
	/**
	 * Default delete button title
	 */
	private String deleteTitle = "Delete";
	
	/**
	 * Xml tags of the submit button titles by button type
	 */
	private String[] submitXmlTags = {
			"SaveButtonTitle",
			"FindButtonTitle",
			"SaveButtonTitle"
			};
	
	/**
	 * Xml tags of the reset button titles by button type
	 */
	private String[] resetXmlTags = {
			"ResetButtonTitle",
			"ResetButtonTitle",
			"ResetButtonTitle"
		   };
	
	/**
	 * Xml tag of the delete button title
	 */
	private String deleteXmlTag = "DeleteButtonTitle";
	
	/**
	 * Must be 0, 1 or 2: it indexes every title and tag array, and only type 2 persists a delete
	 * title.
	 */
	private int buttonType;
	
	private String buttonTitleValue1 = null;
	
	private String buttonTitleValue2 = null;

	private String buttonTitleValue3 = null;
	
	/**
	 * Constructor
	 * @param buttonType
	 */
	public BuilderActionButtonTitle(int buttonType)
	{
		this.buttonType = buttonType;
		
		// A type outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
		buttonTitleValue1 = submitTitles[buttonType];
		buttonTitleValue2 = resetTitles[buttonType];
		buttonTitleValue3 = deleteTitle;
	}
	
	/**
	 * @return a copy with the same submit, reset and delete titles
	 */
	@Override
	public Object clone(){
		// The submit, reset and delete titles are all copied.
		BuilderActionButtonTitle buttonTitle = new BuilderActionButtonTitle(getButtonType());
		buttonTitle.setButtonTitleValue1(getButtonTitleValue1());
		buttonTitle.setButtonTitleValue2(getButtonTitleValue2());
		buttonTitle.setButtonTitleValue3(getButtonTitleValue3());
		
		return buttonTitle;
	}
	
	public String getButtonTitleName1()
	{
		// Returns the default title for the type, not the current value.
		return submitTitles[buttonType];
	}
	
	public String getButtonTitleName2()
	{
		return resetTitles[buttonType];
	}
	
	public String getButtonTitleName3()
	{
		return deleteTitle;
	}
	
	public String getButtonTitleValue1()
	{
		return buttonTitleValue1;
	}
	
	public String getButtonTitleValue2()
	{
		return buttonTitleValue2;
	}
	
	public String getButtonTitleValue3()
	{
		return buttonTitleValue3;
	}
	
	public int getButtonType()
	{
		return buttonType;
	}
	
	/**
	 * @return the html of the delete button
	 */
	public String getDeleteButtonHtmlString()
	{
		String submitButton = "<input type=\"submit\" value=\"";
		
		submitButton += buttonTitleValue3;
		submitButton += "\">";
		
		return submitButton;
	}
	
	/**
	 * @return the html of the submit and reset buttons
	 */
	public String getHtmlString()
	{
		String submitButton = "<input type=\"submit\" value=\"";
		
		submitButton += buttonTitleValue1;
		submitButton += "\">";
		submitButton += " <input type=\"reset\" value=\"";
		submitButton += buttonTitleValue2;
		submitButton += "\">";
		
		return submitButton;
	}
	
	/**
	 * Writes the button titles to the anchor.
	 * @param anchor
	 */
	public final void writeXml(Element anchor)
	{	
		// Types 0 and 2 share the SaveButtonTitle tag, and all types share ResetButtonTitle.
		XmlUtil.addSafeElement(anchor,submitXmlTags[buttonType], buttonTitleValue1);
		XmlUtil.addSafeElement(anchor,resetXmlTags[buttonType], buttonTitleValue2);
		
		// The delete title is saved and read only for type 2, so other types always keep "Delete".
		if(buttonType == 2)
			XmlUtil.addSafeElement(anchor,deleteXmlTag, buttonTitleValue3);
	}

	/**
	 * @param buttonTitleValue1 the buttonTitleValue1 to set
	 */
	public final void setButtonTitleValue1(String buttonTitleValue1)
	{
		this.buttonTitleValue1 = buttonTitleValue1;
	}

	/**
	 * @param buttonTitleValue2 the buttonTitleValue2 to set
	 */
	public final void setButtonTitleValue2(String buttonTitleValue2)
	{
		this.buttonTitleValue2 = buttonTitleValue2;
	}

	/**
	 * @param buttonTitleValue3 the buttonTitleValue3 to set
	 */
	public final void setButtonTitleValue3(String buttonTitleValue3)
	{
		this.buttonTitleValue3 = buttonTitleValue3;
	}

	/**
	 * Reads the button titles from the anchor.
	 * @param anchor
	 */
	public final void readXml(Element anchor)
	{
		Element titleNode = XmlUtil.getChildElement(submitXmlTags[buttonType], anchor);
		// A missing element keeps the current value, which after construction is the default
		// title.
		if(titleNode!=null)
		  buttonTitleValue1 = XmlUtil.getText(titleNode);
		
		titleNode = XmlUtil.getChildElement(resetXmlTags[buttonType], anchor);
		if(titleNode!=null)
		  buttonTitleValue2 = XmlUtil.getText(titleNode);
		  
		if(buttonType == 2)
		{
			titleNode = XmlUtil.getChildElement(deleteXmlTag, anchor);
				if(titleNode!=null)
				  buttonTitleValue3 = XmlUtil.getText(titleNode);
		}
	}	
} // end class BuilderActionButtonTitle
