package com.telvovan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SharedFilesTest {
    private Activity game;
    /** The other apps' files, outside this app's own data. */
    @Rule
    public TemporaryFolder otherApps = new TemporaryFolder();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
    }

    private static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private void installProvider(String packageName) throws Exception {
        // Each fake app gets one activity named after its package plus ".Provider", filtering for
        // action RUN_PROVIDER with type text/plain.
        ComponentName component = new ComponentName(packageName, packageName + ".Provider");
        ShadowPackageManager packageManager = shadowOf(game.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter("com.telvovan.utils.RUN_PROVIDER");
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** The game asks for the UUID; the SharedFilesActivity that it starts, if any, is returned running. */
    private Activity retrieve() {
        // Clearing first keeps an earlier start from being picked up. A null return then means
        // retrieveUUID answered from the saved copy without starting an activity.
        shadowOf(game).clearNextStartedActivities();
        SharedFiles.retrieveUUID("Ids", "OnUUID", "/sdcard/ids", "uuid.txt");
        Intent started = shadowOf(game).getNextStartedActivity();
        return started == null ? null : Robolectric.buildActivity(SharedFilesActivity.class, started).setup().get();
    }

    /** The app asked next answers with resultCode and a file:// URI of a file that holds text, or of none. */
    private String answer(Activity activity, int resultCode, String text) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The request names the asked app by package, and the file is named after that package, so
        // each app answers with its own file.
        String packageName = request.getPackage();
        // The path given to the app must be the directory and the file name that the game passed,
        // joined by "/".
        assertEquals("/sdcard/ids/uuid.txt", request.getStringExtra("filepath"));
        File file = new File(otherApps.getRoot(), packageName);
        // With null text no file is written, so the URI points to a file that does not exist.
        if (text != null) {
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(text);
            }
        }
        shadow.receiveResult(request, resultCode, new Intent().setData(Uri.fromFile(file)));
        return packageName;
    }

    @Test
    public void theFirstTextReadReachesTheGameIsSavedAndAnswersLater() throws Exception {
        // The game's own package is installed as a provider too, yet the test expects only the two
        // other apps to be asked.
        installProvider(game.getPackageName());
        installProvider("com.other.first");
        installProvider("com.other.second");
        Activity activity = retrieve();

        List<String> asked = new ArrayList<>();
        asked.add(answer(activity, Activity.RESULT_CANCELED, null));
        asked.add(answer(activity, Activity.RESULT_OK, "5f0c-uuid"));
        // Sorting is used because the test does not fix the order in which the apps are asked.
        assertEquals(List.of("com.other.first", "com.other.second"), asked.stream().sorted().toList());
        // The cancelled app sends nothing, and the text that was read reaches the game once.
        assertEquals(List.of("Ids.OnUUID: 5f0c-uuid"), received());
        assertTrue(activity.isFinishing());

        // The first read was saved, so the second request is answered from that copy without
        // starting an activity, and the same text is sent again.
        assertNull(retrieve());
        assertEquals(List.of("Ids.OnUUID: 5f0c-uuid", "Ids.OnUUID: 5f0c-uuid"), received());
    }

    @Test
    public void withNoAppAnsweringTheGameGetsEmptyText() throws Exception {
        installProvider("com.other.first");
        installProvider("com.other.second");
        Activity activity = retrieve();
        // An OK result that points to a missing file moves on to the next app.
        answer(activity, Activity.RESULT_OK, null);
        // An OK result with no intent also moves on.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        // Once every app has been asked without yielding text, the game gets empty text, and the
        // message ends after the colon and space.
        assertEquals(List.of("Ids.OnUUID: "), received());
        assertTrue(activity.isFinishing());
    }
}
