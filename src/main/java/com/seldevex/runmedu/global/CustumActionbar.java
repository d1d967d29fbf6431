/*
 * Plain holder for four action bar views, a back icon, a title, a menu label and a menu icon, set
 * and read through paired accessors. It keeps only the references it is given, creates no views,
 * and each getter returns null until its setter is called.
 */
package com.seldevex.runmedu.global;

import android.widget.ImageView;
import android.widget.TextView;

public class CustumActionbar {
private ImageView return_back_actionbar;
private TextView title_actionbar;
private TextView menu_actionbar;
private ImageView menu_icon_actionbar;
public ImageView getReturn_back_actionbar() {
    return return_back_actionbar;
}
public void setReturn_back_actionbar(ImageView returnBackActionbar) {
    return_back_actionbar = returnBackActionbar;
}
public TextView getTitle_actionbar() {
    return title_actionbar;
}
public void setTitle_actionbar(TextView titleActionbar) {
    title_actionbar = titleActionbar;
}
public TextView getMenu_actionbar() {
    return menu_actionbar;
}
public void setMenu_actionbar(TextView menuActionbar) {
    menu_actionbar = menuActionbar;
}
public ImageView getMenu_icon_actionbar() {
    return menu_icon_actionbar;
}
public void setMenu_icon_actionbar(ImageView menuIconActionbar) {
    menu_icon_actionbar = menuIconActionbar;
}

}
