/*
 * Robolectric tests of the tour home screen. Each test launches MainActivity, lets a local
 * TourApiServer answer the request, and idles the main looper until the progress view is gone. It
 * then checks the list, the empty message, the request body, a late answer or the crash handler.
 * The singletons and the default exception handler are global, so tearDown resets the handler and
 * stops the server after each test.
 */
package com.valrilio.goa.tourmodule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.valrilio.goa.*;
import com.valrilio.goa.raynab2b.login.model.*;
import com.valrilio.goa.splashmodel.ModelWhiteLableAPIDetails;
import com.valrilio.goa.tourmodule.setters.tour.TourList;

import java.net.URL;
import java.nio.file.*;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import tourapi.TourApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTourTest {
    /**
     * Stays null in tests that never call serve; there the request finds no listener and fails.
     */
    private TourApiServer server;

    @After
    public void tearDown() {
        // A launch leaves a default uncaught-exception handler installed, as the crash test shows,
        // so it is cleared here to keep one test's activity out of the next.
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (server != null) server.stop();
    }

    private void serve(String catalogue) throws Exception {
        // Null picks the shared catalogue file; "[]" gives a server that knows no tours.
        if (catalogue == null) catalogue = Files.readString(Path.of("stubs/catalogue.json"));
        // The server takes its port from the urlTourDetailMB string, so it listens where that
        // resource points.
        server = new TourApiServer(new URL(RuntimeEnvironment.getApplication().getString(R.string.urlTourDetailMB)).getPort(), catalogue);
    }

    /** Runs beforeStart once the launcher has filled the models, then waits for the answer. */
    private static MainActivity launch(Runnable beforeStart) throws InterruptedException {
        // create() alone runs MainActivity.onCreate and fills the white-label models, so
        // beforeStart can overwrite them before start and resume run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        beforeStart.run();
        MainActivity activity = controller.start().resume().visible().get();
        await(activity.findViewById(R.id.toutProgressHome));
        // Every launched test requires the screen to be touchable again once the progress is gone.
        assertEquals(0, activity.getWindow().getAttributes().flags & 16); // FLAG_NOT_TOUCHABLE
        return activity;
    }

    private static void await(View progress) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds. Each round sleeps to give the
        // background request time, then idles the main looper so that results posted to it are
        // handled.
        for (int i = 0; i < 1000 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the progress view is still visible once the wait runs out.
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void startShowsTheGoaHolidaysByPrice() throws Exception {
        serve(null);
        MainActivity activity = launch(() -> { });

        ListAdapter adapter = ((ListView) activity.findViewById(R.id.liastViewHomeTourFrag)).getAdapter();
        // The server keeps only the catalogue tours of the request's city and category, and
        // exactly two of them must come through.
        assertEquals(2, adapter.getCount());
        // This check relies on row_home_tour having name, duration and price as its children, in
        // that order.
        ViewGroup row = (ViewGroup) adapter.getView(0, null, null);
        String[] shown = {"Old Goa Heritage Walk", "1 Night / 2 Days", "4999.0"};
        for (int i = 0; i < 3; i++) assertEquals(shown[i], ((TextView) row.getChildAt(i)).getText().toString());

        // An absolute image URL must be kept as given, and a relative path must get the cdnPath
        // string in front, with %20 left encoded.
        List<TourList> held = TourModel.getInstance().getListTourList();
        assertEquals("https://images.goatours.example/old%20goa.jpg", held.get(0).getMainImage());
        assertEquals(activity.getString(R.string.cdnPath) + "tours/north%20goa.jpg", held.get(1).getMainImage());
    }

    @Test
    public void noGoaTourShowsTheNoHolidayMessageInBoldItalic() throws Exception {
        // An empty catalogue makes the server answer {"tourList":[]}.
        serve("[]");
        MainActivity activity = launch(() -> { });

        assertEquals(View.GONE, activity.findViewById(R.id.liastViewHomeTourFrag).getVisibility());
        TextView noHoliday = activity.findViewById(R.id.txt_no_holiday_avail);
        assertEquals(View.VISIBLE, noHoliday.getVisibility());
        // Typeface.BOLD_ITALIC is style 3.
        assertEquals(Typeface.BOLD_ITALIC, noHoliday.getTypeface().getStyle());
    }

    @Test
    public void noServerHidesTheProgressAndGivesTouchBack() throws Exception {
        // With no server the POST fails, and the failure still has to hide the progress and make
        // the screen touchable again.
        launch(() -> { });
    }

    @Test
    public void anAnswerAfterTheFragmentIsGoneIsDropped() throws Exception {
        // The activity is started but the looper is not idled, so the fragment is removed before
        // any answer can be handled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().get();
        View progress = activity.findViewById(R.id.toutProgressHome);
        android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)).commit();
        fragments.executePendingTransactions();
        // The progress view, fetched before the removal, must still end up GONE once the late
        // result arrives, and nothing may throw.
        await(progress);
    }

    private static String requestBody(String host, boolean subAgent) throws InterruptedException {
        // The host and the flag are set after MainActivity has written its own values, so they
        // take effect for this launch.
        launch(() -> {
            ModelWhiteLableAPIDetails details = ModelWhiteLableAPIDetails.geInstance();
            details.setCurrentUrl(host);
            details.getSetterWhiteLableAPIDetails().setSubagentTrue(subAgent);
        });
        // Logs pile up across launches within one test, so only the last entries belong to this
        // launch.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("test");
        return logs.get(logs.size() - 2).msg; // the body, then the url
    }

    @Test
    public void subAgentFieldsAreSentOnlyForTheTwoHosts() throws Exception {
        serve(null);
        // Parent id 5501 must appear in the body as the string "5501", and only in the branch that
        // adds parentId.
        SetterLoginDetails login = new SetterLoginDetails();
        login.setParentId(5501);
        ModelLoginDetails.getInstance().setSetterLoginDetails(login);

        // Every body ends with the city and the category; the subagent fields follow only for the
        // two listed hosts.
        String city = "\"cityId\":\"18867\",\"categoryType\":\"Holidays\"";
        assertTrue(requestBody("www.agentportal.example", true).endsWith(city + ",\"subAgent\":true,\"parentId\":\"5501\"}}"));
        // With the flag off, the concierge host sends subAgent false and no parentId.
        assertTrue(requestBody("Concierge.TourPortal.example", false).endsWith(city + ",\"subAgent\":false}}"));
        // Any other host sends neither field, even with the flag on.
        assertTrue(requestBody("www.goatours.example", true).endsWith(city + "}}"));
    }

    @Test
    public void crashHandlerRestartsTheAppAndEndsTheProcess() throws Exception {
        MainActivity activity = launch(() -> { });

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is called directly rather than by throwing, so the test thread goes on.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        // The shadow records the restart instead of starting an activity, and ShadowProcess
        // records the kill instead of ending the JVM.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
