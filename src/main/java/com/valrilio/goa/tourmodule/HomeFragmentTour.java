/*
 * Loads the holiday tours for one fixed preferred city and shows them in a list, with a progress
 * bar while loading and a message when none come back. onCreateView inflates and caches the
 * layout, and onActivityCreated then starts getTourList. getTourList stores the city in the shared
 * TourModel singleton, blocks touch input on the activity window, and posts a JSON request through
 * ThreadGetResponsePost. The inner TourListResponse handler gets the reply, clears the touch
 * block, sorts and converts the tours, stores them in TourModel and passes them to setData, which
 * fills the list or shows the empty message.
 */
package com.valrilio.goa.tourmodule;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrilio.goa.R;
import com.valrilio.goa.Utils.DefaultExceptionHandler;
import com.valrilio.goa.Utils.RaynaController;
import com.valrilio.goa.commonpayload.CommonPayload;
import com.valrilio.goa.commonpayload.Payload;
import com.valrilio.goa.font.Fonts;
import com.valrilio.goa.pref.Pref;
import com.valrilio.goa.raynab2b.login.model.ModelLoginDetails;
import com.valrilio.goa.splashmodel.ModelWhiteLableAPIDetails;
import com.valrilio.goa.thread.ThreadGetResponsePost;
import com.valrilio.goa.tourmodule.adapters.AdapterHomeTourList;
import com.valrilio.goa.tourmodule.setters.SetterPrefferdCity;
import com.valrilio.goa.tourmodule.setters.SetterTourLists;
import com.valrilio.goa.tourmodule.setters.tour.TourList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentTour extends Fragment {
/**
 * Cached root view, kept across onCreateView calls so the same list, progress bar and message
 * views stay in use.
 */
private View view;

private ListView listView;
private ProgressBar progressBar;
    private TextView txtNoHoliday;

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                Bundle savedInstanceState) {
        // When the flag is set, this replaces the uncaught exception handler for every thread in
        // the process, not only this fragment's.
        if(RaynaController.isHandleException){
        Thread.setDefaultUncaughtExceptionHandler(new  DefaultExceptionHandler(getActivity()));
        }
        // The layout is inflated only on the first call; later calls return the cached view and
        // skip the findViewById lookups.
        if(view==null) {
        view = inflater.inflate(R.layout.layout_home_tours, container, false);

        listView = view.findViewById(R.id.liastViewHomeTourFrag);
        progressBar = view.findViewById(R.id.toutProgressHome);
        txtNoHoliday=view.findViewById(R.id.txt_no_holiday_avail) ;
        }
        return view;
        }

@Override
public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on every activity creation, so each recreation sends a new request; it needs
        // progressBar, which onCreateView has already set.
        getTourList();


        }

