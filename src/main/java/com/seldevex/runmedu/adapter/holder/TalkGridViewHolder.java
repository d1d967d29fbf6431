/*
 * Public view fields for one grid cell: two texts, a ring image and a round thumbnail.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

public class TalkGridViewHolder {
	 public TextView noread,name;
	  // 这里的name,显示班级名字
	  public ImageView redring;
	  public CircleImageView thumb;
	  
}
