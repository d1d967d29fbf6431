package com.seldevex.runmedu.view.pulltorefreshgridview;

/**
 * 自定义控件的接口去继承其父类，实现上拉下拉刷新和加载操作的判断接口
 *
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false 开始下拉的条件。
     *
     * @return true如果最顶端的项目是完全可见的，否则为false
     */
    boolean canPullDown();

    /**
     * 判断是否可以加载，如果不需要触底加载功能可以直接return false 开始加载的时机。
     *
     * @return如果底部的项目是完全可见，否则为false
     */
    boolean canPullUp();
}
