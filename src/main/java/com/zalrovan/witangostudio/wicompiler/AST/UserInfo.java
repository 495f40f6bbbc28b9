/*
 * Holds one user-info name and value pair, plus whether it came from a list tag.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class UserInfo  {
    
    public String name;
    public String value;
    public boolean isInList;

    public UserInfo(boolean isInListTag, String userInfoName, 
                    String userInfoValue)
    {
      isInList = isInListTag;
      name = userInfoName;
      value = userInfoValue;
    }
}
