// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.services.xobjhandler;

/**
 * How PageContentXObject draws the source page: its opacity, scale and position.
 */
public class XObjectApplyOptions
{
    double opacity = 1;
    double hScale = 1;
    double vScale = 1;
    double x;
    double y;

    public void setOpacity(double opacity)
    {
        this.opacity = opacity;
    }

    public void setHScale(double hScale)
    {
        this.hScale = hScale;
    }

    public void setVScale(double vScale)
    {
        this.vScale = vScale;
    }

    public void setPosition(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
}
