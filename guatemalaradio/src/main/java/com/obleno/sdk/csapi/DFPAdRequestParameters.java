/*
 * Builds a Google Ad Manager video ad tag URL from public fields. getDecoratedURL starts at
 * MASTER_TAG_URL and appends the correlator and four required values: environment, ad unit, output
 * and size. If any required value is null or empty, it logs a developer error and returns null. It
 * then appends two flags that are always present, each optional parameter that is set, and finally
 * the raw additionalParameters string. Only cust_params is URL-encoded; every other value is
 * inserted as given, so values with reserved characters must arrive already encoded.
 */
package com.obleno.sdk.csapi;

import com.obleno.sdk.debug.Logger;
import com.obleno.sdk.debug.LoggingBehavior;

import java.net.URLEncoder;
import java.util.Random;

public class DFPAdRequestParameters
{
    public final String TAG = DFPAdRequestParameters.class.getSimpleName();

    /**
     * The base endpoint. The query string is appended after a '?', and the endpoint can be
     * replaced by setting this field.
     */
    public String MASTER_TAG_URL = "https://pubads.g.doubleclick.net/gampad/ads";
    public int timeout = 3000;

    /**
     * These are the query parameter names; each pairs with the field of matching meaning below,
     * for example sizeParam with videoAdSlotSize.
     */
    private final String correlatorParam = "correlator";
    private final String descriptionUrlParam = "description_url";
    private final String envParam = "env";
    private final String gdfpReqParam = "gdfp_req";
    private final String iuParam = "iu";
    private final String outputParam = "output";
    private final String sizeParam = "sz";
    private final String unviewedPositionStartParam = "unviewed_position_start";

    private final String urlParam = "url";
    private final String adRuleParam = "ad_rule";
    private final String ciuSizesParam = "ciu_szs";
    private final String cmsidParam = "cmsid";
    private final String vidParam = "vid";
    private final String custParamsParam = "cust_params";
    private final String hlParam = "hl";
    private final String nofbParam = "nofb";
    private final String ppParam = "pp";
    private final String ppidParam = "ppid";
    private final String rdidParam = "rdid";
    private final String idtypeParam = "idtype";
    private final String isLatParam = "is_lat";
    private final String scpParam = "scp";
    private final String tfcdParam = "tfcd";

    private final String exclCatParam = "excl_cat";
    private final String lipParam = "lip";
    private final String minAdDurationParam = "min_ad_duration";
    private final String maxAdDurationParam = "max_ad_duration";
    private final String mridxParam = "mridx";
    private final String pmadParam = "pmad";
    private final String pmndParam = "pmnd";
    private final String pmxdParam = "pmxd";
    private final String podParam = "pod";
    private final String pposParam = "ppos";
    private final String scorParam = "scor";
    private final String vadTypeParam = "vad_type";
    private final String vposParam = "vpos";


    // Current time in milliseconds followed by a random number below 100
    public String correlator = ""+System.currentTimeMillis() + new Random().nextInt(100);

    /**
     * These are the defaults for the required env and output parameters; clearing either one makes
     * getDecoratedURL return null.
     */
    public String environment = "vp";
    /**
     * The flag is inverted into gdfp_req: false sends 1 and true sends 0.
     */
    public boolean isGAMLegacy = false;
    public String output = "xml_vast2";

    /**
     * This value is required, as is videoAdSlotSize; if either is null or empty, getDecoratedURL
     * returns null.
     */
    public String adUnit;

    public String videoAdSlotSize;
    public String descriptionURL;
    /**
     * Sent on every URL, as unviewed_position_start=1 when true and 0 when false.
     */
    public boolean unviewedPositionStart = true;
    public String url;
    public String adRule;
    public String companionSize;
    public String contentSourceID;
    public String videoID;
    public String language;
    /**
     * From here on, the fields are optional. Each is appended only when it is non-null and
     * non-empty, under its own parameter name.
     */
    public String noFallback;
    public String pp;
    public String publisherProvidedIdentifier;
    public String customParams;
    public String resettableDeviceIdentifier;
    public String deviceType;
    public String limitAdTracking;
    public String slotSpecificCustomParameters;
    public String tagsForChildDirected;

