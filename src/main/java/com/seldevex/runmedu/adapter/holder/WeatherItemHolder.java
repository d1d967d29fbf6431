package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 天气信息
*/
public class WeatherItemHolder {
	public TextView tv_tempreture;//温度
	public TextView tv_weather_date;//天气日期
	/**
	 * This is an ImageView even though it has the tv_ prefix.
	 */
	public ImageView tv_weather_background;//天气背景图片
	public TextView tv_week_day;//星期几
	public TextView tv_see;//建议
	public ImageView iv_image;//小孩表情
}