private void getTourList() {
        // Hidden again at the start of TourListResponse.handleMessage, whether or not a response
        // arrived.
        progressBar.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.urlTourDetailMB);

        SetterPrefferdCity setterPrefferdCity = new SetterPrefferdCity();

        // The preferred city is chosen by the build's directory name; Goa is the fallback.
        if("unitedstatesvisa".equalsIgnoreCase("kerala")) {
        setterPrefferdCity.setCityId(19880);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Kerala");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("kutch")){
        setterPrefferdCity.setCityId(43254);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("kutch");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("bangkok")){
        setterPrefferdCity.setCityId(16424);
        setterPrefferdCity.setCountryId("15486");
        setterPrefferdCity.setCityName("Bangkok");

        }
        else if("unitedstatesvisa".equalsIgnoreCase("andaman")){
        setterPrefferdCity.setCityId(43358);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Andaman");

        }

        else if("unitedstatesvisa".equalsIgnoreCase("singapore")){
        setterPrefferdCity.setCityId(23726);
        setterPrefferdCity.setCountryId("15474");
        setterPrefferdCity.setCityName("Singapore City");

        }
        else if("unitedstatesvisa".equalsIgnoreCase("lehladakh")){
        setterPrefferdCity.setCityId(43312);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Leh Ladakh");

        }
        else if("unitedstatesvisa".equalsIgnoreCase("kualalumpur")){
        setterPrefferdCity.setCityId(20097);
        setterPrefferdCity.setCountryId("15442");
        setterPrefferdCity.setCityName("Kuala Lumpur");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("himachalpradesh")){
        setterPrefferdCity.setCityId(39014);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Himachal Pradesh");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("nepal")){
        setterPrefferdCity.setCityId(20085);
        setterPrefferdCity.setCountryId("15451");
        setterPrefferdCity.setCityName("Nepal");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("northeast")){
        setterPrefferdCity.setCityId(17727);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Darjeeling");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("chardham")){
        setterPrefferdCity.setCityId(43374);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Chardham Yatra");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("tamilnadu")){
        setterPrefferdCity.setCityId(38827);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Tamilnadu");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("lonavala")){
        setterPrefferdCity.setCityId(43376);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Lonavala");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("bhutan")){
        setterPrefferdCity.setCityId(43367);
        setterPrefferdCity.setCountryId("25774");
        setterPrefferdCity.setCityName("Bhutan");
        }else if("unitedstatesvisa".equalsIgnoreCase("mauritius")){
        setterPrefferdCity.setCityId(21439);
        setterPrefferdCity.setCountryId("15438");
        setterPrefferdCity.setCityName("Mauritius");
        }
        else if("unitedstatesvisa".equalsIgnoreCase("srilanka")){
        setterPrefferdCity.setCityId(43379);
        setterPrefferdCity.setCountryId("15420");
        setterPrefferdCity.setCityName("Sri Lanka");
        }
        else{
        setterPrefferdCity.setCityId(18867);
        setterPrefferdCity.setCountryId("15399");
        setterPrefferdCity.setCityName("Goa");
        }


        // Stored in the singleton so other screens can read it; the city id in the payload below
        // is read back from here.
        TourModel.getInstance().setCurrentPrefferCity(setterPrefferdCity);

        // Blocks all touches on the whole activity window until the response handler clears the
        // flag.
        getActivity().getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        CommonPayload tourListPayload = new CommonPayload();
        tourListPayload.setApiname("getTourlist");
        tourListPayload.setToken(Pref.getInstance(getActivity()).getToken());

        Payload payload = new Payload();
        // Concatenating with an empty string turns the numeric city id into the string the payload
        // field takes.
        payload.setCityId(TourModel.getInstance().getCurrentPrefferCity().getCityId()+"");
        payload.setCategoryType("Holidays");

        tourListPayload.setPayload(payload);

        // Sub-agent fields are set only for the two fixed hosts; for any other host setSubAgent is
        // not called and the payload keeps its default.
        if (ModelWhiteLableAPIDetails.geInstance().getCurrentUrl().equalsIgnoreCase("www.agentportal.example")
                || ModelWhiteLableAPIDetails.geInstance().getCurrentUrl().equalsIgnoreCase("concierge.tourportal.example")) {
        if (ModelWhiteLableAPIDetails.geInstance().getSetterWhiteLableAPIDetails().isSubagentTrue()) {
        payload.setSubAgent(true);

        // The parent id comes from the stored login details, so a user must be logged in before
        // this path runs.
        payload.setParentId(ModelLoginDetails.getInstance().getSetterLoginDetails().getParentId()+"");
        } else {
        payload.setSubAgent(false);
        }
        }

        Gson gson = new Gson();

        String sPayload = gson.toJson(tourListPayload);

        Log.d("test", "spayload:" + sPayload);
        Log.d("test", "url: " + url);

        // The response string reaches the handler below as msg.obj.
        new ThreadGetResponsePost(getActivity(), new TourListResponse(), url, sPayload).execute();
        }

/**
 * A non-static inner Handler, so it reads the fragment's views and getActivity() directly when the
 * reply comes in.
 */
