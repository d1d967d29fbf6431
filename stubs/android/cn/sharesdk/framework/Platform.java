// Stand-in for ShareSDK's Platform: a share target known by name, with the ShareParams that a
// ShareContentCustomizeCallback may change before sharing.
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {
		private String mText;
		private String mImageUrl;

		public void setText(String text) {
			mText = text;
		}

		public void setImageUrl(String imageUrl) {
			mImageUrl = imageUrl;
		}
	}
}
