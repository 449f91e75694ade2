package com.ralnolix.cn.ui;

import android.app.Activity;

/**
 * Base of every screen of the app; StartRequestActivity adds the network requests on top of it.
 */
public class BasicActivity extends Activity {
}
