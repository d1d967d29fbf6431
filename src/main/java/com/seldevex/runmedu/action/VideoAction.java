/*
 * Wraps the video server calls: paged list queries, student lists, detail, reassigning and bulk
 * deleting videos, plus a two-part upload. The upload sends the file itself through
 * UploadFileToWSWY and then posts the metadata to the app's own server. URLs are built from the
 * resource domain, an endpoint path and the type resource, followed by query parameters. The one
 * piece of state is the lazily created uploader. cancelUploadVideo2WSWY therefore has an effect
 * only after uploadVideo2WSWY has run at least once on the same instance.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.net.UploadFileToWSWY;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoAction {

	/**
	 * Created on the first upload and reused afterwards, so a later cancel call reaches the same
	 * uploader that is sending data.
	 */
	private UploadFileToWSWY mUploadFile = null;

	/**
	 * Note the parameter mapping: per_page_video_count is sent as page_size, and cur_page is sent
	 * as per_page.
	 */
	public List<VideoData> getVideoListData(String classid, String schoolid,
			String starttime, String endtime, String per_page_video_count,
			String cur_page, String uid) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.video_list_url)
				+ res.getString(R.string.type);
		String server_url = temp_url + "&classid=" + classid + "&schoolid="
				+ schoolid + "&startTime=" + starttime + "&endTime=" + endtime
				+ "&page_size=" + per_page_video_count + "&per_page="
				+ cur_page + "&uid=" + uid;
		Log.d("getVideoListData", server_url);
		new ArrayList<VideoData>();
		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();
		return data.getData(server_url, VideoData.class);
	}

	/**
	 * Lists the caller's own uploads from a separate endpoint; it uses the same page_size/per_page
	 * mapping as getVideoListData, with the parameters in a different order.
	 */
	public List<VideoData> getVideoUploadListData(String classid,
			String schoolid, String starttime, String endtime, String uid,
			String cur_page, String per_page_video_count) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.my_video_list_url)
				+ res.getString(R.string.type);
		String server_url = temp_url + "&classid=" + classid + "&schoolid="
				+ schoolid + "&startTime=" + starttime + "&endTime=" + endtime
				+ "&uid=" + uid + "&per_page=" + cur_page + "&page_size="
				+ per_page_video_count;
		Log.d("getVideoListData", server_url);
		new ArrayList<VideoData>();
		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();
		return data.getData(server_url, VideoData.class);
	}

	/**
	 * Returns null without contacting the server when no file exists at videoPath; otherwise it
	 * returns whatever postUp produces.
	 */
	public List<BabyVideoData> uploadVideo2WSWY(String videoPath,
			CustomMultipartEntity.ProgressListener l) {
		List<BabyVideoData> rt = null;
		String server_url = AppFrameApplication.getInstance().getResources()
				.getString(R.string.upload_video_to_wswy);

		if (mUploadFile == null) {
			mUploadFile = new UploadFileToWSWY();
		}

		File tempfile = new File(videoPath);
		if (tempfile.exists()) {
			// The remote name is "v", then the current millis, then the file name; for example,
			// millis 1000 and "a.mp4" give "v1000a.mp4", which keeps repeated uploads of the same
			// file distinct.
			UploadFileToWSWY.FormFile formfile = mUploadFile.new FormFile("v"
					+ Long.toString(System.currentTimeMillis())
					+ tempfile.getName(), tempfile, "video", null);
			// The progress listener l is forwarded to postUp unchanged, so progress callbacks come
			// from the uploader.
			rt = mUploadFile.postUp(server_url, "uploader@mail.example",
					"YOUR_WSWY_PASSWORD", formfile, 0, false, l);
		}
		return rt;
	}

	/**
	 * Only sets a flag on the existing uploader; if no upload has been started on this instance,
	 * the call does nothing.
	 */
	public void cancelUploadVideo2WSWY(boolean isNoUpload) {
		if (mUploadFile != null) {
			mUploadFile.setIsNoUpload(isNoUpload);
		}
	}

	/**
	 * Unlike the other builders, the type resource is appended here after the path rather than
	 * inside temp_url; the resulting URL has the same shape.
	 */
	public List<VideoData> getUploadStudentList(String classid, String schoolid) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.upload_video_student_list_url);
		String server_url = temp_url + res.getString(R.string.type)
				+ "&classid=" + classid + "&schoolid=" + schoolid;

		Log.d("getUploadStudentList", server_url);
		new ArrayList<VideoData>();
		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();
		return data.getData(server_url, VideoData.class);
	}

	/**
	 * Sends an uploaded video's metadata: ids, duration, video id and student list go in the URL,
	 * while title and content travel as form pairs in the POST body.
	 */
	public List<VideoData> uploadVideo2OwnServer(String classid,
			String schoolid, String uid, String title, String content,
			String duration, String videoId, String objectList) {

		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.upload_video_to_own_server)
				+ res.getString(R.string.type);
		String server_url = temp_url + "&classid=" + classid + "&schoolid="
				+ schoolid + "&uid=" + uid + "&video_time=" + duration
				+ "&video=" + videoId + "&students=" + objectList;

		Log.d("uploadVideo2OwnServer", server_url);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));

		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();

		List<VideoData> rt;
		List<VideoData> videoData = data.postData(server_url, VideoData.class,
				params);
		// A missing or empty response is turned into null, so callers have only one failure case
		// to check.
		if (videoData != null && videoData.size() > 0) {
			rt = videoData;
		} else {
			rt = null;
		}
		return rt;
	}

	/**
	 * Fetches one video's details by id for the given user.
	 */
	public List<VideoData> getVideoDetail(String id, String uid) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.video_detatil_url)
				+ res.getString(R.string.type);
		String server_url = temp_url + "&id=" + id + "&uid=" + uid;
		Log.d("getVideoDetail", server_url);
		new ArrayList<VideoData>();
		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();
		return data.getData(server_url, VideoData.class);
	}

	/**
	 * Replaces the student list linked to video vid with studentlist.
	 */
	public List<VideoData> resetObject(String vid, String studentlist) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.video_reset_object)
				+ res.getString(R.string.type);
		String server_url = temp_url + "&vid=" + vid + "&students="
				+ studentlist;
		Log.d("resetObject", server_url);
		new ArrayList<VideoData>();
		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();
		return data.getData(server_url, VideoData.class);
	}

	/**
	 * Deletes several videos in one request; ids is passed as a single pre-joined string.
	 */
	public List<VideoData> deleteVideoMore(String ids, String uid) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.delete_video_more)
				+ res.getString(R.string.type);
		String server_url = temp_url + "&uid=" + uid + "&ids=" + ids;
		Log.d("deleteVideoMore", server_url);
		new ArrayList<VideoData>();
		GetDataFromServer<VideoData> data = new GetDataFromServer<VideoData>();
		return data.getData(server_url, VideoData.class);
	}

}
