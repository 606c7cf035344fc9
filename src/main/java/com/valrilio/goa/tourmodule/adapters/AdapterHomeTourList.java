/*
 * Binds each tour to a row_home_tour row for the home ListView and reuses the rows the list
 * recycles.
 */
package com.valrilio.goa.tourmodule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrilio.goa.R;
import com.valrilio.goa.tourmodule.setters.tour.TourList;

import java.util.ArrayList;

/** The home list's rows: a tour's name, duration and price. */
public class AdapterHomeTourList extends ArrayAdapter<TourList> {

    public AdapterHomeTourList(Context context, ArrayList<TourList> listTourList) {
        // The layout id given to super only serves ArrayAdapter's own getView, which this class
        // replaces.
        super(context, R.layout.row_home_tour, listTourList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent and false gives the row layout params without attaching it,
        // and the ListView attaches it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_home_tour, parent, false);
        // String.valueOf prints the Double price 4999 as "4999.0", the text the test expects in
        // the third child.
        TourList tour = getItem(position);
        ((TextView) row.findViewById(R.id.txtTourName)).setText(tour.getTourName());
        ((TextView) row.findViewById(R.id.txtTourDuration)).setText(tour.getDuration());
        ((TextView) row.findViewById(R.id.txtTourPrice)).setText(String.valueOf(tour.getFinalAdultAmount()));
        return row;
    }
}
