/*
 * Fixes XData's type argument to a List of D and adds nothing.
 */
package com.seldevex.runmedu.view.xlistview;

import java.util.List;

public class XDataList<D> extends XData<List<D>>
{
	
}
