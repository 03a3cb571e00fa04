/*
 * Robolectric tests that start a subclass of the local converting activity whose run() only
 * records whether the progress views and the thread field were set, then check the shown paths,
 * the output folder and the ad fallback. Because the subclass replaces the conversion work, the
 * tests see when and on which thread run() is invoked without converting anything.
 */
package br.com.ralrorix.android.superconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuperConverterConvertingLocalTest {

	public static class LocalConverting extends SuperConverterConvertingLocal {
		final List<Boolean> runs = Collections.synchronizedList(new ArrayList<Boolean>());

		@Override
		public void run() {
			// Records true only when both progress views exist and run() executes on the thread
			// held in thread, so a single true entry means the views were ready before the worker
			// started.
			runs.add(pbProgress != null && tvProgress != null && thread == Thread.currentThread());
		}
	}

	/**
	 * The intent passes this path plus .odp as the selected file and the path itself as the
	 * output, which the first test expects to exist as a directory after setup.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Deck");

	private LocalConverting start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalConverting.class)
				.putExtra("fileSelected", folder.getPath() + ".odp").putExtra("fileGen", folder.getPath());
		return Robolectric.buildActivity(LocalConverting.class, intent).setup().get();
	}

	@Test
	public void showsTheFilesMakesTheOutputFolderAndRunsOnceAfterTheViews() throws Exception {
		LocalConverting converting = start();
		assertEquals(folder.getPath() + ".odp", ((TextView) converting.findViewById(R.id.tvFileSelected)).getText().toString());
		assertEquals(folder.getPath(), ((TextView) converting.findViewById(R.id.tvConvertTo)).getText().toString());
		assertTrue(folder.isDirectory());

		// run() executes on another thread, so the test waits before reading runs; the list is
		// synchronized because that thread writes to it.
		Thread.sleep(500);
		assertEquals(Collections.singletonList(true), converting.runs);
	}

	@Test
	public void aFailedAdIsReplacedByOneBannerOnce() {
		LocalConverting converting = start();
		LinearLayout adMob = (LinearLayout) converting.findViewById(R.id.adMob);
		View failed = adMob.getChildAt(0);
		// Reporting the failure twice must still leave one child, a new view in place of the
		// first, so a repeated failure adds no second banner.
		converting.admobListener.onAdFailedToLoad(3);
		converting.admobListener.onAdFailedToLoad(3);
		assertEquals(1, adMob.getChildCount());
		assertNotSame(failed, adMob.getChildAt(0));
	}
}
