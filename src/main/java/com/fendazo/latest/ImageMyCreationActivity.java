/*
 * Shows the image files of the gallery folder in a grid and opens a subclass-chosen editor for a
 * tapped image. lodeImageFromFolder scans the folder on a worker thread. It then, on the UI
 * thread, replaces the contents of listPath, the same list the adapter was built with, and
 * notifies the adapter. A tap starts the editor with a file Uri and request code 300, but only
 * while the adapter reports no selected items. onDestroy interrupts the scan thread if it is still
 * alive.
 */
package com.fendazo.latest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fendazo.latest.folders.BitmapPathUtills;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ImageMyCreationActivity extends BaseMentActivity {
	private GridView gridView;
	private CustomGridAdapter customAdapter;
	/**
	 * Shared with CustomGridAdapter by reference, so it is mutated only on the UI thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<String> listPath = new ArrayList<String>();
	private File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		ShowBasicAdd();
		gridView = findViewById(R.id.grid_view);
		customAdapter = new CustomGridAdapter(this, listPath);
		gridView.setEmptyView(findViewById(R.id.show_null));
		gridView.setAdapter(customAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (customAdapter.getSelectedCount() == 0) {
					Uri myUri = BitmapPathUtills.forFile(
							getApplicationContext(), new File(listPath
									.get(position)));

					Intent editorScreen = new Intent(
							ImageMyCreationActivity.this, getTextSmiley());
					editorScreen.setData(myUri);
					startActivityForResult(editorScreen, 300);
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Returning true consumes the long press, so no tap is delivered for it.
				return true;
			}
		});

		lodeImageFromFolder();
	}

	protected abstract Class<?> getTextSmiley();

	private Thread myThread;

	@Override
	protected void onDestroy() {
		try {
			if (myThread != null && myThread.isAlive()) {
				myThread.interrupt();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void lodeImageFromFolder() {
		myThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					file = BitmapPathUtills
							.getGalleryFileDir(getApplicationContext());

					// A failed mkdirs is not reported here; the canRead and isDirectory checks
					// below turn it into a logged exception.
					if (!file.exists()) {
						file.mkdirs();
					}

					if (file.canRead() == false) {
						throw new Exception("Can't read this path");
					}

					if (file.isDirectory() == false) {
						throw new Exception("Path is a not a directory");
					}

					// listFiles returns null if the directory can't be listed; the resulting
					// NullPointerException lands in the catch and the grid is left unchanged.
					File[] listFile = file.listFiles();
					// Filled here and handed to the UI thread, where the adapter reads its list.
					final List<String> found = new ArrayList<String>();
					for (int i = 0; i < listFile.length; i++) {
						String path = listFile[i].getAbsolutePath();
						// Substring match on the whole path, so a file named photo.png.bak is
						// listed as well.
						if (path.contains(".png") || path.contains(".jpg")
								|| path.contains(".jpeg")) {
							found.add(path);
						}
					}
					Collections.reverse(found);
					// The adapter holds listPath, so it is refilled in place on the UI thread, then
					// notified.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listPath.clear();
							listPath.addAll(found);
							customAdapter.notifyDataSetChanged();

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		myThread.start();

	}
}
