/*
 * Process-wide holder of the preferred city and of the tours on the home list; the list starts out
 * empty, not null.
 */
package com.valrilio.goa.tourmodule;

import com.valrilio.goa.tourmodule.setters.SetterPrefferdCity;
import com.valrilio.goa.tourmodule.setters.tour.TourList;

import java.util.ArrayList;

public class TourModel {
    private static final TourModel instance = new TourModel();
    private SetterPrefferdCity currentPrefferCity;
    private ArrayList<TourList> listTourList = new ArrayList<>();

    public static TourModel getInstance() { return instance; }
    public SetterPrefferdCity getCurrentPrefferCity() { return currentPrefferCity; }
    public void setCurrentPrefferCity(SetterPrefferdCity city) { this.currentPrefferCity = city; }
    public ArrayList<TourList> getListTourList() { return listTourList; }
    /**
     * This swaps the list object itself, so an ArrayAdapter built on the old list keeps showing
     * the old one.
     */
    public void setListTourList(ArrayList<TourList> listTourList) { this.listTourList = listTourList; }
}
