/*
 * Robolectric end-to-end tests that drive the dashboard, course list, files and new-content
 * screens and the download service. They run against SelrirenServer on local port 8137, which
 * serves a temporary folder of course subfolders. The first test begins with no server to reach
 * the retry view, then serves, retries, and follows sync, file opening, recently viewed, the
 * new-content badge and back navigation. The second checks an empty files screen, one-at-a-time
 * downloads of a missing and an existing file, and clear-all. Helpers poll and idle the main
 * looper, since service callbacks are posted there.
 */
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.selriren.content.classic.activities.*;
import com.selriren.content.classic.model.*;
import com.selriren.content.classic.services.*;
import in.selriren.base.*;
import in.selriren.base.util.Utils;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * my_files is where ForeGroundService writes and the files screen lists; content is the served
	 * folder that serve fills.
	 */
	File myFiles = new File(app.getExternalFilesDir(null), "my_files"), content;
	com.sun.net.httpserver.HttpServer server;

	void serve() throws Exception {
		// Each subfolder is a course named after it, and each file's text equals its name.
		content = Files.createTempDirectory("content").toFile();
		write(new File(content, "Physics"), "motion.mp4");
		write(new File(content, "Chemistry"), "atoms.pdf");
		server = SelrirenServer.start(8137, content);
	}

	@After
	public void stop() {
		// Frees the port for the next test; server is null if the test never called serve.
		if (server != null) server.stop(0);
	}

	static File write(File folder, String name) throws Exception {
		folder.mkdirs();
		return Files.write(new File(folder, name).toPath(), name.getBytes()).toFile();
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so posted
	 * tasks run, then asserts once more.
	 */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/**
	 * Checks that the next started intent targets screen, then builds that screen from it and runs
	 * it through its full setup.
	 */
	static <T extends Activity> T follow(Class<T> screen, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return buildActivity(screen, intent).setup().get();
	}

	static Adapter list(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	static View item(Activity activity) {
		// Idles first so pending adapter changes are laid out before the first row is read.
		ShadowLooper.idleMainLooper();
		return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
	}

	@Test
	public void dashBoardLeadsThroughMyContentAndMyFilesOpeningAFile() throws Exception {
		Utils.getPreferences(app).edit().putString("ORG", "66").apply();
		DashBoard dashBoard = setupActivity(DashBoard.class);
		dashBoard.findViewById(R.id.buttonMyContent).performClick();
		MyContentCourseListActivity activity = follow(MyContentCourseListActivity.class, dashBoard);
		// The status bar should be the accent color passed through darkenColor.
		assertEquals(activity.darkenColor(activity.getColor(R.color.colorAccent)), activity.getWindow().getStatusBarColor());
		View tryAgain = activity.findViewById(R.id.layoutTryAgain);
		// With no server yet, the request fails, so the retry layout shows and a toast appears.
		waitUntil(() -> tryAgain.getVisibility() == View.VISIBLE);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		serve();
		tryAgain.performClick();
		waitUntil(() -> tryAgain.getVisibility() == View.GONE);
		// The latest dialog must be closed once the response is handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Two courses, one per served folder: Physics and Chemistry.
		assertEquals(2, list(activity, R.id.listViewCourses).getCount());
		// The stored refresh timestamp is today's date as yyyy/MM/dd.
		assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new Date()), new Utils(app).getLastDataRefreshedTimestamp());

		// Placed in my_files directly, without a download.
		write(myFiles, "atoms.pdf");
		dashBoard.findViewById(R.id.buttonMyFiles).performClick();
		MyFilesActivity files = follow(MyFilesActivity.class, dashBoard);
		item(files).performClick();
		// Grants what the activity asked for, then replays a granted result (0) so the file opens.
		shadowOf(app).grantPermissions(shadowOf(files).getLastRequestedPermission().requestedPermissions);
		// Clears earlier started intents, so the next one read is the viewer launch.
		shadowOf(files).clearNextStartedActivities();
		files.onRequestPermissionsResult(12560, null, new int[]{0});
		// The viewer intent carries the PDF MIME type.
		assertEquals("application/pdf", shadowOf(files).getNextStartedActivity().getType());

		// Adds a third course for the next sync.
		write(new File(content, "Biology"), "cells.pdf");
		files.onBackPressed();
		MyContentCourseListActivity synced = follow(MyContentCourseListActivity.class, files);
		// The file just opened heads the recently viewed list.
		assertEquals("atoms.pdf", list(synced, R.id.listViewRecentlyViewed).getItem(0));
		TextView badge = synced.findViewById(R.id.cart_badge);
		// Waits for Biology to make three courses and for the badge to count two unviewed files,
		// motion.mp4 and cells.pdf; atoms.pdf was marked viewed when opened.
		waitUntil(() -> list(synced, R.id.listViewCourses).getCount() == 3 && badge.getText().equals("2"));
		badge.performClick();
		// The new-content screen lists those same two files.
		assertEquals(2, follow(NewContentActivity.class, synced).getListAdapter().getCount());
		synced.onBackPressed();
		follow(DashBoard.class, synced);
		// The toolbar's first touchable also returns to the dashboard.
		synced.findViewById(R.id.toolBar).getTouchables().get(0).performClick();
		follow(DashBoard.class, synced);

		Object before = HttpsURLConnection.getDefaultSSLSocketFactory();
		// The call must replace the default HTTPS socket factory.
		MyContentCourseListActivity.NukeSSLCerts.nuke();
		assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
	}

	@Test
	public void myFilesDownloadsOneAtATimeAndClearsAll() throws Exception {
		setupActivity(MyFilesActivity.class);
		// With no files present, the files screen shows this toast.
		assertEquals("All clear", ShadowToast.getTextOfLatestToast());
		serve();
		File atoms = write(myFiles, "atoms.pdf");
		write(myFiles, "motion.mp4");
		MyFilesActivity activity = setupActivity(MyFilesActivity.class);
		RecyclerView.Adapter files = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
		// One row per file in my_files.
		assertEquals(2, files.getItemCount());
		// Deleted after listing, so the row stays while the file is gone and a download can
		// recreate it.
		atoms.delete();
		shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
		long[] progress = {0};
		// Records the latest reported percentage.
		MyFilesActivity.downloadProgressCallBacks = (fileName, percentage) -> progress[0] = percentage;
		// First a URL the server answers with 404, which must end "Not downloaded"; then a real
		// file, which must end "Downloaded".
		for (String served : new String[]{"missing.pdf", "atoms.pdf"}) {
			// Row 0 is atoms.pdf because files are sorted; only the URL differs between rounds.
			UnitContent content = new UnitContent("", "", "", "http://127.0.0.1:8137/files/Chemistry/" + served, "atoms.pdf", false, false, false);
			activity.onUnitContentSelected(content, 0);
			assertEquals("Downloading 0%", ((TextView) item(activity).findViewById(android.R.id.text2)).getText());
			// Robolectric records started services without running them, so the test runs the
			// queued intent itself.
			buildService(ForeGroundService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			activity.onUnitContentSelected(content, 0);
			// A second pick while the service runs is refused with this toast.
			assertEquals("Downloading in progress, please try again later", ShadowToast.getTextOfLatestToast());
			waitUntil(() -> !ForeGroundService.isRunning);
			assertEquals(served.equals("atoms.pdf") ? "Downloaded" : "Not downloaded", ((TextView) item(activity).findViewById(android.R.id.text2)).getText());
		}
		// The successful download's last report is 100.
		assertEquals(100, progress[0]);
		// The saved bytes equal the served file's text.
		assertEquals("atoms.pdf", new String(Files.readAllBytes(atoms.toPath())));
		activity.findViewById(R.id.buttonClearAll).performClick();
		// Clear-all empties the list.
		assertEquals(0, files.getItemCount());
		assertEquals("All cleared successfully", ShadowToast.getTextOfLatestToast());
	}
}
