/*
 * Keeps one shared ListPreference that stores the favourite stations in the app's default
 * SharedPreferences. SaveList turns the whole list into a Gson JSON array and writes it under a
 * single key, replacing any earlier list. getList reads that string back into a new ArrayList.
 */
package com.belnolix.rcnradio.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {
    private static ListPreference instance = null;



    private SharedPreferences mPreferences;

    private static final String FAVORITES = "mylist"; // key


    private ListPreference(Context context) {
        if (context != null) {
            mPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    private SharedPreferences.Editor editor;

    /**
     * A new object is built only when none exists or the existing one has no context; otherwise
     * the context passed here is ignored and the first one is kept.
     */
    public static ListPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {    // instance for creating the objects.

            instance = new ListPreference(context);


        }
        return instance;
    }

    public void SaveList(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);      // converted the list to string using GSON

        editor = mPreferences.edit();                        //setter for favorites
        editor.putString(FAVORITES, jsonFavorites);           // added on favorites.
        // commit writes synchronously on the calling thread.
        editor.commit();



    }

    public ArrayList<Model_Stations> getList(Context context) {                   //getter for favorites

        // Stays null when nothing has been saved yet, so callers get null rather than an empty
        // list; a saved empty list comes back as an empty ArrayList.
        ArrayList<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);



            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            favorites = new ArrayList<Model_Stations>(Arrays.asList(favoriteItems));
        }


        return favorites;    //return favorites.
    }

    private Context context;
}
