/*
 * Checks XMLParser against small inline XML and against pages served by the stub servers, which
 * must be started before any URL is fetched.
 */
package com.belnolix.guatemalaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.guatemalaradio.Xmlparser.XMLParser;

import org.junit.Test;
import org.w3c.dom.Element;

import stubs.servers.StubServers;

public class XMLParserTest {

    private final XMLParser parser = new XMLParser();

    @Test
    public void missingTagGivesAnEmptyValue() throws Exception {
        Element item = (Element) parser.getDomElement("<item><name>Uno</name></item>").getElementsByTagName("item").item(0);
        assertEquals("Uno", parser.getValue(item, "name"));
        assertEquals("", parser.getValue(item, "slogan"));
    }

    @Test
    public void bodyIsReadInTheDeclaredCharsetOrLatin1() throws Exception {
        StubServers.start();
        // This page's body is decoded in its declared charset, so the accented text comes back
        // intact.
        assertTrue(parser.getXmlFromUrl("http://radio-list.example/stationlistIOS.xml").contains("Música tropical"));
        // This page is read as Latin-1, so each accented letter of UTF-8 text appears as two
        // characters, as in the expected string.
        assertTrue(parser.getXmlFromUrl(MainActivity.URL).contains("La estaciÃ³n mÃ¡s querida"));
    }
}
