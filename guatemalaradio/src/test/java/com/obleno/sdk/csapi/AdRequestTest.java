/*
 * Tests the ad request helpers without a network: DFP URL building from public fields, JSON built
 * from zone query components, lookups of protocol enums by string, and picking a media file by
 * preferred type. Each test builds its own objects by setting fields directly and reading the
 * results, so the tests share no state and can run in any order.
 */
package com.obleno.sdk.csapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obleno.sdk.csapi.adinfo.vo.MediaFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AdRequestTest {

    /**
     * Sets three of the four required fields; the environment keeps its default, which the
     * expected URL shows as vp. The correlator is fixed so the whole URL can be compared exactly.
     */
    private static DFPAdRequestParameters dfp() {
        DFPAdRequestParameters parameters = new DFPAdRequestParameters();
        parameters.correlator = "42";
        parameters.adUnit = "/123/radio";
        parameters.videoAdSlotSize = "640x480";
        return parameters;
    }

    @Test
    public void decoratedUrlHasTheRequiredParametersInOrderAndOptionalOnesWhenSet() {
        DFPAdRequestParameters parameters = dfp();
        // With only the required fields set, the URL lists them in fixed order and ends with
        // gdfp_req=1.
        assertEquals("https://pubads.g.doubleclick.net/gampad/ads?correlator=42&env=vp&iu=/123/radio"
                + "&output=xml_vast2&sz=640x480&unviewed_position_start=1&gdfp_req=1", parameters.getDecoratedURL());

        parameters.language = "es";
        // An empty url must leave the url parameter out entirely, which the last assertion checks.
        parameters.url = "";
        parameters.customParams = "genre=rock&age=30";
        parameters.isGAMLegacy = true;
        parameters.additionalParameters = "foo=1";
        String url = parameters.getDecoratedURL();
        // Setting isGAMLegacy turns gdfp_req to 0, cust_params is percent-encoded so = becomes %3D
        // and & becomes %26, and additionalParameters is appended as given.
        assertTrue(url, url.endsWith("&gdfp_req=0&hl=es&cust_params=genre%3Drock%26age%3D30&foo=1"));
        assertFalse(url, url.contains("&url="));
    }

    @Test
    public void decoratedUrlIsNullWithoutARequiredParameterAndMakesAMissingCorrelator() {
        DFPAdRequestParameters parameters = dfp();
        // An empty correlator is not rejected; a numeric one is generated in its place.
        parameters.correlator = "";
        assertTrue(parameters.getDecoratedURL().matches(".*\\?correlator=\\d+&env=vp&.*"));
        parameters.adUnit = null;
        // A null ad unit, an empty environment or a null slot size each make the whole URL null.
        assertNull(parameters.getDecoratedURL());
        parameters = dfp();
        parameters.environment = "";
        assertNull(parameters.getDecoratedURL());
        parameters = dfp();
        parameters.videoAdSlotSize = null;
        assertNull(parameters.getDecoratedURL());
    }

    @Test
    public void queryComponentsBuildIntoJson() throws Exception {
        // Both a zone id and an alias are set; the JSON keeps only the id, so the id takes
        // precedence.
        AdQueryComponent byId = new AdQueryComponent.Builder().setZoneid(12).setZoneAlias("rock").setMaxAds(2).build();
        // A maxAds of 0 is left out of the JSON, while the duration is written.
        AdQueryComponent byAlias = new AdQueryComponent.Builder().setZoneAlias("pop").setMaxAds(0)
                .setMaxDurationInMilliseconds(30000).build();
        JSONArray json = new JSONArray(AdQueryComponent.toString(Arrays.asList(byId, byAlias)));
        JSONObject first = json.getJSONObject(0);
        assertEquals(12, first.getInt(AdQueryComponent.ZONE_ID));
        assertEquals(2, first.getInt(AdQueryComponent.MAX_ADS));
        assertFalse(first.has(AdQueryComponent.ZONE_ALIAS));
        assertFalse(first.has(AdQueryComponent.MAX_DURATION));
        JSONObject second = json.getJSONObject(1);
        assertEquals("pop", second.getString(AdQueryComponent.ZONE_ALIAS));
        assertEquals(30000, second.getInt(AdQueryComponent.MAX_DURATION));
        assertFalse(second.has(AdQueryComponent.MAX_ADS));

        // An empty or null list gives null, and a builder with neither zone id nor alias builds
        // null.
        assertNull(AdQueryComponent.toString(Collections.<AdQueryComponent>emptyList()));
        assertNull(AdQueryComponent.toString(null));
        assertNull(new AdQueryComponent.Builder().setMaxAds(3).build());
    }

    @Test
    public void protocolLookUpsIgnoreCaseAndGiveNullForUnknowns() {
        // The default protocolVersion string is the one that maps to V20_COMPLIANT.
        assertEquals("2.0-compliant", new AdRequestParameters().protocolVersion);
        assertEquals(AdRequestParameters.ProtocolVersion.V20_COMPLIANT,
                AdRequestParameters.ProtocolVersion.fromVersionString("2.0-COMPLIANT"));
        assertEquals(AdRequestParameters.ProtocolVersion.V10, AdRequestParameters.ProtocolVersion.fromVersionString("1.0"));
        // Lookup goes by version string, not constant name, and ignores case.
        assertNull(AdRequestParameters.ProtocolVersion.fromVersionString("V20"));
        assertNull(AdRequestParameters.ProtocolVersion.fromVersionString(""));
        assertNull(AdRequestParameters.ProtocolVersion.fromVersionString(null));

        // getEnum also ignores case; UNKNOWN is a real constant, while unrecognised names give
        // null.
        assertEquals(AdRequestParameters.OblenoProtocolType.DAAST, AdRequestParameters.OblenoProtocolType.getEnum("daast"));
        assertEquals(AdRequestParameters.OblenoProtocolType.UNKNOWN, AdRequestParameters.OblenoProtocolType.getEnum("unknown"));
        assertNull(AdRequestParameters.OblenoProtocolType.getEnum("VPAID"));
        assertNull(AdRequestParameters.OblenoProtocolType.getEnum(null));
    }

    private static MediaFile media(String type, String source) {
        MediaFile file = new MediaFile();
        file.type = type;
        file.source = source;
        return file;
    }

    @Test
    public void mediaUrlFollowsTheOrderOfTypes() {
        AdResponse response = new AdResponse();
        response.mediaFiles = new ArrayList<>(Arrays.asList(media("video/mp4", "http://ads.example/a.mp4"),
                media("audio/mpeg", "http://ads.example/b.mp3"), media("audio/ogg", "http://ads.example/c.ogg")));
        // The order of the requested types decides, not the order of the files: ogg wins over mpeg
        // here even though the mpeg file comes first.
        assertEquals("http://ads.example/c.ogg", response.getMediaURLOfTypes(new String[]{"ogg", "mpeg"}));
        assertEquals("http://ads.example/b.mp3", response.getMediaURLOfTypes(new String[]{"MPEG"}));
        // No file of any requested type gives null.
        assertNull(response.getMediaURLOfTypes(new String[]{"flac"}));
    }
}
