/*
 * Lists two display themes, each row showing an image, a name from the pic_style array and a state
 * button. Row 0 is labelled as in use, and its button only invalidates the list. The other row is
 * labelled as needing install, and its button queues a download of a theme package with the system
 * DownloadManager. Rows are inflated afresh on every getView, so labels and listeners are
 * reapplied on each refresh.
 */
package com.oppo.weather.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.weather.R;

import java.util.ArrayList;
import java.util.List;

public class DisplaySetAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Indexed by position together with mThemeNames, so pic_style must hold at least two entries
	 * for the two rows.
	 */
	private int[] mImageResIds = { R.drawable.sun, R.drawable.distint_ico };
	private String[] mThemeNames;
	private List<DisplayInfo> mDisplayInfoList;
	private boolean mIsUseExternal;
	private LayoutInflater mInflater;

	public DisplaySetAdapter(Context context) {
		mContext = context;
		mThemeNames = mContext.getResources().getStringArray(R.array.pic_style);
		mDisplayInfoList = new ArrayList<DisplayInfo>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (mDisplayInfoList != null) {
		}
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return mDisplayInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; a new row is inflated on every call.
		RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.displayou_info_layout, parent, false);
		
		ImageView iv = (ImageView) view.findViewById(R.id.display_info_image);
		TextView tv = (TextView) view.findViewById(R.id.display_info_text);
		Button button = (Button) view.findViewById(R.id.display_info_state);
		iv.setBackgroundResource(mImageResIds[position]);
		tv.setText(mThemeNames[position]);
		setState(position, button);
		return view;
	}

	public void reset() {
		// Invalidating makes the list rebuild its rows through getView, which resets each button's
		// label and listener.
		notifyDataSetInvalidated();
	}

	public void setState(int position, Button button) {
		if (position == 0) {
			button.setText(R.string.download_state_using);
		} else {
			button.setText(R.string.download_state_need_install);
		}

		if (position == 0) {
			button.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					reset();
				}
			});
		} else {
			button.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DownloadManager dm = (DownloadManager) mContext
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Uri uri = Uri
							.parse("http://downloads.example/files/WeatherTheme_distincticon.apk");
					DownloadManager.Request request = new DownloadManager.Request(uri);
					// The notification stays visible during the download and after it completes.
					// The id returned by enqueue is not kept, and nothing here opens or installs
					// the file.
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					dm.enqueue(request);
				}
			});
		}
	}

	public class DisplayInfo {
		int imageResId;
		String themeName;
	}
}
