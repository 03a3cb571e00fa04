package br.com.ralrorix.android.superconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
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
			runs.add(pbProgress != null && tvProgress != null);
		}
	}

	@Test
	public void showsTheFilesMakesTheOutputFolderAndRunsOnceAfterTheViews() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Deck");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalConverting.class)
				.putExtra("fileSelected", folder.getPath() + ".odp").putExtra("fileGen", folder.getPath());
		LocalConverting converting = Robolectric.buildActivity(LocalConverting.class, intent).setup().get();
		assertEquals(folder.getPath() + ".odp", ((TextView) converting.findViewById(R.id.tvFileSelected)).getText().toString());
		assertEquals(folder.getPath(), ((TextView) converting.findViewById(R.id.tvConvertTo)).getText().toString());
		assertTrue(folder.isDirectory());

		Thread.sleep(500);
		assertEquals(Collections.singletonList(true), converting.runs);
	}
}
