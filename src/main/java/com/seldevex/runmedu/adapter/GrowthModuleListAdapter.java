/*
 * Shows a list of plain strings, one per row, by filling the TempRunMeduListAdapter hooks. A
 * GrowthMoudleListHoler is created, its content text view is found in each new row, and the row's
 * string becomes that view's text.
 */
package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.holder.GrowthMoudleListHoler;

import java.util.List;

public class GrowthModuleListAdapter extends
	TempRunMeduListAdapter<String, GrowthMoudleListHoler>
{

	public GrowthModuleListAdapter(List<String> data, Context context,
			int srcId)
	{
		super(data, context, srcId);
	}

	@Override
	GrowthMoudleListHoler createHolder()
	{
		return new GrowthMoudleListHoler();
	}

	@Override
	void initHolder(int position, View v, GrowthMoudleListHoler holder)
	{
		holder.content = (TextView) v.findViewById(R.id.item_growth_module_list_content);
	}

	@Override
	void bunldHolderValue(int position, GrowthMoudleListHoler holder, String item)
	{
		holder.content.setText(item);
	}

}
