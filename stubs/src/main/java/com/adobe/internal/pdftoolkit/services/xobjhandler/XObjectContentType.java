// Stands in for Adobe's PDF toolkit.
package com.adobe.internal.pdftoolkit.services.xobjhandler;

/**
 * What the content drawn by PageContentXObject is marked as.
 */
public enum XObjectContentType
{
    Watermark
}
