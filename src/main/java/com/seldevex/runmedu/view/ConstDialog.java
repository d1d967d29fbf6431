/*
 * Shows a themed dialog holding a ScrollerNumberPicker filled with either blood types or zodiac
 * signs, chosen by the type given to the constructor. onCreate wires the two buttons, sizes the
 * picker's container from the constructor width and height, and loads the list. onClick then
 * either dismisses, or reads the picker's selected text, hands it to the OnfrenshListener and
 * dismisses. The picker is only found in onCreate, so the buttons work only once the dialog has
 * been shown.
 */
package com.seldevex.runmedu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.utils.OnfrenshListener;

import java.util.ArrayList;

public class ConstDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context = null;

    /**
     * Static because an instance field cannot be read in the argument of the super call, which
     * runs before fields are set; every instance shares this theme.
     */
    private static int theme = R.style.myDialog;
    private LinearLayout const_layout;
    private ScrollerNumberPicker picker;
    private String consts;//选择的血型或星座名称
    private OnfrenshListener constListener;
    private int width;
    private int height;
    /**
     * A value of 1 loads blood types and 2 loads zodiac signs; any other value leaves the picker
     * with no data set here.
     */
    private int type;
    private Button btn_sure = null;
    private Button btn_cancel = null;
    private boolean scrolling = false;

    /**
     * Backing data for the picker, filled in onCreate according to type.
     */
    ArrayList<String> list = new ArrayList<String>();

    public ConstDialog(Context context, OnfrenshListener onfrenshListener,
                       int width, int height, int type) {

        super(context, theme);
        this.context = context;
        this.constListener = onfrenshListener;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_const);
        // 按钮事件
        btn_sure = (Button) findViewById(R.id.confirm_btn);
        btn_sure.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.cancel_btn);
        btn_cancel.setOnClickListener(this);

        const_layout = (LinearLayout) findViewById(R.id.date_selelct_layout);

        // The container takes the full given width but only a third of the given height plus 10
        // pixels, with integer division: a height of 900 gives 310.
        LinearLayout.LayoutParams lparams_hours = new LinearLayout.LayoutParams(
                width, (height / 3 + 10));
        const_layout.setLayoutParams(lparams_hours);
        picker = (ScrollerNumberPicker) findViewById(R.id.consts);
        if (type == 1) {//血型
            list.add("O型");
            list.add("A型");
            list.add("B型");
            list.add("AB型");
            list.add("Rh阴性O型");
            list.add("Rh阴性A型");
            list.add("Rh阴性B型");
            list.add("Rh阴性AB型");
            picker.setData(list);
            // Both lists pass the same default value of 3 to the picker.
            picker.setDefault(3);
        } else if (type == 2) {//星座
            list.add("巨蟹座");
            list.add("处女座");
            list.add("天蝎座");
            list.add("水瓶座");
            list.add("魔蝎座");
            list.add("双子座");
            list.add("金牛座");
            list.add("狮子座");
            list.add("白羊座");
            list.add("双鱼座");
            list.add("天枰座");
            list.add("射手座");

            picker.setData(list);
            picker.setDefault(3);
        }
        // The listener only prints the settled text; confirm reads the text again from the picker,
        // so scrolling alone never reaches constListener.
        picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            public void endSelect(int id, String text) {
                System.out.println("--" + text);
            }

            public void selecting(int id, String text) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_btn:
                this.dismiss();
                break;

            case R.id.confirm_btn:
                // The listener receives the text before dismiss runs, while the dialog is still
                // showing.
                consts = picker.getSelectedText();
                constListener.frenshUI(consts);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
