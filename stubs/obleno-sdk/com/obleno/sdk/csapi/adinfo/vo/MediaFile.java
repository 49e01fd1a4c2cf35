/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk.csapi.adinfo.vo;

/** One media file of an ad: its MIME type and its URL. */
public class MediaFile {
    public String type;
    public String source;
}
