/*
 * Activity that adds nothing beyond the base onCreate and sets no layout.
 */
package com.galvetro;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