    public String pod;
    public String podPosition;
    public String videoPosition;
    public String midrollIndex;
    public String lastPositionInPod;
    public String minAdDuration;
    public String maxAdDuration;
    public String podMinDuration;
    public String podMaxDuration;
    public String maxAdsInPod;
    public String scor;
    public String vad_type;
    public String excl_cat;

    /**
     * Joins the query in a fixed order: correlator, env, iu, output and sz, then the optional
     * values. Example: environment "vp", adUnit "/1/x", output "xml_vast2", size "640x480" and
     * nothing optional give
     * MASTER_TAG_URL?correlator=C&env=vp&iu=/1/x&output=xml_vast2&sz=640x480&unviewed_position_start=1&gdfp_req=1.
     */
    public String getDecoratedURL()
    {
        String partialURL = MASTER_TAG_URL + "?";

        // Regenerate the correlator if it is missing
        if(correlator == null || correlator.isEmpty())
            correlator = "" + System.currentTimeMillis() + new Random().nextInt(100);

        // The correlator is stored in the field before the required checks run, so a regenerated
        // value is kept even when a later check makes the method return null.
        partialURL += correlatorParam + "=" + correlator;

        // Each required value is checked just before it is appended. The first missing value stops
        // the build, so any later missing values are not logged.
        if(environment == null || environment.isEmpty())
        {
            Logger.log(LoggingBehavior.DEVELOPER_ERRORS, TAG, "Environment can't be null or empty");
            return null;
        }
        partialURL += "&" + envParam + "=" + environment;

        if(adUnit == null || adUnit.isEmpty())
        {
            Logger.log(LoggingBehavior.DEVELOPER_ERRORS, TAG, "AdUnit can't be null or empty");
            return null;
        }
        partialURL += "&" + iuParam + "=" + adUnit;

        if(output == null || output.isEmpty())
        {
            Logger.log(LoggingBehavior.DEVELOPER_ERRORS, TAG, "Output can't be null or empty");
            return null;
        }
        partialURL += "&" + outputParam + "=" + output;

        if(videoAdSlotSize == null || videoAdSlotSize.isEmpty())
        {
            Logger.log(LoggingBehavior.DEVELOPER_ERRORS, TAG, "Size can't be null or empty");
            return null;
        }
        partialURL += "&" + sizeParam + "=" + videoAdSlotSize;

        if(descriptionURL != null && !descriptionURL.isEmpty())
            partialURL += "&" + descriptionUrlParam + "=" + descriptionURL;


        // These two flags are not optional; they appear on every URL that is returned.
        partialURL += "&" + unviewedPositionStartParam + "=" + (unviewedPositionStart ? "1" : "0");
        partialURL +=  "&" + gdfpReqParam + "=" + (isGAMLegacy ? "0" : "1");

        if(url != null && !url.isEmpty())
            partialURL += "&" + urlParam + "=" + url;

        if(adRule != null && !adRule.isEmpty())
            partialURL += "&" + adRuleParam + "=" + adRule;

        if(companionSize != null && !companionSize.isEmpty())
            partialURL += "&" + ciuSizesParam + "=" + companionSize;

        if(contentSourceID != null && !contentSourceID.isEmpty())
            partialURL += "&" + cmsidParam + "=" + contentSourceID;

        if(videoID != null && !videoID.isEmpty())
            partialURL += "&" + vidParam + "=" + videoID;

        if(language != null && !language.isEmpty())
            partialURL += "&" + hlParam + "=" + language;

        if(noFallback != null && !noFallback.isEmpty())
            partialURL += "&" + nofbParam + "=" + noFallback;

        if(pp != null && !pp.isEmpty())
            partialURL += "&" + ppParam + "=" + pp;

        if(publisherProvidedIdentifier != null && !publisherProvidedIdentifier.isEmpty())
            partialURL += "&" + ppidParam + "=" + publisherProvidedIdentifier;

        // This is the only value that is encoded, using UTF-8 form encoding: spaces become '+',
        // and '=' and '&' become %3D and %26. That keeps all of its key=value pairs inside one
        // parameter. If encoding throws, cust_params is left out and the build continues.
        if(customParams != null && !customParams.isEmpty())
        {
            try
            {
                String encodedStr = URLEncoder.encode(customParams, "UTF-8");
                partialURL += "&" + custParamsParam + "=" + encodedStr;
            }
            catch (Exception e)
            {}
        }
        if(resettableDeviceIdentifier != null && !resettableDeviceIdentifier.isEmpty())
            partialURL += "&" + rdidParam + "=" + resettableDeviceIdentifier;

        if(deviceType != null && !deviceType.isEmpty())
            partialURL += "&" + idtypeParam + "=" + deviceType;

        if(limitAdTracking != null && !limitAdTracking.isEmpty())
            partialURL += "&" + isLatParam + "=" + limitAdTracking;

        if(slotSpecificCustomParameters != null && !slotSpecificCustomParameters.isEmpty())
            partialURL += "&" + scpParam + "=" + slotSpecificCustomParameters;

        if(tagsForChildDirected != null && !tagsForChildDirected.isEmpty())
            partialURL += "&" + tfcdParam + "=" + tagsForChildDirected;


        // The pod and position parameters follow. Their values are passed through as strings, with
        // no range checks.
        if(pod != null && !pod.isEmpty())
            partialURL += "&" + podParam + "=" + pod;

        if(podPosition != null && !podPosition.isEmpty())
            partialURL += "&" + pposParam + "=" + podPosition;

        if(videoPosition != null && !videoPosition.isEmpty())
            partialURL += "&" + vposParam + "=" + videoPosition;

        if(midrollIndex != null && !midrollIndex.isEmpty())
            partialURL += "&" + mridxParam + "=" + midrollIndex;

        if(lastPositionInPod != null && !lastPositionInPod.isEmpty())
            partialURL += "&" + lipParam + "=" + lastPositionInPod;

        if(minAdDuration != null && !minAdDuration.isEmpty())
            partialURL += "&" + minAdDurationParam + "=" + minAdDuration;

        if(maxAdDuration != null && !maxAdDuration.isEmpty())
            partialURL += "&" + maxAdDurationParam + "=" + maxAdDuration;

        if(podMinDuration != null && !podMinDuration.isEmpty())
            partialURL += "&" + pmndParam + "=" + podMinDuration;

        if(podMaxDuration != null && !podMaxDuration.isEmpty())
            partialURL += "&" + pmxdParam + "=" + podMaxDuration;

        if(maxAdsInPod != null && !maxAdsInPod.isEmpty())
            partialURL += "&" + pmadParam + "=" + maxAdsInPod;


        if(scor != null && !scor.isEmpty())
            partialURL += "&" + scorParam + "=" + scor;

        if(vad_type != null && !vad_type.isEmpty())
            partialURL += "&" + vadTypeParam + "=" + vad_type;

        if(excl_cat != null && !excl_cat.isEmpty())
            partialURL += "&" + exclCatParam + "=" + excl_cat;

        // Appended last, with only a leading '&' and no parameter name. It must therefore already
        // be in name=value form, and it may hold several pairs.
        if(additionalParameters != null && !additionalParameters.isEmpty())
            partialURL += "&" + additionalParameters;

        return partialURL;
    }

    /**
     * Declared after the method but read by it; a null or empty value adds nothing to the URL.
     */
    public String additionalParameters;
}
