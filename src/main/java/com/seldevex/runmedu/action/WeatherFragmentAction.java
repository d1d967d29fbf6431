/*
 * Builds a weather query from a trimmed timestamp and area id, with fixed flags requesting extra
 * days and index data, and returns the parsed list as is.
 */
package com.seldevex.runmedu.action;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.WeatherEntity;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.CharacterUtils;

import java.util.List;

public class WeatherFragmentAction {
	public List<WeatherEntity> getWeatherData(String showapi_timestamp,
			String areaid) {
		// area is left empty, so the location comes only from areaid.
		String server_url = AppFrameApplication.getInstance().getString(R.string.weather_url) + "showapi_appid=YOUR_SHOWAPI_APPID&showapi_timestamp="
				+ CharacterUtils.trim(showapi_timestamp)
				+ "&areaid="
				+ CharacterUtils.trim(areaid)
				+ "&area=&needMoreDay=1&needIndex=1&showapi_sign=YOUR_SHOWAPI_SIGN";

		GetDataFromServer<WeatherEntity> data = new GetDataFromServer<WeatherEntity>();
		List<WeatherEntity> weatherDatas = data.getData(server_url,
				WeatherEntity.class);
		return weatherDatas;
	}
}
