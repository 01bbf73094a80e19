package com.galvetro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class SetTriggerWordActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_trigger_word);
		View view = findViewById(R.id.set_trigger_word_button);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SetTriggerWordActivity.this);
				EditText et =  (EditText)findViewById(R.id.edit_trigger_word);
				String text = et.getText().toString();
				if (!"".equals(text)){
					prefs.edit().putString(FMFConstants.PREFERENCE_KEY_TRIGGER_WORD,  text).commit();
					finish();
				} else {
					Toast.makeText(SetTriggerWordActivity.this, "Please type a trigger word", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
