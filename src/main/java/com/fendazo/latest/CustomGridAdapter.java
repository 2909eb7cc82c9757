/*
 * Turns a list of image file paths into square grid cells, one thumbnail per path. The list is
 * kept by reference, so later changes the caller makes to it show on the next count or bind. Each
 * bind decodes the file at about screen size and centre-crops it into the cell.
 */
package com.fendazo.latest;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendazo.latest.folders.BitmapPathUtills;

import java.io.File;
import java.util.List;

/**
 * The cells of my creations: a thumbnail of each image file in the list the activity fills.
 */
public class CustomGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> listPath;

	public CustomGridAdapter(Context context, List<String> listPath) {
		this.context = context;
		this.listPath = listPath;
	}

	/**
	 * Nothing on the my creations screen selects items, so none is ever selected.
	 */
	public int getSelectedCount() {
		return 0;
	}

	@Override
	public int getCount() {
		return listPath.size();
	}

	@Override
	public Object getItem(int position) {
		return listPath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		// The size is 100 density-independent pixels, so a density of 2.0 gives a cell 200 by 200
		// pixels.
		int size = (int) (100 * context.getResources().getDisplayMetrics().density);
		thumbnail.setLayoutParams(new AbsListView.LayoutParams(size, size));
		Bitmap picture = BitmapPathUtills.getinstance().loadScreenSizeImage(context,
				Uri.fromFile(new File(listPath.get(position))));
		// A file that can't be decoded leaves the cell empty. The recycle option frees the decoded
		// picture once the thumbnail has been cut from it.
		thumbnail.setImageBitmap(picture == null ? null : ThumbnailUtils.extractThumbnail(picture,
				size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
		return thumbnail;
	}
}
