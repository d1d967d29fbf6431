/*
 * Fetches class timetables for a given class, school, month and week. getCurriculumNewData returns
 * the first parsed record as is. getCurriculumData instead flattens the first record into
 * grid-ready lists: for each period it adds one header cell (sort and start time) followed by five
 * weekday cells. Morning and afternoon rows go under the keys am and pm, alongside tips and an
 * optional weeks entry.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.Curriculum;
import com.seldevex.runmedu.bean.CurriculumAdapterData;
import com.seldevex.runmedu.bean.CurriculumData;
import com.seldevex.runmedu.bean.CurriculumTableConfigData;
import com.seldevex.runmedu.bean.CurriculumTableData;
import com.seldevex.runmedu.bean.CurriculumsData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排课远程 Action
 */
public class CurriculumAction {

	/**
	 * 获取课表信息（新）
	 * @param classId 班级id
	 * @param schoolId 学校id
	 * @param month
	 * @param weeks
	 * @return 第一条课表数据，无数据时为null
	 */
	public CurriculumsData getCurriculumNewData(Integer classId, Integer schoolId, String month, String weeks){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.curriculums_url);
		String server_url = tem_url + res.getString(R.string.type)+ "&classid="+classId +"&schoolid="+schoolId +"&month="+month+"&weeks="+weeks;
		Log.d("CurriculumAction", "url="+server_url);
		List<CurriculumsData> datalist = new ArrayList<CurriculumsData>();
		GetDataFromServer<CurriculumsData> data = new GetDataFromServer<CurriculumsData>();
		datalist = data.getData(server_url, CurriculumsData.class);
		// No data gives null; otherwise only the first CurriculumsData is returned.
		if(datalist == null || datalist.isEmpty() || "".equals(datalist)){
			return null;
		}else {
			return datalist.get(0);
		}
	}

	/**
	 * 获取课表信息
	 * @param classId 班级id
	 * @param schoolId 学校id
	 * @param month
	 * @param weeks
	 * @return
	 */
	public Map<String, Object> getCurriculumData(Integer classId, Integer schoolId, String month,String weeks){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.curriculum_url);
		String server_url = tem_url + res.getString(R.string.type)+ "&classid="+classId+"&schoolid="+schoolId+"&month="+month+"&weeks="+weeks;
		Log.d("CurriculumAction", "url="+server_url);
		List<CurriculumAdapterData> amTable = new ArrayList<CurriculumAdapterData>();
		List<CurriculumAdapterData> pmTable = new ArrayList<CurriculumAdapterData>();
		GetDataFromServer<CurriculumData> data = new GetDataFromServer<CurriculumData>();
		List<CurriculumData> datalist = data.getData(server_url, CurriculumData.class);
		Map<String,Object> resultMap = new HashMap<String,Object>();

		Map<String, CurriculumTableConfigData> configMap = new HashMap<String, CurriculumTableConfigData>();
		Map<String, CurriculumTableData> tableMap = new HashMap<String, CurriculumTableData>();
		// With no data the map is empty, so callers must handle missing am, pm, tips and weeks
		// keys.
		if (datalist == null || datalist.isEmpty()) {
			return resultMap;
		} else {
			CurriculumData curriculumdata = datalist.get(0);
			for (int i = 0; i < curriculumdata.getTable().size(); i++) {
				// Table rows are indexed by course id so each config entry can find its row
				// through cf.getId(); if ids repeat, the last row wins.
				tableMap.put(curriculumdata.getTable().get(i).getCourId(), curriculumdata.getTable().get(i));
			}
			for (int i = 0; i < curriculumdata.getTableConfig().size(); i++) {
				// Config entries are keyed by their position as strings ("0", "1", ...), so the
				// loops below walk them in the server's order.
				configMap.put(i + "", curriculumdata.getTableConfig().get(i));
			}


			for (int i = 0; i < configMap.size(); i++) {
				CurriculumTableConfigData cf = configMap.get(i + "");
				// Only entries whose ma is exactly "1" go into the morning grid; every other value
				// is handled by the afternoon loop below.
				if (cf.getMa().equals("1")) {
					CurriculumAdapterData adapterDataC = new CurriculumAdapterData();
					adapterDataC.setCount_table(cf.getSort());

					if (cf.getName() != null && cf.getName().split("-").length > 0) {
						// The header keeps only the text before the first dash, e.g. a name of
						// 08:00-08:45 gives 08:00.
						adapterDataC.setCount_time(cf.getName().split("-")[0]);
					}
					amTable.add(adapterDataC);
					// Each config id must have a matching table row, otherwise get returns null
					// and getWeek_table throws.
					List<Curriculum> tb = tableMap.get(cf.getId()).getWeek_table();
					// Weekdays 1 to 5 always produce a cell, left without a title if no entry
					// matches, so three morning periods give 3 × 6 = 18 list entries.
					for (int j = 1; j < 6; j++) {
						CurriculumAdapterData adapterDataT = new CurriculumAdapterData();
						for (int k = 0; k < tb.size(); k++) {
							// The first entry for a weekday wins; later entries with the same week
							// number are ignored.
							if (tb.get(k).getWeek() == j) {
									adapterDataT.setTable_name(tb.get(k).getTitle());
								break;
							}
						}
						amTable.add(adapterDataT);
					}
				} else {
					continue;
				}
			}
			resultMap.put("am", amTable);

			for (int i = 0; i < configMap.size(); i++) {
				CurriculumTableConfigData cf = configMap.get(i + "");
				if (!cf.getMa().equals("1")) {
					CurriculumAdapterData adapterDataC = new CurriculumAdapterData();
					adapterDataC.setCount_table(cf.getSort());

					if(cf.getName()!= null ){
						if (cf.getName().split("-").length > 0) {
							adapterDataC.setCount_time(cf.getName().split("-")[0]);
						}else{
							adapterDataC.setCount_time(cf.getName());}
					}
					pmTable.add(adapterDataC);
					// Same lookup rule as the morning grid: a config id with no table row makes
					// this line throw.
					List<Curriculum> tb = tableMap.get(cf.getId()).getWeek_table();
					for (int j = 1; j < 6; j++) {
						CurriculumAdapterData adapterDataT = new CurriculumAdapterData();
						for (int k = 0; k < tb.size(); k++) {
							if (tb.get(k).getWeek() == j) {
								adapterDataT.setTable_name(tb.get(k).getTitle());
								break;
							}
						}
						pmTable.add(adapterDataT);
					}
				} else {
					continue;
				}
			}
			resultMap.put("pm",pmTable);

			// tips is stored whenever data exists, even if the server sent none.
			resultMap.put("tips",curriculumdata.getTips());

			// Only the first weeks element is exposed, and only when the list is non-empty.
			if(curriculumdata.getWeeks() != null&& curriculumdata.getWeeks().size()>0){
				curriculumdata.getWeeks().get(0);
				Log.d("lfffffffff", "添加week数据");
				resultMap.put("weeks",curriculumdata.getWeeks().get(0));
			}

			return resultMap;
		}
	}

}
