/*
 * Holds one zone query for an ad request: a numeric zone id or an alias, plus optional caps on ad
 * count and duration. It can also turn a list of these queries into a JSON array string. Instances
 * come only from the nested Builder. Builder.build() returns null unless a positive zone id or a
 * non-empty alias was set. toString(List) turns each component into a map and then turns the list
 * of maps into JSON text.
 */
package com.obleno.sdk.csapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings("UnusedDeclaration")
public class AdQueryComponent
{
    /**
     * These are the keys written into each JSON object by toString(List), and they are the only
     * keys it writes.
     */
    public final static String ZONE_ID = "zoneId";
    public final static String ZONE_ALIAS = "zoneAlias";
    public final static String MAX_ADS = "maxAds";
    public final static String MAX_DURATION = "maxDuration";

    /**
     * A value of zero or below means unset: toString(List) leaves out maxAds and maxDuration in
     * that case, and it writes the alias instead of zoneId.
     */
    public int zoneId = 0;
    public String zone_alias = "";
    public int maxAds = 0;

    public int maxDurationInMilliseconds = 0;

    /**
     * The constructor is private, so instances can be made only through Builder.
     */
    private AdQueryComponent(){}

    /**
     * Returns null for a null or empty list; otherwise returns a JSON array with one object per
     * component, in list order. Example: zoneId 5, maxAds 0 and duration 30000 give
     * {"zoneId":5,"maxDuration":30000}. Key order within an object is not fixed, because the
     * object is built from a HashMap.
     */
    public static String toString(final List<AdQueryComponent> adQueryComponents)
    {
        if (adQueryComponents != null && adQueryComponents.size() > 0)
        {
            final List<Map<String, Object>> adQueryParams = new ArrayList<Map<String, Object>>();
            for (final AdQueryComponent component : adQueryComponents)
            {
                Map<String, Object> queryParam = new HashMap<String, Object>()
                {{
                    // A positive zoneId wins. The alias is written only when zoneId is zero or
                    // negative, so the two keys never appear together.
                    if(component.zoneId > 0)
                    {
                        put(ZONE_ID, component.zoneId);
                    }
                    else
                    {
                        put(ZONE_ALIAS, component.zone_alias);
                    }
                    if(component.maxAds > 0)
                    {
                        put(MAX_ADS, component.maxAds);
                    }
                    if(component.maxDurationInMilliseconds > 0)
                    {
                        put(MAX_DURATION, component.maxDurationInMilliseconds);
                    }
                }};

                adQueryParams.add(queryParam);
            }

            JSONArray jsonArray = new JSONArray(adQueryParams);
            return jsonArray.toString();
        }
        return null;
    }

    public static class Builder
    {
        private AdQueryComponent adQueryComponent;

        public Builder()
        {
            adQueryComponent = new AdQueryComponent();
        }

        public Builder setMaxAds(final int maxAds)
        {
            this.adQueryComponent.maxAds = maxAds;
            return this;
        }

        public Builder setMaxDurationInMilliseconds(final int maxDurationInMilliseconds)
        {
            this.adQueryComponent.maxDurationInMilliseconds = maxDurationInMilliseconds;
            return this;
        }

        public Builder setZoneAlias(final String zoneAlias)
        {
            this.adQueryComponent.zone_alias = zoneAlias;
            return this;
        }

        public Builder setZoneid(final int zoneId)
        {
            this.adQueryComponent.zoneId = zoneId;
            return this;
        }

        /**
         * Each call returns the same component instance, so a setter called after build() also
         * changes the object already returned. Returns null when neither a positive zone id nor a
         * non-empty alias is set.
         */
        public AdQueryComponent build()
        {
            if (this.adQueryComponent.zoneId > 0 || !this.adQueryComponent.zone_alias.isEmpty())
            {
                return this.adQueryComponent;
            }
            return null;
        }
    }


}
