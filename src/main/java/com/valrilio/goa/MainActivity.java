/*
 * Sets up the launch: builds white-label details holding the cdnPath string, stores them with the
 * currentUrl string in the ModelWhiteLableAPIDetails singleton, then shows HomeFragmentTour as the
 * whole content view.
 */
package com.valrilio.goa;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrilio.goa.splashmodel.ModelWhiteLableAPIDetails;
import com.valrilio.goa.splashmodel.SetterWhiteLableAPIDetails;
import com.valrilio.goa.tourmodule.HomeFragmentTour;

/** The launcher; with no splash screen here, the white-label details come from resources. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetterWhiteLableAPIDetails details = new SetterWhiteLableAPIDetails();
        details.setCDN_Path(getString(R.string.cdnPath));
        ModelWhiteLableAPIDetails.geInstance().setCurrentUrl(getString(R.string.currentUrl));
        ModelWhiteLableAPIDetails.geInstance().setSetterWhiteLableAPIDetails(details);

        // Only on a first start: after recreation the fragment manager restores the fragment by
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragmentTour()).commit();
        }
    }
}
