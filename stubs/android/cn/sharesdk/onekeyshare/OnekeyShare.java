// Stand-in for ShareSDK's OnekeyShare: the setters keep the share content; show() only shows a
// Toast with the title, text, picture and link, one a line, as no share platform is available.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	private String mTitle;
	private String mTitleUrl;
	private String mText;
	private String mUrl;
	private String mSite;
	private String mImagePath;
	private String mImageUrl;
	private float mLatitude;
	private float mLongitude;
	private boolean mSilent;
	private boolean mDialogMode;
	private boolean mDisableSSO;
	private ShareContentCustomizeCallback mCallback;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
		mTitleUrl = titleUrl;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setSite(String site) {
		mSite = site;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setLatitude(float latitude) {
		mLatitude = latitude;
	}

	public void setLongitude(float longitude) {
		mLongitude = longitude;
	}

	public void setSilent(boolean silent) {
		mSilent = silent;
	}

	public void setDialogMode() {
		mDialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		mDisableSSO = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCallback = callback;
	}

	/**
	 * show ignores the customize callback, the silent and dialog flags, the site, image path and
	 * location, all of which ShareSDK's OnekeyShare applies when it shares; any unset field
	 * appears as "null" in the Toast.
	 */
	public void show(Context context) {
		Toast.makeText(context, mTitle + "\n" + mText + "\n" + mImageUrl + "\n" + mUrl, Toast.LENGTH_SHORT).show();
	}
}
