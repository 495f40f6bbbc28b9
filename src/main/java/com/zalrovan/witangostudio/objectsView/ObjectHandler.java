package com.zalrovan.witangostudio.objectsView;

/**
 *  The ObjectHandler represents a handler for a particular
 *  object type.
 *
 */
public class ObjectHandler
{
  // Handler types
  public static int TYPE_JAVABEAN = 0;
  public static int TYPE_TCF = 1;
  public static int TYPE_OTHER = 2;
  public static int TYPE_NONE = -1;
  
  /**
   * The literal 0 is the same value as TYPE_JAVABEAN; TYPE_OTHER is the web service (WSDL)
   * handler. Any other type, including TYPE_NONE, gets a new default handler that offers no
   * extensions and creates no service.
   */
  public static ObjectHandler getHandler(int handlerType)
  {
    if (handlerType == 0)
      return JavaBeanHandler.getHandler();
    else if (handlerType == TYPE_TCF)
      return TCFHandler.getHandler();
    else if (handlerType == TYPE_OTHER)
      return new WebServiceHandler();
    
    // return the default handler
    return new ObjectHandler();
  }
  
  /**
   * Return the handler type for the given type name.
   * 
   * @param handlerTypeStr the type name
   */
  public static int getHandlerType(String handlerTypeStr)
  {
    // The match ignores case. A null name throws NullPointerException.
    if (handlerTypeStr.equalsIgnoreCase("javabean"))
      return 0;
    
    if (handlerTypeStr.equalsIgnoreCase("tcf"))
      return TYPE_TCF;
    
    if (handlerTypeStr.equalsIgnoreCase("webservice"))
      return TYPE_OTHER;
    
    return TYPE_NONE;
  }
  
  protected ObjectHandler() 
  {
  }
  
  public String getFileDialogMessage()
  {
    return "";
  }

  public String getFileDialogTitle()
  {
    return "";
  }
  
  public String[] getFileExtensions()
  {
    return null;
  }
  
  // The default handler creates no service
  public ObjectService createService(String className, String name)
  {
    return null;
  }
}
