/*
 * Row holder that CasePopRightAdapter stores as each row's tag, pairing its text and icon views.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.widget.ImageView;
import android.widget.TextView;

class YearViewLfet{
	TextView tv;
	ImageView img;
}
