/*
 * Shows the image files of a gallery folder as a grid and opens a tapped one in an editor screen
 * whose class a subclass supplies. onCreate binds the adapter to listPath and then starts a
 * background thread. That thread lists the folder, keeps the paths that name a PNG or JPEG file
 * and reverses their order. It hands the result to the UI thread, which refills listPath and
 * notifies the adapter. onDestroy interrupts the thread if it is still running.
 */
package com.example.photosuit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fendazo.latest.folders.BitmapPathUtills;
import com.fendazo.latest.BaseMentActivity;
import com.fendazo.latest.CustomGridAdapter;
import com.fendazo.latest.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Class ImageMyCreationActivity.ImageMyCreationActivity is not intended to
 * be used directly.It's goes through all images which have been created
 * displays it in Grid Activity.
 * 
 */
abstract public class ImageMyCreationActivity extends BaseMentActivity {

	/**
	 * Read by the grid adapter. The loader thread's findings replace it on the UI thread, and the
	 * adapter is notified there.
	 */
	private List<String> listPath = new ArrayList<String>();
	private GridView gridView;
	private CustomGridAdapter customAdapter;
	private File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		ShowBasicAdd();
		gridView = findViewById(R.id.grid_view);
		customAdapter = new CustomGridAdapter(this, listPath);
		// The empty view shows while listPath has no entries: before the loader posts, when no
		// image is found, or when loading fails.
		gridView.setEmptyView(findViewById(R.id.show_null));
		gridView.setAdapter(customAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap opens the editor only while the adapter reports no selected items. The
				// file at the tapped position becomes the intent's data URI, with request code
				// 300.
				if (customAdapter.getSelectedCount() == 0) {
					Uri uri = Uri.fromFile(new File(listPath.get(position)));
					Intent editorScreen = new Intent(ImageMyCreationActivity.this,getTextSmiley());
					editorScreen.setData(uri);
					startActivityForResult(editorScreen, 300);
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}

		});

		lodeImageFromFolder();
	}

	
	@Override
	protected void onDestroy() {
		try{
		if(myThread!=null && myThread.isAlive()){
			myThread.interrupt();
		}
		}catch (Exception e) {
		}
		super.onDestroy();
	}

	private Thread myThread;

	public void lodeImageFromFolder() {
		myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					file = BitmapPathUtills
							.getGalleryFileDir(getApplicationContext());
					// A missing folder is created first, so a new, empty folder passes the read
					// and directory checks and yields an empty list.
					if (!file.exists())
						file.mkdirs();

					if (file.canRead()) {
						if (file.isDirectory()) {
							File[] files = file.listFiles();
							final List<String> found = new ArrayList<String>();

							for (int i = 0; i < files.length; i++) {
								String path = files[i].getAbsolutePath();
								// The match is a case-sensitive substring test on the whole
								// absolute path: "a.PNG" is skipped, while any path containing
								// ".jpg" anywhere is kept.
								if (path.contains(".png") || path.contains(".jpg")
										|| path.contains(".jpeg")) {
									found.add(path);
								}

							}
							// File.listFiles returns no guaranteed order, so this reverses
							// whatever order the file system gave.
							Collections.reverse(found);
							// The shared list is changed only here on the UI thread, where the
							// adapter reads it, and the adapter is notified at once.
							runOnUiThread(new Runnable() {
								public void run() {
									listPath.clear();
									listPath.addAll(found);
									customAdapter.notifyDataSetChanged();
								}
							});
						}
						else{
							// Both thrown exceptions land in the catch below. Only a stack trace
							// is printed, and the grid keeps its current contents.
							throw new Exception("Path is a not a directory");
						}
					}else{
						throw new Exception("Can't read this path");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		myThread.start();
	}

	abstract protected Class<?> getTextSmiley();

}
