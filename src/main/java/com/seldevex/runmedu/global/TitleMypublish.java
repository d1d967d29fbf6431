/*
 * Holds the back button, menu button and title of an action bar layout, looked up by id in the
 * given view once at construction; the setters only swap the held references and don't change the
 * layout.
 */
package com.seldevex.runmedu.global;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevex.runmedu.R;

public class TitleMypublish{
		private ImageView btnLeft;
		private ImageButton btnRight;
		private TextView title;

	
		/**
		 * The view must contain all three ids, as findViewById returns null for any that is
		 * missing.
		 */
		public TitleMypublish(View v) {
			this.btnLeft = (ImageView) v.findViewById(R.id.return_back_actionbar);
			this.btnRight = (ImageButton)v.findViewById(R.id.menu_icon_actionbar);
			this.title = (TextView) v.findViewById(R.id.title_actionbar);
		}


		public ImageView getBtnLeft() {
			return btnLeft;
		}


		public void setBtnLeft(ImageView btnLeft) {
			this.btnLeft = btnLeft;
		}


		public ImageButton getBtnRight() {
			return btnRight;
		}


		public void setBtnRight(ImageButton btnRight) {
			this.btnRight = btnRight;
		}


		public TextView getTitle() {
			return title;
		}


		public void setTitle(TextView title) {
			this.title = title;
		}

}
