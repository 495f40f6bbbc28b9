/*
 * Base node of the action tree: each action links up to a parent and down to an ordered Vector of
 * children, and each subclass emits itself through a TafEmitter. replaceAction swaps a node in
 * place while keeping the links in both directions in step, and getNextSibling finds the next node
 * through the parent's children list.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

import java.util.Vector;

public abstract class Action
{
    public Action parent = null;
    public Vector children = null;
    public int sequence = 0;

    public static void replaceAction(Action tOld, Action tNew)
    {
        Action parent = tOld.parent;
        Vector children = tOld.children;
        Action newParent = parent;

        // Replace tOld by tNew in the tree
        tNew.parent = newParent;
        tNew.children = children;

        // replace tOld action in Parent
        if (newParent != null)
        {
            // If tOld is not among its parent's children, the method returns here; tNew already
            // holds tOld's parent and children, but those children still point up to tOld.
            int i = newParent.getChildIndex(tOld);
            if (i == -1)
            {
                return;
            }
            newParent.children.setElementAt(tNew, i);
        }

        // children are not affected, except for their parent
        if (children != null)
        {
            // Each child is given tNew as its parent, so the upward links match the downward link
            // set just above.
            for (int i = 0, n = children.size(); i < n; i++)
            {
                ((Action) children.elementAt(i)).parent = tNew;
            }
        }
    }

    public int getChildIndex(Action tAction)
    {
        return children == null ? -1 : children.indexOf(tAction);
    }

    public Action getNextSibling()
    {
        if (parent == null)
        {
            return null;
        }

        int i = parent.children.indexOf(this);

        try
        {
            // Past the last child, elementAt throws ArrayIndexOutOfBoundsException, which becomes
            // null; for example, with three children the last one sits at index 2 and asks for
            // index 3.
            return (Action) parent.children.elementAt(i + 1);
        }
        catch (ArrayIndexOutOfBoundsException ia)
        {
            return null;
        }
    }

    public abstract void emit(TafEmitter e) throws ZalrovanParseException;
}
