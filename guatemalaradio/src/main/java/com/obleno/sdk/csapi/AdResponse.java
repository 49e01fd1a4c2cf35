/*
 * Holds one parsed ad: its duration, identifiers, media files, details, click-through target,
 * context, position and extension. It can also pick a media file according to a list of preferred
 * types.
 */
package com.obleno.sdk.csapi;

import com.obleno.sdk.csapi.adinfo.vo.MediaFile;
import com.obleno.sdk.csapi.adinfo.vo.details.AdDetails;
import com.obleno.sdk.csapi.extension.AdExtension;

import java.util.ArrayList;
import java.util.Locale;

public class AdResponse
{
    public int duration;
    public String adSystem;
    public String adID;
    public String adTitle;
    public ArrayList<MediaFile> mediaFiles;
    public AdDetails adDetails;
    public String clickThru;
    public String context;

    protected AdExtension extension;

    public int position;

    public AdExtension getExtension()
    {
        return this.extension;
    }

    public void setExtension(AdExtension ext)
    {
        this.extension = ext;
    }

    /**
     * Tries each requested type in order and, for each type, scans mediaFiles in list order. It
     * returns the first file whose type contains that text, ignoring case. Example: with types
     * {"mp3","mp4"} and files of type audio/mp4 and audio/mp3, the audio/mp3 file wins. Returns
     * null when nothing matches.
     */
    public MediaFile getOblenoMediaFileOfTypes(String[] types)
    {
        for (String type: types)
        {
            for (MediaFile element : mediaFiles)
            {
                if (element.type.toLowerCase(Locale.ROOT).contains(type.toLowerCase(Locale.ROOT)))
                {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Returns the source of the chosen file, or null when no type matches.
     */
    public String getMediaURLOfTypes(String[] types)
    {
        MediaFile media = getOblenoMediaFileOfTypes(types);
        if (media != null)
        {
            return media.source;
        }
        return null;
    }
}
