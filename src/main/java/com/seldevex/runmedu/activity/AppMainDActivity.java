package com.seldevex.runmedu.activity;

/**
 * 主任主界面：与老师主界面相同的标签页，首页和今日页按catid(3)区分主任的功能
 */
public class AppMainDActivity extends AppMainTActivity {
}
