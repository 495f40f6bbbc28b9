/*
 * Models one named variable with a scope and, for cookie scope, expiry, path, domain and secure
 * settings, with a one-line text form built by toString. getAllScopes supplies the scope choices
 * for the current editor window. setScope and setPath replace null or empty input with defaults.
 * Every field is a String, so the shallow copy made by clone is independent of the original.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.TCFFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.util.IntegerUtils;
import com.zalrovan.witangostudio.util.ScopeUtil;

import java.util.ArrayList;

public class Variable implements Cloneable
{
    private static String DEFAULT_SCOPE = "Default";
    private static String DEFAULT_PATH = "/";
    private String name;
    private String value;
    private String scope;
    private String expiry;
    private String path;
    private String domain;
    private String secure;

    public Variable()
    {
        // Path starts empty here. Only setPath turns empty input into /, and toString shows an
        // empty path as Root.
        name = "";
        value = "";
        scope = DEFAULT_SCOPE;
        expiry = "";
        path = "";
        domain = "";
        secure = "";
    }

    public static String[] getAllScopes()
    {
        // The order is kept for display: Default first, then Method and Instance only when the
        // current frame is a TCF file frame, then the remaining scopes.
        ArrayList scopes = new ArrayList();
        scopes.add(ScopeUtil.ZalrovanScope.Default.toString());
        ZalrovanDefaultFileFrame currentFrame = ZalrovanStudioApplication.getFrame().getCurrentZalrovanFileFrame();
        if (currentFrame instanceof TCFFileFrame)
        {
            scopes.add(ScopeUtil.ZalrovanScope.Method.toString());
            scopes.add(ScopeUtil.ZalrovanScope.Instance.toString());
        }
        scopes.add(ScopeUtil.ZalrovanScope.Request.toString());
        scopes.add(ScopeUtil.ZalrovanScope.User.toString());
        scopes.add(ScopeUtil.ZalrovanScope.Cookie.toString());
        scopes.add(ScopeUtil.ZalrovanScope.Application.toString());
        scopes.add(ScopeUtil.ZalrovanScope.Domain.toString());
        scopes.add(ScopeUtil.ZalrovanScope.System.toString());
        return (String[]) scopes.toArray(new String[scopes.size()]);
    }

    @Override
    public Object clone()
    {
        try
        {
            Variable v = (Variable) super.clone();
            return v;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getName()
    {
        return name;
    }

    public String getScope()
    {
        return scope;
    }

    public String getValue()
    {
        return value;
    }

    public final boolean isDefaultScope()
    {
        // Compares case-sensitively against Default, unlike the case-insensitive Cookie check in
        // toString.
        return scope.equals(DEFAULT_SCOPE);
    }

    public final void setName(String string)
    {
        name = string;
    }

    public final void setScope(String string)
    {
        scope = string;
        // Null or empty input becomes Default, which keeps getScope non-null for toString and
        // isDefaultScope.
        if (scope == null || scope.length() == 0)
            scope = DEFAULT_SCOPE;
    }

    public final void setValue(String string)
    {
        value = string;
    }

    public String getExpiry()
    {
        return expiry;
    }

    public final void setExpiry(String expiry)
    {
        this.expiry = expiry;
    }

    public String getPath()
    {
        return path;
    }

    public final void setPath(String path)
    {
        this.path = path;
        if (this.path == null || this.path.length() == 0)
            this.path = DEFAULT_PATH;
    }

    public String getDomain()
    {
        return domain;
    }

    public final void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getSecure()
    {
        return secure;
    }

    public final void setSecure(String secure)
    {
        this.secure = secure;
    }

    // expiry is given in minutes
    private String getExpAndUnits()
    {
        // Picks the largest unit that divides evenly: 525600 minutes per year, 1440 per day, 60
        // per hour. For example 2880 gives 2 days, 120 gives 2 hours, 90 gives 90 minutes, and any
        // negative value gives Now.
        int exp = IntegerUtils.parseIntSafe(getExpiry());
        if (exp < 0)
            return "Now";
        if (exp % 525600 == 0)
            return exp / 525600 + " years";
        if (exp % 1440 == 0)
            return exp / 1440 + " days";
        if (exp % 60 == 0)
            return exp / 60 + " hours";
        else
            return exp + " minutes";

    }

    @Override
    public final String toString()
    {
        // Produces scope$name=value, e.g. Cookie$id=7; Expiry: 2 days; Path: Root; Domain: This.
        // Cookie details are appended only for Cookie scope, and empty settings are shown as
        // Session, Root or This.
        StringBuilder sb = new StringBuilder(getScope() + "$");
        if (getName() != null)
            sb.append(getName() + "=");
        if (getValue() != null)
            sb.append(getValue());
        if (getScope().equalsIgnoreCase("Cookie"))
        {
            sb.append("; Expiry: " + (getExpiry() == null || getExpiry().length() <= 0 ? "Session" : getExpAndUnits()));
            sb.append("; Path: " + (getPath() == null || getPath().length() <= 0 ? "Root" : getPath()));
            sb.append("; Domain: " + (getDomain() == null || getDomain().length() <= 0 ? "This" : getDomain()));
            if (getSecure() != null && getSecure().equalsIgnoreCase("true"))
                sb.append("; Secure ");
        }
        return sb.toString();
    }

}
