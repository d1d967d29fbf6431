/*
 * Handles class video data: listing and deleting videos and fetching the student list go through
 * GET URLs on the app server, while uploads take one of two routes. postBabyVideo posts the video
 * file with its metadata to the app server, and postBabyVideoToWSWY sends the file to a separate
 * upload endpoint through a lazily created UploadFileToWSWY. postBabyVideoParamsToOwnServer sends
 * the metadata with an existing video id and the selected student ids in a GET query.
 * setIsNoUpload forwards a flag to the uploader and has no effect until an upload call has created
 * it.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.net.UploadFileToWSWY;
import com.seldevex.runmedu.utils.CharacterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BabyVideoAction {

	// /**
	// *
	// * @param classid 班级id
	// * @param schoolid 学校id
	// * @param uid 教师id或管理员id或者家长id
	// * @param startTime 发布请求范围的开始时间，
	// * 时间格式如：2013-10-10
	// * @param endTime 发布请求的结束时间 时间格式如：2013-10-17
	// * @param page_size 每页显示条数
	// * @param per_page 当前第几页
	// *
	// * @return list 返回视频列表数据
	// */
	public List<BabyVideoData> getGridViewData(String classid, String schoolid,
			String uid, String startTime, String endTime, String page_size,
			String per_page) {
		List<BabyVideoData> datalist;
		// 构造访问服务器地址
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.video_url) + res.getString(R.string.type);
		// Ids and dates are concatenated without encoding, so startTime and endTime must already
		// be URL-safe, such as hyphenated year-month-day text.
		String server_url = temp_url + "&classid=" + classid + "&schoolid="
				+ schoolid + "&startTime=" + startTime + "&endTime=" + endTime
				+ "&uid=" + uid + "&page_size=" + page_size + "&per_page="
				+ per_page;
		Log.i("视频服务器地址", server_url);
		datalist = new ArrayList<BabyVideoData>();
		GetDataFromServer<BabyVideoData> data = new GetDataFromServer<BabyVideoData>();
		datalist = data.getData(server_url, BabyVideoData.class);
		return datalist;
	}

	/**
	 * 
	 * @param videoid
	 *            视频id
	 * @param uid
	 *            教师id
	 * @return
	 */
	public List<BabyVideoData> deleteBabyVideo(String videoid, String uid) {
		List<BabyVideoData> datalist;
		// 构造访问服务器地址
		Resources res = AppFrameApplication.getInstance().getResources();
		String temp_url = res.getString(R.string.domain)
				+ res.getString(R.string.videodelete_url)
				+ res.getString(R.string.type);
		// Deletion is a GET with id and uid in the query; the parsed list is returned as getData
		// gives it.
		String server_url = temp_url + "&id=" + videoid + "&uid=" + uid;
		Log.d("deleteBabyVideo", "--server_url---" + server_url);
		datalist = new ArrayList<BabyVideoData>();
		GetDataFromServer<BabyVideoData> data = new GetDataFromServer<BabyVideoData>();
		datalist = data.getData(server_url, BabyVideoData.class);
		return datalist;
	}

	public List<BabyVideoData> postBabyVideo(BabyVideoData babyvideodata,
			CustomMultipartEntity.ProgressListener listener) {
		// Stays null when babyvideodata is null, so a null input returns null without any request.
		List<BabyVideoData> datalist = null;
		String server_url = "";
		if (babyvideodata != null) {
			Resources res = AppFrameApplication.getInstance().getResources();
			String temp_url = res.getString(R.string.domain)
					+ res.getString(R.string.videopost_url)
					+ res.getString(R.string.type);
			// Title and content are trimmed with CharacterUtils and then URI-encoded; ids and
			// video_time are placed as given.
			server_url = temp_url + "&classid=" + babyvideodata.getClassid()
					+ "&schoolid=" + babyvideodata.getSchoolid() + "&uid="
					+ babyvideodata.getUid() + "&title="
					+ Uri.encode(CharacterUtils.trim(babyvideodata.getTitle()))
					+ "&content="
					+ Uri.encode(CharacterUtils.trim(babyvideodata.getContent()))
					+ "&video_time=" + babyvideodata.getVideo_time();
			datalist = new ArrayList<BabyVideoData>();
			GetDataFromServer<BabyVideoData> data = new GetDataFromServer<BabyVideoData>();
			// getVideo supplies the file path posted under the form field video, and listener is
			// passed through to postFile.
			datalist = data.postFile(server_url, BabyVideoData.class, "video",
					babyvideodata.getVideo(), listener);
		}
		return datalist;
	}

	/**
	 * 将视频id和学生信息提交给自己服务器
	 * 
	 * @param babyvideodata
	 *            视频信息
	 * @param students
	 *            所有学生信息
	 * @return
	 */
	public List<BabyVideoData> postBabyVideoParamsToOwnServer(
			BabyVideoData babyvideodata, ArrayList<String> students) {
		List<BabyVideoData> datalist = null;
		String server_url = "";
		if (babyvideodata != null) {
			String studentsID = "";
			// Joins the student ids with commas and then drops the trailing comma: [12, 15] builds
			// 12,15, and ends as 12,15. An empty list leaves an empty string that the length check
			// skips; students must not be null, since the loop would throw.
			for (String temp : students) {
				studentsID += temp + ",";
			}
			if (studentsID.length() > 1) {
				studentsID = studentsID.substring(0, studentsID.length() - 1);
			}
			Resources res = AppFrameApplication.getInstance().getResources();
			String temp_url = res.getString(R.string.domain)
					+ res.getString(R.string.videopost_url)
					+ res.getString(R.string.type);
			// Same query as postBabyVideo plus video and students, but sent through getData, so no
			// file is uploaded here.
			server_url = temp_url + "&classid=" + babyvideodata.getClassid()
					+ "&schoolid=" + babyvideodata.getSchoolid() + "&uid="
					+ babyvideodata.getUid() + "&title="
					+ Uri.encode(CharacterUtils.trim(babyvideodata.getTitle()))
					+ "&content="
					+ Uri.encode(CharacterUtils.trim(babyvideodata.getContent()))
					+ "&video_time=" + babyvideodata.getVideo_time()
					+ "&video=" + babyvideodata.getVideoID() + "&students="
					+ studentsID;

			Log.d("BabyVideoAction", "------postBabyVideoParamsToOwnServer--------"
					+ server_url);
			datalist = new ArrayList<BabyVideoData>();
			GetDataFromServer<BabyVideoData> data = new GetDataFromServer<BabyVideoData>();
			datalist = data.getData(server_url, BabyVideoData.class);
		}
		return datalist;
	}

	/**
	 * Created on the first call to postBabyVideoToWSWY and reused by later uploads and by
	 * setIsNoUpload.
	 */
	private UploadFileToWSWY uploadFile;

	public List<BabyVideoData> postBabyVideoToWSWY(BabyVideoData babyvideodata,
			CustomMultipartEntity.ProgressListener listener) {
		List<BabyVideoData> datalist = null;
		String server_url = "";
		if (babyvideodata != null) {
			Resources res = AppFrameApplication.getInstance().getResources();
			// This endpoint is used whole, without the domain or type resource strings.
			String temp_url = res.getString(R.string.vieopostToWSWY_url);
			server_url = temp_url;
			if (uploadFile == null) {
				uploadFile = new UploadFileToWSWY();
			}
			// Returns null early when there is no path or the file does not exist, before any
			// network work.
			if (babyvideodata.getVideo() == null) {
				return null;
			} else {
				File tempfile = new File(babyvideodata.getVideo());
				if (!tempfile.exists()) {
					return null;
				}
				// The upload name puts v and the current time in milliseconds before the file
				// name, so clip.mp4 at millis 12345 becomes v12345clip.mp4 and uploads of one file
				// at different times get different names.
				UploadFileToWSWY.FormFile formfile = uploadFile.new FormFile(
						"v" + Long.toString(System.currentTimeMillis())
								+ tempfile.getName(), tempfile, "video", null);
				datalist = uploadFile.postUp(server_url, "uploader@mail.example",
						"PASSWORD_PLACEHOLDER", formfile, 0, false, listener);
			}
		}
		return datalist;
	}

	/**
	 * Does nothing if no upload has run yet, because uploadFile is still null.
	 */
	public void setIsNoUpload(boolean isNoUpload) {
		if (uploadFile != null) {
			uploadFile.setIsNoUpload(isNoUpload);
		}
	}

	/**
	 * 根据班级id和学校id，获取学生列表
	 * 
	 * @param classid
	 *            班级id
	 * @param schoolid
	 *            学校id
	 * @return
	 */
	public List<GrowthStudentListData> getGrowthStudentListData(String classid,
			String schoolid) {
		// 构造访问服务器地址
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.students_url);
		String server_url = chatlist_url + res.getString(R.string.type)
				+ "&classid=" + classid + "&schoolid=" + schoolid;
		Log.i("成长足迹列表接口地址", server_url);

		List<GrowthStudentListData> datalist = new ArrayList<GrowthStudentListData>();

		GetDataFromServer<GrowthStudentListData> data = new GetDataFromServer<GrowthStudentListData>();
		datalist = data.getData(server_url, GrowthStudentListData.class);
		return datalist;
	}
}
