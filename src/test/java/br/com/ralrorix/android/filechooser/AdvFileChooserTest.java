/*
 * Runs the chooser under Robolectric against a "pick" folder holding two folders and four files.
 * Each test starts the chooser with its own extras, moves from the storage root into "pick", and
 * checks the listed names and the returned path.
 */
package br.com.ralrorix.android.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdvFileChooserTest {

	private File pick;

	@Before
	public void makeFolders() throws Exception {
		// Runs before each test, so every test sees the same folders and files.
		pick = new File(Environment.getExternalStorageDirectory(), "pick");
		new File(pick, "b_dir").mkdirs();
		new File(pick, "A_dir").mkdirs();
		// The mixed-case extensions and the ".txt" file exercise the filter's case rule and its
		// exclusions.
		for (String name : new String[] { "z.PPT", "a.odp", "notes.txt", "c.pptx" }) {
			new File(pick, name).createNewFile();
		}
	}

	private AdvFileChooser start(Intent intent) {
		// visible() attaches the window so views get measured, and the click on "pick/" moves from
		// the storage root into the test folder.
		AdvFileChooser chooser = Robolectric.buildActivity(AdvFileChooser.class, intent).setup().visible().get();
		click(chooser, "pick/");
		return chooser;
	}

	/**
	 * Reads the names from the adapter, whose order matches entries.
	 */
	private static List<String> names(Activity chooser) {
		ListView list = chooser.findViewById(R.id.lvFiles);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add((String) list.getAdapter().getItem(i));
		}
		return names;
	}

	private static void click(Activity chooser, String name) {
		// A name that is not listed gives -1 here.
		int position = names(chooser).indexOf(name);
		((ListView) chooser.findViewById(R.id.lvFiles)).performItemClick(null, position, position);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void listsFoldersThenMatchingFilesByNameAndReturnsTheFileTapped() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvFileChooser.class);
		intent.putStringArrayListExtra("filterFileExtension", new ArrayList<String>(Arrays.asList(".ppt", ".pptx", ".odp")));
		AdvFileChooser chooser = start(intent);
		// ".." comes first, then folders and files each sorted ignoring case; "notes.txt" is
		// filtered out, and "z.PPT" passes ".ppt".
		assertEquals(Arrays.asList("..", "A_dir/", "b_dir/", "a.odp", "c.pptx", "z.PPT"), names(chooser));
		assertEquals(View.GONE, chooser.findViewById(R.id.btnSelectFolder).getVisibility());
		// The single child is the banner added in onCreate.
		assertEquals(1, ((ViewGroup) chooser.findViewById(R.id.adMob)).getChildCount());
		assertTrue(chooser.findViewById(R.id.lvFiles).getHeight() > 0);

		click(chooser, "A_dir/");
		// The empty folder lists only its way back up.
		assertEquals(Arrays.asList(".."), names(chooser));
		click(chooser, "..");
		click(chooser, "z.PPT");
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(new File(pick, "z.PPT").getAbsolutePath(),
				shadowOf(chooser).getResultIntent().getStringExtra("fileSelected"));
	}

	@Test
	public void withoutFilterListsEveryFile() {
		// Without a filter, "notes.txt" falls between "c.pptx" and "z.PPT" in the name order.
		assertEquals(Arrays.asList("..", "A_dir/", "b_dir/", "a.odp", "c.pptx", "notes.txt", "z.PPT"),
				names(start(new Intent(RuntimeEnvironment.getApplication(), AdvFileChooser.class))));
	}

	@Test
	public void folderModeListsFoldersAndReturnsTheFolderShownWithoutBanner() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvFileChooser.class);
		intent.putExtra("selectFolder", true);
		intent.putExtra("showAdv", false);
		AdvFileChooser chooser = start(intent);
		// Folder mode lists no files.
		assertEquals(Arrays.asList("..", "A_dir/", "b_dir/"), names(chooser));
		assertEquals(View.GONE, chooser.findViewById(R.id.adMob).getVisibility());

		// Returns "pick", the folder on screen, not the storage root the chooser opened at.
		chooser.findViewById(R.id.btnSelectFolder).performClick();
		assertEquals(pick.getAbsolutePath(), shadowOf(chooser).getResultIntent().getStringExtra("fileSelected"));
	}
}
