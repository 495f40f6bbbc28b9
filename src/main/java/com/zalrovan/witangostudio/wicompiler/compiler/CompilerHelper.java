/*
 * Static helpers that turn source file paths into the names the compiler needs: relative paths,
 * generated Java file names, TCF class names and package names taken from directories. They also
 * join paths, double backslashes for embedding in generated source and normalize paths to forward
 * slashes. The methods keep no state and can be called in any order. Most of them split on
 * File.separatorChar, so their results depend on the platform separator.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;

import java.io.File;

public class CompilerHelper
{
    /**
     * Strips baseDirName from the front of fileName, adding a trailing separator to the base first
     * if it has none; it does not check that fileName starts with it. On Unix, ("/a/b/x.taf",
     * "/a") gives "b/x.taf".
     */
    public static String getRelativePath(String fileName, String baseDirName)
    {
        if(!baseDirName.endsWith(File.separator))
            baseDirName = baseDirName + File.separator;
        return fileName.substring(baseDirName.length());
    }

    public static String escapeBackslashes(String input)
    {
        // Returns the same string when it has no backslash; otherwise each backslash is written
        // twice into a new buffer.
        if(input.indexOf('\\') < 0)
            return input;
        int len = input.length();
        StringBuffer newStr = new StringBuffer();
        for(int i = 0; i < len; i++)
        {
            char c = input.charAt(i);
            if(c == '\\')
                newStr.append("\\\\");
            else
                newStr.append(c);
        }

        return newStr.toString();
    }

    public static String getTcfClassName(String tcfName)
        throws ZalrovanParseException
    {
        // Strips any directory part by the platform separator, then by '/' and '\' as well, so
        // paths from either platform work. The base name must have a dot after at least one
        // character: "C:\x\Order.tcf" gives "Witcfs.orderTcf", while "Order" or ".tcf" throws.
        int index = tcfName.lastIndexOf(File.separatorChar);
        if(index >= 0)
            tcfName = tcfName.substring(index + 1);
        index = tcfName.lastIndexOf('/');
        if(index >= 0)
            tcfName = tcfName.substring(index + 1);
        index = tcfName.lastIndexOf('\\');
        if(index >= 0)
            tcfName = tcfName.substring(index + 1);
        index = tcfName.indexOf('.');
        if(index <= 0)
            throw new ZalrovanParseException("Invalid TCF name: " + tcfName);
        else
            return "Witcfs." + tcfName.substring(0, index).toLowerCase() + "Tcf";
    }

    public static String getTafJavaFileName(String s)
    {
        // Lowercases the whole path, keeps the directory part and replaces the extension with
        // "Taf.java": "Dir/Main.taf" on Unix gives "dir/mainTaf.java".
        s = s.toLowerCase();
        StringBuffer newstr = new StringBuffer();
        int i = s.lastIndexOf(File.separatorChar);

        if(i >= 0)
        {
            newstr.append(s.substring(0, i + 1));
            s = s.substring(i + 1);
        }
        i = s.lastIndexOf('.');
        if(i >= 0)
            newstr.append(s.substring(0, i));
        newstr.append("Taf.java");
        return newstr.toString();
    }

    public static String getTcfJavaFileName(String s)
    {
        // Drops the directory and puts the result under Witcfs: "src/Order.tcf" on Unix gives
        // "Witcfs/orderTcf.java".
        s = s.toLowerCase();
        StringBuffer newstr = new StringBuffer("Witcfs");

        newstr.append(File.separatorChar);

        int i = s.lastIndexOf(File.separatorChar);
        if(i >= 0)
            s = s.substring(i + 1);
        i = s.lastIndexOf('.');
        if(i >= 0)
            newstr.append(s.substring(0, i));
        newstr.append("Tcf.java");
        return newstr.toString();
    }

    public static String getPackageFromPath(String name)
    {
        // Everything before the last separator becomes the package, with each separator turned
        // into a dot: "com/x/Foo.java" gives "com.x", and a name with no separator gives an empty
        // string.
        int exc = name.lastIndexOf(File.separatorChar);
        if(exc >= 0)
        {
            name = name.substring(0, exc);
            StringBuffer packagename = new StringBuffer();
            int i;
            for(i = 0; i < name.length(); i++)
            {
                char c = name.charAt(i);
                if(c == File.separatorChar)
                    packagename.append('.');
                else
                    packagename.append(c);
            }

            return packagename.toString();
        } else
        {
            return "";
        }
    }

    public static String joinPath(String fileNameWithoutPath, String fileNameWithPath)
    {
        // Appends a separator to the directory only when it is missing, so ("f.taf", "/dir") and
        // ("f.taf", "/dir/") both give "/dir/f.taf".
        if(!fileNameWithPath.endsWith(File.separator))
            fileNameWithPath = fileNameWithPath + File.separator;
        return fileNameWithPath + fileNameWithoutPath;
    }


    //Always returns a unix style path with a leading separator.
    public static String toUnixStylePath(String path)
    {
		if (!path.startsWith(File.separator))
			path = File.separator + path;
		//on Unix file.separator is the same as separatorChar
		if (File.separatorChar != '/')
			return path.replace(File.separatorChar, '/');
		else
			return path;
    }

}
