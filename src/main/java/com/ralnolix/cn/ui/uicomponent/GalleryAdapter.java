/*
 * Supplies image views for a Gallery from a list of Photos and separately runs a loading dialog.
 * getView, getItem and getItemId each overwrite ownposition with the requested position, so the
 * field holds whichever position was asked for last. getView then reads the photo path through it
 * and hands the path to the shared AsyncImageLoader for a freshly built MyImageView. ShowDialogNew
 * and DismissDialog share the dialog and isLoading fields.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.ralnolix.cn.ui.ProgressActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GalleryAdapter extends BaseAdapter {


	public Dialog dialog;
	private List<Photos> imgs;

	ProgressActivity progressActivity;
	/**
	 * Set by the constructor or setter, then replaced by the last position that getItem, getItemId
	 * or getView received.
	 */
	private int ownposition;
	private Context mContext;
	private String url;

	private ArrayList<MyImageView> imageViews = new ArrayList<MyImageView>();


	public GalleryAdapter(Context context) {
		mContext = context;

	}

	public GalleryAdapter(Context context, List<Photos> imgs, int ownposition) {
		mContext = context;
		this.imgs = imgs;
		this.ownposition = ownposition;
		progressActivity = new ProgressActivity();
	}

	public int getOwnposition() {
		return ownposition;
	}

	public void setOwnposition(int ownposition) {
		this.ownposition = ownposition;
	}

	@Override
	public int getCount() {
		// Needs the list from the three-argument constructor; the one-argument constructor leaves
		// it unset.
		return imgs.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the Photos entry.
		this.ownposition = position;
		return position;
	}

	@Override
	public long getItemId(int position) {
		this.ownposition = position;
		return position;
	}


	Bitmap bitmap;
	MyImageView view;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.ownposition = position;
		// A new view is built on every call and convertView is not reused.
		view = new MyImageView(mContext);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// ownposition was just set to position, so this loads the requested photo's path into the
		// new view.
		AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, view, imgs.get(ownposition).getPicture().getPath(),true);
		return view;
	}


	public boolean isLoading = false;


	public void ShowDialogNew(Context mContext) {
		// An earlier dialog from this adapter is dismissed first, so only one is on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(mContext, R.style.loading);

		View layout = LayoutInflater.from(mContext).inflate(R.layout.progress_circle, null);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// Only the first back press (repeat count 0) clears isLoading and dismisses; returning
		// false still lets the dialog's own key handling run.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (isLoading) {
						isLoading = false;
					}
					dialog.dismiss();
				}
				return false;
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	/**
	 * Clears isLoading even when no dialog is showing; cancel also fires any cancel listener,
	 * unlike dismiss.
	 */
	public void DismissDialog() {
		isLoading = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}


	public static int Circle = 0x01;


}
