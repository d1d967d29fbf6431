/*
 * Shows one thumbnail per GrowthModuleData by filling the hooks of TempRunMeduListAdapter.
 * createHolder supplies the holder, initHolder looks up its image view, and bunldHolderValue loads
 * the thumbnail. The position stored through setSelectItem also plays a scale animation on that
 * item's image.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.GrowthGalleryHolder;
import com.seldevex.runmedu.bean.GrowthModuleData;

import java.util.List;

public class GrowthGalleryAdapter extends TempRunMeduListAdapter<GrowthModuleData, GrowthGalleryHolder>
{
	/**
	 * Starts at 0, so the first item is treated as selected until setSelectItem changes it.
	 */
	private int selectItem;
	public GrowthGalleryAdapter(List<GrowthModuleData> data, Context context,
			int srcId)
	{
		super(data, context, srcId);
	}

	@Override
	GrowthGalleryHolder createHolder()
	{
		return new GrowthGalleryHolder();
	}

	@Override
	void initHolder(int position, View v, GrowthGalleryHolder holder)
	{
		holder.setImage((ImageView) v.findViewById(R.id.growth_item_imageview));
	}

	@Override
	void bunldHolderValue(int position, GrowthGalleryHolder holder, GrowthModuleData item)
	{
		if(selectItem==position)
		{
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.growth_module_replease_scalse_anim);
			// Fill-after keeps the image at the animation's end state instead of snapping back
			// once the animation finishes.
			anim.setFillAfter(true);
			ImageLoader.getInstance().displayImage(item.getThumb(), holder.getImage());
			holder.getImage().startAnimation(anim);
		}else
		{
			ImageLoader.getInstance().displayImage(item.getThumb(), holder.getImage());
		}
	}
	public void setSelectItem(int selectItem) {
        // Skips the refresh when the same position is selected again, so the animation is not
        // replayed on every call.
        if (this.selectItem != selectItem) {
        	this.selectItem = selectItem;
            notifyDataSetChanged();
        }
	}
}
