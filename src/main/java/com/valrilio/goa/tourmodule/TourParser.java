/*
 * Turns a tour reply into SetterTourLists with Gson; null or empty input gives null.
 */
package com.valrilio.goa.tourmodule;

import com.google.gson.Gson;
import com.valrilio.goa.tourmodule.setters.SetterTourLists;

public class TourParser {
    public static SetterTourLists getToursCache(String response) {
        return new Gson().fromJson(response, SetterTourLists.class);
    }
}
