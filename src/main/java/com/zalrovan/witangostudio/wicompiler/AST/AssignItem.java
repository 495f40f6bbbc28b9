package com.zalrovan.witangostudio.wicompiler.AST;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.emitter.TafEmitter;

public abstract class AssignItem
{
    public MetaAttribute name;

    // Initialized in Constructor
    public MetaAttribute valueAttribute;

    /**
     * Strips one matching pair of outer quotes from the value. This changes the StringMetaTag
     * objects in place, so the caller's attribute changes as well.
     */
    public AssignItem(MetaAttribute name, MetaAttribute valueAttribute)
    {
        this.name = name;

        if (valueAttribute != null)
        {
            MetaAttribute assignValue = valueAttribute;

            // Find and remove quotes from the assigned value, different strategies for
            // one tag vs. several tags
            if (assignValue.tags != null)
            {
                int tagCount = assignValue.tags.size();
                if (tagCount != 0)
                {
                    // Single tag
                    if (tagCount == 1)
                    {
                        // If the String tag text is surrounded by quotes, then remove them
                        MetaTag tag = (MetaTag) assignValue.tags.elementAt(0);
                        if (tag instanceof StringMetaTag)
                        {
                            StringMetaTag stmTag = (StringMetaTag) tag;
                            if (stmTag.text != null)
                            {
                                int len = stmTag.text.length();
                                // A lone quote character is kept. At least two characters are
                                // needed for a pair.
                                if (len >= 2)
                                {
                                    char firstChar = stmTag.text.charAt(0);
                                    char lastChar = stmTag.text.charAt(len - 1);
                                    // Only a matching pair of '"' or ''' characters at both ends is removed
                                    if ((firstChar == '"' && lastChar == '"') || (firstChar == '\'' && lastChar == '\''))
                                    {
                                        // Remove both characters, result may be an empty string
                                        stmTag.text = stmTag.text.substring(1, len - 1);
                                    }
                                }
                            }
                        }
                    }
                    else
                    // All other counts of tags
                    {
                        MetaTag firstTag = (MetaTag) assignValue.tags.elementAt(0);
                        MetaTag lastTag = (MetaTag) assignValue.tags.elementAt(tagCount - 1);
                        // Only the outer ends are checked; tags in between are never touched.
                        if (firstTag instanceof StringMetaTag && lastTag instanceof StringMetaTag)
                        {
                            StringMetaTag firstTagAsSTMTag = (StringMetaTag) firstTag;
                            StringMetaTag lastTagAsSTMTag = (StringMetaTag) lastTag;
                            if (firstTagAsSTMTag.text != null && lastTagAsSTMTag.text != null)
                            {
                                // First tag start with quote and last tag ends with quote
                                boolean doubleQuote = firstTagAsSTMTag.text.startsWith("\"") && lastTagAsSTMTag.text.endsWith("\"");
                                boolean singleQuote = firstTagAsSTMTag.text.startsWith("'") && lastTagAsSTMTag.text.endsWith("'");

                                if (doubleQuote || singleQuote)
                                {
                                    // Remove the first quote from first tag and the last quote from the last tag
                                    firstTagAsSTMTag.text = firstTagAsSTMTag.text.substring(1);
                                    lastTagAsSTMTag.text = lastTagAsSTMTag.text.substring(0, lastTagAsSTMTag.text.length() - 1);
                                }
                            }
                        }
                    }
                }
            }
            // The same object is stored, now with its quotes removed.
            this.valueAttribute = assignValue;
        }
        else
        {
            this.valueAttribute = null;
        }
    }

    public void emit(TafEmitter emitter) throws ZalrovanParseException
    {
    }
}
