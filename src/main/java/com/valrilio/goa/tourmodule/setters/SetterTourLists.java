/*
 * Gson target for the reply's tourList array, which is null when the key is absent.
 */
package com.valrilio.goa.tourmodule.setters;

import java.util.List;

public class SetterTourLists {
    private List<TourList> tourList;

    public List<TourList> getTourList() { return tourList; }
}