public class TourListResponse extends Handler {


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        progressBar.setVisibility(View.GONE);
        // If the fragment is detached, the window flag is not cleared here and nothing is shown.
        if(getActivity()==null) return;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // A null response leaves the list as it was, with only the progress bar hidden.
        String response = (String)msg.obj;
        if(response!=null){
            try {
                // Parsing first means a body that is not a JSON object throws JSONException and is
                // only logged; the parser then gets the re-serialised text.
                JSONObject jsonObject = new JSONObject(response);
                SetterTourLists setterTourList = TourParser.getToursCache(jsonObject.toString());

                // Sorts the parsed tours in place in ascending order of final adult amount, using
                // that value's own compareTo.
                Collections.sort(setterTourList.getTourList(), new Comparator<com.valrilio.goa.tourmodule.setters.TourList>() {
                    @Override
                    public int compare(com.valrilio.goa.tourmodule.setters.TourList tourList1, com.valrilio.goa.tourmodule.setters.TourList tourList2) {

                        return tourList1.getFinalAdultAmount().compareTo(tourList2.getFinalAdultAmount());
                    }
                });


                // Copies each parsed tour into the tour.TourList type the adapter takes, parsing
                // the string ids, review count and discount fields into numbers.
                ArrayList<TourList> listTourList = new ArrayList<>();
                for(int i=0;i<setterTourList.getTourList().size();i++){
                    TourList tourList = new TourList();

                    com.valrilio.goa.tourmodule.setters.TourList tourListAct = setterTourList.getTourList().get(i);
                    tourList.setCityTourTypeId(Integer.parseInt(tourListAct.getCityTourTypeId()));
                    tourList.setCityTourTypeName(tourListAct.getCityTourTypeName());
                    tourList.setCityTourID(Integer.parseInt(tourListAct.getCityTourID()));
                    tourList.setTourName(tourListAct.getTourName());
                    tourList.setDuration(tourListAct.getDuration());
                    tourList.setFinalAdultAmount(tourListAct.getFinalAdultAmount());
                    tourList.setFinalAdultAmountWithoutDiscount(tourListAct.getFinalAdultAmountWithoutDiscount());
                    tourList.setCouponCount(tourListAct.getCouponCount());

                    // Absolute URLs are kept; relative paths get the CDN path in front. In both
                    // cases spaces become %20, so the relative path "img/a b.jpg" becomes the CDN
                    // path followed by "img/a%20b.jpg".
                    if(tourListAct.getMainImage().startsWith("http")){
                        tourList.setMainImage(tourListAct.getMainImage().replaceAll(" ","%20"));
                    }
                    else {
                        tourList.setMainImage((ModelWhiteLableAPIDetails.geInstance().getSetterWhiteLableAPIDetails().getCDN_Path() + tourListAct.getMainImage()).replaceAll(" ", "%20"));
                    }



                    tourList.setReviewCount(Integer.parseInt(tourListAct.getReviewCount()));

                    // A raw value of "1" in any letter case gives 1.0; any other value gives 0.0.
                    if(tourListAct.getIsPercentage().equalsIgnoreCase("1")){
                        tourList.setIsPercentage(1.0);
                    }else {
                        tourList.setIsPercentage(0.0);
                    }

                    // An empty rating is skipped, so the rating keeps the default of the new
                    // object.
                    if(!tourListAct.getRating().isEmpty()){
                        tourList.setRating(Double.parseDouble(tourListAct.getRating()));
                    }

                    tourList.setType(tourListAct.getType());
                    tourList.setBookingCode(tourListAct.getBookingCode());
                    tourList.setDiscountName(tourListAct.getDiscountName());
                    // Parses the raw string itself, so "1" gives 1.0 and "0" gives 0.0.
                    tourList.setIsPercentage(Double.parseDouble(tourListAct.getIsPercentage()));
                    tourList.setIsDiscount(Double.parseDouble(tourListAct.getIsDiscount()));
                    tourList.setDiscountType(tourListAct.getDiscountType());
                    tourList.setDiscount(Double.parseDouble(tourListAct.getDiscount()));
                    listTourList.add(tourList);

                    // Passes the same list reference on each pass, so after the loop TourModel
                    // holds every converted tour in sorted order.
                    TourModel.getInstance().setListTourList(listTourList);

                }

                // Called even when no tours came back, so an empty reply shows the no-holiday
                // message.
                setData(listTourList);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}

    /**
     * An empty list hides the list view and shows the no-holiday message in bold italic.
     * Otherwise a new adapter replaces any previous one.
     */
    private void setData(ArrayList<TourList> listTourList) {

        if (listTourList.size() > 0) {
                txtNoHoliday.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // A new adapter is built for each response, so the list shows only the latest
                // result.
                AdapterHomeTourList adapterHomeTourList = new AdapterHomeTourList(getActivity(), listTourList);

                listView.setAdapter(adapterHomeTourList);
            } else {
                listView.setVisibility(View.GONE);
                txtNoHoliday.setVisibility(View.VISIBLE);
                Fonts.getInstance().setTextViewFont(txtNoHoliday, Typeface.BOLD_ITALIC);
            }
        }
}
