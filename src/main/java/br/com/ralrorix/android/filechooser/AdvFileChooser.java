/*
 * Lets the user walk folders of external storage and hands back one absolute path as the activity
 * result. onCreate reads the extras, sets up the banner and the folder button, and lists the
 * storage root through fill. Each fill call replaces currentFolder and rebuilds entries and the
 * adapter's names in the same order, so a tapped position picks its File straight from entries.
 * Tapping a folder, or "..", calls fill again in the same screen; tapping a file, or the folder
 * button, goes to doReturn, which sets RESULT_OK and finishes.
 */
package br.com.ralrorix.android.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses folders from external storage and returns the chosen path as "fileSelected".
 *
 * Extras: "filterFileExtension" (the endings a file may have, any case; all files without it),
 * "selectFolder" (folders only, and a button returns the folder shown), "showAdv" (the banner,
 * shown unless false).
 */
public class AdvFileChooser extends Activity {

	/**
	 * Stays null when the extra is absent, and accept then lets every file through.
	 */
	private ArrayList<String> filterFileExtension;
	private boolean selectFolder;
	/**
	 * The folder fill last listed; the folder button reads it at click time, so it returns the
	 * folder on screen and not the one the chooser started in.
	 */
	private File currentFolder;
	/**
	 * Kept in step with the adapter's names, with the parent first when there is one, so a list
	 * position indexes it directly.
	 */
	private final List<File> entries = new ArrayList<File>();
	/**
	 * Null whenever the banner is off, which is why onDestroy checks it.
	 */
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_chooser);

		Bundle extras = getIntent().getExtras();
		// Defaults to true when the intent has no extras, just as getBoolean does when only
		// "showAdv" is missing.
		boolean showAdv = true;
		if (extras != null) {
			filterFileExtension = extras.getStringArrayList("filterFileExtension");
			selectFolder = extras.getBoolean("selectFolder", false);
			showAdv = extras.getBoolean("showAdv", true);
		}

		LinearLayout layAdv = (LinearLayout) findViewById(R.id.adMob);
		if (showAdv) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			layAdv.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		} else {
			// GONE frees the banner's space instead of leaving an empty gap.
			layAdv.setVisibility(View.GONE);
		}

		Button btnSelectFolder = (Button) findViewById(R.id.btnSelectFolder);
		// Otherwise the button keeps the visibility the layout gives it.
		if (selectFolder) {
			btnSelectFolder.setVisibility(View.VISIBLE);
			btnSelectFolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doReturn(currentFolder);
				}
			});
		}

		ListView lvFiles = (ListView) findViewById(R.id.lvFiles);
		lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File f = entries.get(position);
				// Folders, including the ".." entry, refill this same screen, so Back leaves the
				// chooser rather than going up a level.
				if (f.isDirectory()) {
					fill(f);
				} else {
					doReturn(f);
				}
			}
		});

		fill(Environment.getExternalStorageDirectory());
	}

	/**
	 * Lists ".." when there is a parent, then the folders, then the files that pass the filter,
	 * each group by name.
	 */
	private void fill(File folder) {
		// Set before listing so the folder button and the title match what is shown.
		currentFolder = folder;
		((TextView) findViewById(R.id.tvFolder)).setText(folder.getAbsolutePath());

		List<File> folders = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		// listFiles gives null when the folder can't be read, and the list then holds only "..".
		File[] list = folder.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isDirectory()) {
					folders.add(f);
				} else if (!selectFolder && accept(f.getName())) {
					files.add(f);
				}
			}
		}
		// Ignoring case keeps "alpha" before "Zeta", where a plain compareTo would put "Zeta"
		// first.
		Comparator<File> byName = new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		Collections.sort(folders, byName);
		Collections.sort(files, byName);

		// Cleared here, before the adapter is replaced, so no stale position can reach a File from
		// the old folder.
		entries.clear();
		List<String> names = new ArrayList<String>();
		// The root has no parent, so it gets no ".." row.
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			names.add("..");
		}
		for (File f : folders) {
			entries.add(f);
			// The separator marks folders in the list, e.g. "A_dir/".
			names.add(f.getName() + File.separator);
		}
		for (File f : files) {
			entries.add(f);
			names.add(f.getName());
		}
		((ListView) findViewById(R.id.lvFiles)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Matches each filter entry as a plain, case-free ending: "z.PPT" passes ".ppt", and "c.pptx"
	 * passes only through ".pptx".
	 */
	private boolean accept(String name) {
		if (filterFileExtension == null || filterFileExtension.isEmpty()) {
			return true;
		}
		for (String ext : filterFileExtension) {
			if (name.toLowerCase().endsWith(ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The caller reads "fileSelected" in its onActivityResult.
	 */
	private void doReturn(File f) {
		Intent result = new Intent();
		result.putExtra("fileSelected", f.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
