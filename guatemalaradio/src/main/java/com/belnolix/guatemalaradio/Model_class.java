/*
 * Holds one station's seven text fields, set once through the constructor and read back through
 * getters; the class has no setters, but the fields are package-visible, so other code in this
 * package can still change them.
 */
package com.belnolix.guatemalaradio;

/**
 * One station of the list, as read from its item node.
 */
public class Model_class {

    /**
     * Values are kept exactly as passed, with no check for null or empty text.
     */
    String name, slogan, info, logo, website, stream, zoneid;

    /**
     * All seven parameters are Strings, so passing two of them in swapped order, such as logo and
     * website, still compiles.
     */
    public Model_class(String name, String slogan, String info, String logo, String website, String stream, String zoneid) {
        this.name = name;
        this.slogan = slogan;
        this.info = info;
        this.logo = logo;
        this.website = website;
        this.stream = stream;
        this.zoneid = zoneid;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebsite() {
        return website;
    }

    public String getStream() {
        return stream;
    }

    public String getZoneid() {
        return zoneid;
    }
}
