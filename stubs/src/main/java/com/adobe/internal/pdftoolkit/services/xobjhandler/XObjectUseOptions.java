// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.services.xobjhandler;

/**
 * What the drawn page is, and whether it goes over the target's content or under it.
 */
public class XObjectUseOptions
{
    XObjectContentType contentType;
    boolean foreground;

    public void setContentType(XObjectContentType contentType)
    {
        this.contentType = contentType;
    }

    public void makeForeground()
    {
        foreground = true;
    }
}
