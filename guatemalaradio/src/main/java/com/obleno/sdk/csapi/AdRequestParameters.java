/*
 * Carries the settings for a single ad request as public, mutable fields with defaults: protocol
 * type, protocol version, timeout, zone identifiers, and targeting and listener details. Two
 * nested enums map protocol types and versions to their wire strings and back. Both lookups match
 * case-insensitively and return null for null, empty or unknown input.
 */
package com.obleno.sdk.csapi;

import java.util.List;

public class AdRequestParameters
{
    public OblenoProtocolType oblenoProtocolType = OblenoProtocolType.VAST;

    public int timeout = 3000;

    /**
     * Stored as the version's string form, such as "2.0-compliant", not as the enum constant;
     * ProtocolVersion.fromVersionString turns such a string back into the constant.
     */
    public String protocolVersion = ProtocolVersion.V20_COMPLIANT.toString();

    public String protocolAnswer;
    public String zoneId = "";
    public String zone_alias = "";
    public String companionZones = "";
    public String companionZonesAlias = "";

    public String tagsArray = "";


    public String referrer = "http://phantomTest";

    public int maxAds = 0;

    public String additionalCustomParameters = "";
    /**
     * Left null by default, unlike the string fields, which default to empty.
     * AdQueryComponent.toString(List) returns null for a null or empty list.
     */
    public List<AdQueryComponent> adQueryComponent;

    public int durationInMilliseconds = 0;
    public String profileId = "";
    public int volume = 0;
    public String companionType = "";
    public String cat_exclude = "";
    public String cat_include = "";
    public String userAgent = "";
    public String pageurl = "";
    public String ip = "";
    public String region = "";
    public String city = "";
    public String postalCode = "";
    public String dma = "";
    public String areaCode = "";
    public String continent = "";
    public String subRegion = "";
    public String country = "";
    public String age = "";
    public String gender = "";



    /**
     * Each constant's toString() gives its version text, which fromVersionString matches back.
     * Example: "2.0-COMPLIANT" returns V20_COMPLIANT, while "2.1" or "" returns null.
     */
    public enum ProtocolVersion
    {
        V40("4.0"),
        V30("3.0"),
        V20_COMPLIANT("2.0-compliant"),
        V20("2.0"),
        V2("2"),
        V16("1.6"),
        V11("1.1"),
        V10("1.0");

        private String version;

        ProtocolVersion(final String version)
        {
            this.version = version;
        }

        @Override
        public String toString()
        {
            return version;
        }

        public static ProtocolVersion fromVersionString(String versionStr)
        {
            if(versionStr != null && !versionStr.isEmpty())
            {
                for(ProtocolVersion protocolVersion : ProtocolVersion.values())
                {
                    if(versionStr.equalsIgnoreCase(protocolVersion.version))
                        return protocolVersion;
                }
            }
            return null;
        }
    }

    /**
     * UNKNOWN's string is in mixed case, but getEnum compares without regard to case, so "unknown"
     * still maps to UNKNOWN.
     */
    public enum  OblenoProtocolType
    {
        VAST("VAST"),
        DAAST("DAAST"),
        OBLENO("OBLENO"),
        UNKNOWN("UnKNOWN");

        private String value;

        OblenoProtocolType(String value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return value;
        }

        /**
         * Scans values() in declaration order and returns the first case-insensitive match.
         * Returns null for null, empty or unmatched input; an unmatched string never maps to
         * UNKNOWN.
         */
        public static OblenoProtocolType getEnum(String protocol)
        {
            if ( (protocol == null) || (protocol.isEmpty()))
            {
                return null;
            }

            for (OblenoProtocolType value : OblenoProtocolType.values())
            {
                if (protocol.equalsIgnoreCase(value.value))
                {
                    return value;
                }
            }
            return null;
        }
    }
}
