/*
 * Checks only that PurchaseActivity opens with an empty content frame, with zero children after
 * setup.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

	@Test
	public void opensAnEmptyScreen() {
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
