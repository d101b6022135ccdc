/*
 * Lets the user pick game categories and switch sound on or off, storing each choice as an int of
 * 1 or 0 in the "sound" preferences file. onCreate builds one checkbox per entry of the words
 * list, ticks it from its stored flag, and writes the flag back on every click. CheckEnabled runs
 * after the boxes exist and after each click, keeping the last ticked box disabled so it cannot be
 * unticked. The sound toggle is stored under the key "sound" and read back by readData.
 */
package betis.rodarodapt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class SettingsActivity extends Activity {

	private SharedPreferences preferences;
	private static final String SOUND = "sound";
	/**
	 * List order fixes each checkbox id, so CheckEnabled finds the boxes by ids 0 to words.size()
	 * minus one.
	 */
	ArrayList<Word> words = new ArrayList<Word>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferences = getSharedPreferences(SOUND, MODE_PRIVATE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		words.add(new Word("Ditados populares","cite"));
		words.add(new Word("Filmes", "film"));
		words.add(new Word("Esportes","sport"));
		words.add(new Word("Comida","food"));
		words.add(new Word("Geografia","geography"));
		
		// one checkbox per category; its id is the list index, its tag the preference key
		LinearLayout categoryLayout=(LinearLayout)findViewById(R.id.categoryLayout);
		for (int i = 0; i < words.size(); i++) {
            Word item = words.get(i);
            CheckBox cb = new CheckBox(this);
            cb.setText(item.getName());
            cb.setId(i);
            cb.setTag(item.getFileName());
            cb.setOnClickListener(new View.OnClickListener() {
            	 
            	@Override
            	public void onClick(View v)
            	{
            	    CheckBox cb = (CheckBox) v;
            	    if (cb.isChecked()) {
            	    	SharedPreferences.Editor preferencesEditor = preferences.edit();
        				 preferencesEditor.putInt(cb.getTag().toString(), 1);
        				 preferencesEditor.commit();
                    }
            	    else {
            	    	SharedPreferences.Editor preferencesEditor = preferences.edit();
        				 preferencesEditor.putInt(cb.getTag().toString(), 0);
        				 preferencesEditor.commit();
                    }
            	    CheckEnabled();
            	}
            });
             // A category with no stored flag defaults to 1, so on a first run every box starts
             // ticked.
             int checkTag = preferences.getInt(item.getFileName(), 1);
             if (checkTag == 1) {
                 cb.setChecked(true);
                 }
             else
             {
            	 cb.setChecked(false);
             }
            categoryLayout.addView(cb);

        }
		CheckEnabled();
		readData();
	}
	
	 // keeps at least one category selected by disabling the last checked box
	 public void CheckEnabled()
	 {
	// With "film" and "food" ticked, count is 2 and all boxes are enabled; unticking "food" gives
	// count 1 and disables the "film" box.
	int count = 0;
	// When no box is ticked, this unattached placeholder is the one disabled, so no visible box
	// changes.
	CheckBox check = new CheckBox(this);
	for (int i = 0; i < words.size(); i++) {
       CheckBox cb = (CheckBox) this.findViewById(i);

       if (cb.isChecked()) {
    	   count++;
    	   check = cb;
              }
      
       }
	if (count <= 1)
	{
		check.setEnabled(false);
	}
	else
	{
		// Re-enabling every box undoes an earlier disable once a second box is ticked again.
		for (int i = 0; i < words.size(); i++) {
		       CheckBox cb = (CheckBox) this.findViewById(i);

		       cb.setEnabled(true);
		      
		 }
	}
	 }
	
	//czyta dane z pamiêci podrêcznej
	private void readData(){
		// Sound defaults to 1 when the key was never written, so the toggle starts on.
		int sound = preferences.getInt("sound", 1);
		ToggleButton toggleSound = (ToggleButton)findViewById(R.id.togglebutton);
		if (sound == 1)
		{
			toggleSound.setChecked(true);}
			else 
				{
				toggleSound.setChecked(false);}
	 }
	 public void onToggleClicked(View view) {
		 boolean on = ((ToggleButton) view).isChecked();
         if (on) {
        	 SharedPreferences.Editor preferencesEditor = preferences.edit();
			 preferencesEditor.putInt("sound", 1);
			 preferencesEditor.commit();
         } else {
        	 SharedPreferences.Editor preferencesEditor = preferences.edit();
			 preferencesEditor.putInt("sound", 0);
			 preferencesEditor.commit();
         }
     }


}
