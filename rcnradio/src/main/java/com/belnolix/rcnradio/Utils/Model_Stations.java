/*
 * Plain data holder for one radio station, with a name, id, logo URL, stream URL, genre and info,
 * each a String with a getter and setter. ListPreference saves and restores these objects with
 * Gson, which matches JSON keys to field names, so renaming a field stops older saved favourites
 * from filling it.
 */
package com.belnolix.rcnradio.Utils;

public class Model_Stations {

    String Station_Name, Station_Id;

    String Image_Url, Stream_Url, Station_Genre, Station_Info;

    public String getStation_Id() {
        return Station_Id;
    }

    public void setStation_Id(String station_Id) {
        Station_Id = station_Id;
    }

    /**
     * Sets every field except Station_Id, which stays null until setStation_Id is called.
     */
    public Model_Stations(String station_name,String image_url,String stream_url, String station_genre, String station_info)
    {
     this.Station_Name=station_name;
        this.Image_Url=image_url;
        this.Stream_Url=stream_url;
        this.Station_Genre=station_genre;
        this.Station_Info=station_info;
    }





    /**
     * Leaves all fields null; Gson can use it when rebuilding stations from JSON.
     */
    public Model_Stations()
    {

    }

    public String getStation_Name() {
        return Station_Name;
    }

    public void setStation_Name(String station_Name) {
        Station_Name = station_Name;
    }

    public String getImage_Url() {
        return Image_Url;
    }

    public void setImage_Url(String image_Url) {
        Image_Url = image_Url;
    }

    public String getStream_Url() {
        return Stream_Url;
    }

    public void setStream_Url(String stream_Url) {
        Stream_Url = stream_Url;
    }

    public String getStation_Genre() {
        return Station_Genre;
    }

    public void setStation_Genre(String station_Genre) {
        Station_Genre = station_Genre;
    }

    public String getStation_Info() {
        return Station_Info;
    }

    public void setStation_Info(String station_Info) {
        Station_Info = station_Info;
    }
}
