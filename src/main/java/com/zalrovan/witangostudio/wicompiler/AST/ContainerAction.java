package com.zalrovan.witangostudio.wicompiler.AST;

public abstract class ContainerAction extends Action
{
    // The last part of the qualified action name.
    // For example, "#if.else" has a shortName of "else"
    public String shortName;

    public boolean isEnabled = true;

    public boolean isExecuted = false;

    public ContainerAction(String shortName)
    {
        if (shortName != null)
        {
            // A name ending in a dot gives an empty short name, e.g. "#if." becomes "". A name
            // with no dot is kept whole.
            int i = shortName.lastIndexOf('.');
            if (i >= 0)

            {
                this.shortName = shortName.substring(i + 1);
            }
            else
            {
                this.shortName = shortName;
            }
        }
        else
        {
            this.shortName = null;
        }
    }

}
