/*
 * Feeds a seven-row forecast list in which each row takes one day's DayWeatherInfo from the
 * WeatherEntity's city info. Each row shows the date, the weekday, a temperature range, an advice
 * line, a remote weather icon and a background chosen from the day's weather text. getView drives
 * each row, calling getItem, getDate and changeImage, and recycles rows through a
 * WeatherItemHolder kept as the view's tag. refreshData swaps the entity and asks the list to
 * redraw, and the inflater is created lazily from the constructor's context.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.WeatherItemHolder;
import com.seldevex.runmedu.bean.DayWeatherInfo;
import com.seldevex.runmedu.bean.WeatherEntity;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RemindListAdapter extends BaseAdapter{

	
	/**
	 * Built on first use by getLayoutInflater, not in the constructor.
	 */
	LayoutInflater mInflater;
	Context mContext;
	WeatherEntity mData;
	
	public RemindListAdapter(Context mContext,WeatherEntity data)
	{
		this.mContext=mContext;
		this.mData=data;
	}
	@Override
	public int getCount() {
		
	   // Fixed at seven rows whether or not mData is set; getItem returns null for rows it cannot
	   // fill, and getView then leaves those rows' views as they were.
	   return 7;
	}

	@Override
	public DayWeatherInfo getItem(int position) {
		// Maps positions 0 to 6 onto getF1 to getF7 of the city info; stays null when mData or its
		// city info is missing, or for any position outside that range.
		DayWeatherInfo info = null;
		if(mData != null && mData.getCityInfo() != null) {
			if(position == 0) {
				info = mData.getCityInfo().getF1();
			} else if(position == 1) {
				info = mData.getCityInfo().getF2();
			}else if(position == 2) {
				info = mData.getCityInfo().getF3();
			}else if(position == 3) {
				info = mData.getCityInfo().getF4();
			}else if(position == 4) {
				info = mData.getCityInfo().getF5();
			}else if(position == 5) {
				info = mData.getCityInfo().getF6();
			}else if(position == 6) {
				info = mData.getCityInfo().getF7();
			}
		}
		return info;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherItemHolder holder;
		// A recycled row already carries its holder as the tag set below, so findViewById only
		// runs for freshly inflated rows.
		if(convertView!=null){
			
			holder=(WeatherItemHolder) convertView.getTag();
		}else{
			convertView=getLayoutInflater().inflate(R.layout.remind_leave_list_item, null);
			holder=new WeatherItemHolder();
			holder.tv_weather_background=(ImageView) convertView.findViewById(R.id.tv_weather_background);
			holder.iv_image=(ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_weather_date=(TextView) convertView.findViewById(R.id.tv_weather_date);
			holder.tv_week_day=(TextView) convertView.findViewById(R.id.tv_week_day);
			holder.tv_tempreture=(TextView) convertView.findViewById(R.id.tv_tempreture);
			holder.tv_see=(TextView) convertView.findViewById(R.id.tv_see);
			convertView.setTag(holder);
		}
	      
	      if(getItem(position)!=null){
	    	  String date=getItem(position).getDay();
	    	  // The day string is treated as yyyyMMdd: inserting a dash at index 4 gives
	    	  // "YYYY-MMDD", and because the string is now one character longer, index 7 falls
	    	  // between month and day, giving "YYYY-MM-DD".
	    	  if(!date.isEmpty()){
	    		  
	    		  StringBuilder currentDate = new StringBuilder(date);
	    		  currentDate.insert(4, "-");
	    		  currentDate.insert(7, "-");
	    		  holder.tv_weather_date.setText(currentDate.toString());
	    		  
	    	  }
	    	  
	    	  // getDate returns an empty string when the day cannot be parsed, so the weekday text
	    	  // is only set for a parseable date.
	    	  String day=getDate(getItem(position).getDay());
	    	  if(!day.isEmpty()){
	    		  
	    		  holder.tv_week_day.setText(day);
	    		  
	    	  }
	    	  
	    	  // Clothing advice wins when its description is non-empty; otherwise the cold
	    	  // description is used, and if neither exists the text view is not touched, so a
	    	  // recycled row keeps its earlier advice.
	    	  if(getItem(position).getIndex()!=null&&getItem(position).getIndex().getClothes()!=null&&
	    			  getItem(position).getIndex().getClothes().getDesc()!=null&&!getItem(position).getIndex().getClothes().getDesc().equals("")){
	    		  
	    		  String stick_man=getItem(position).getIndex().getClothes().getDesc();
	    		  holder.tv_see.setText(stick_man);
	    		  
	    	  }else if(getItem(position).getIndex()!=null&&getItem(position).getIndex().getCold()!=null&&
	    			  getItem(position).getIndex().getCold().getDesc()!=null){
	    		  
	    		  holder.tv_see.setText(getItem(position).getIndex().getCold().getDesc());
	    		  
	    	  }
	    	  
	    	  String day_weather=getItem(position).getDay_weather();//实况天气
	    	  String night_weather = getItem(position).getNight_air_temperature();//夜间气温
	    	  String temperature=getItem(position).getDay_air_temperature();//白天温度
	    	  // Shown as the weather text, a space, then night temperature, a tilde and day
	    	  // temperature with a degree sign; for example weather "X", night "12" and day "20"
	    	  // give "X 12~20℃". If any of the three is empty the old text stays.
	    	  if(!day_weather.isEmpty()&&!night_weather.isEmpty()&&!temperature.isEmpty()){
	    		  holder.tv_tempreture.setText(day_weather+" "+night_weather+"~"+temperature+"℃");
	    	  }
	    	  
	    	  ImageLoader.getInstance().displayImage(getItem(position).getDay_weather_pic(),
						holder.iv_image, ImageLoaderHelper.getDisplayDailyMealImageOptions());
	    	  
	    	  changeImage(position,holder);
	      }
		return convertView;
	}
	
	/**
	 * Picks the row background by exact match on the day's weather text, where each listed value
	 * maps to one of the drawables wu, yu, qingtian or xue and any text not listed falls through
	 * to yu.
	 */
	private void changeImage(int position,WeatherItemHolder holder){
		
		    if(getItem(position).getDay_weather().equals("阴")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wu));
		    }else if(getItem(position).getDay_weather().equals("大雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else if(getItem(position).getDay_weather().equals("多云")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qingtian));
		    }else if(getItem(position).getDay_weather().equals("晴")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qingtian));
		    }else if(getItem(position).getDay_weather().equals("暴雪")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xue));
		    }else if(getItem(position).getDay_weather().equals("冰雹")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xue));
		    }else if(getItem(position).getDay_weather().equals("大雾")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wu));
		    }else if(getItem(position).getDay_weather().equals("大雪")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xue));
		    }else if(getItem(position).getDay_weather().equals("暴雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else if(getItem(position).getDay_weather().equals("沙尘暴")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wu));
		    }else if(getItem(position).getDay_weather().equals("小雪")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xue));
		    }else if(getItem(position).getDay_weather().equals("小雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else if(getItem(position).getDay_weather().equals("雷阵雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else if(getItem(position).getDay_weather().equals("阵雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else if(getItem(position).getDay_weather().equals("阵雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else if(getItem(position).getDay_weather().equals("中雪")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xue));
		    }else if(getItem(position).getDay_weather().equals("中雨")){
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }else{
		    	
		    	holder.tv_weather_background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yu));
		    }
		    
	}
	
	/**
	 * Turns a yyyyMMdd string into a weekday label, parsing and reading the calendar both in GMT+8
	 * so the day cannot shift between time zones.
	 */
	public String getDate(String date ) { 
		String date_s = "";
		String[] weekDays = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", }; 
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyyMMdd");  
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));  
        Date d;
		try {
			d = simpleDateFormat.parse(date);
	        c.setTime(d);  
	        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
	        // indexes weekDays directly: Sunday gives 0, the first entry, and Saturday gives 6,
	        // the last.
	        int w = c.get(Calendar.DAY_OF_WEEK) - 1; 
	        date_s = weekDays[w];
		} catch (ParseException e) {
			e.printStackTrace();
		} 
	    return date_s;
	}
	
	
	private LayoutInflater getLayoutInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}
		return mInflater;
	}
	
   /**
    * Replaces the whole entity and triggers a redraw; the row count stays at seven.
    */
   public	void refreshData(WeatherEntity data)
     {
	     mData=data;
	     notifyDataSetChanged();
     }	
	
}
