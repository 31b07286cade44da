/*
 * Activity base whose attachBaseContext passes the incoming context to the superclass unchanged.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;

public class BaseActivity extends Activity {
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}
}
