/*
 * Shows the player's stored totals and two top-three score lists, all read from the private
 * preferences file named "sound", which SettingsActivity also opens. onCreate writes zero for any
 * missing points, win or lose counter, then WriteRanking copies the stored values into the
 * layout's text views. clearButtonClick zeroes the counters, deletes every rank entry and redraws
 * through WriteRanking, so the screen matches storage after each call.
 */
package betis.rodarodapt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class RankingActivity extends Activity {

	private SharedPreferences preferences;
	private static final String SOUND = "sound";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// WriteRanking and clearButtonClick both read this field, so it has to be set before
		// either of them runs.
		preferences = getSharedPreferences(SOUND, MODE_PRIVATE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		
		// Each counter is seeded only when absent, so existing totals survive reopening the
		// screen.
		if(!preferences.contains("points")){ SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putInt("points", 0);
		preferencesEditor.commit();  }
		
		if(!preferences.contains("win")){ SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putInt("win", 0);
		preferencesEditor.commit();  }
		
		if(!preferences.contains("lose")){ SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putInt("lose", 0);
		preferencesEditor.commit();  }
		
		WriteRanking();
	}
	/**
	 * Fills the totals directly, and fills each rank line only when its key exists: rank1 stored
	 * as 120 shows "1. 120 pkt", while an absent rank2 leaves that line empty.
	 */
	private void WriteRanking(){
		TextView rank1t = (TextView) findViewById(R.id.Rank1TextBlock);
		// Blanking the six rank lines first matters when this runs again after clearing, because
		// removed keys skip their setText and would otherwise leave the old text showing.
		rank1t.setText("");
		TextView rank2t = (TextView) findViewById(R.id.Rank2TextBlock);
		rank2t.setText("");
		TextView rank3t = (TextView) findViewById(R.id.Rank3TextBlock);
		rank3t.setText("");
		TextView trank1t = (TextView) findViewById(R.id.tRank1TextBlock);
		trank1t.setText("");
		TextView trank2t = (TextView) findViewById(R.id.tRank2TextBlock);
		trank2t.setText("");
		TextView trank3t = (TextView) findViewById(R.id.tRank3TextBlock);
		trank3t.setText("");
		TextView points = (TextView) findViewById(R.id.PointsTextBlock);
		TextView win = (TextView) findViewById(R.id.WinTextBlock);
		TextView lose = (TextView) findViewById(R.id.LoseTextBlock);
		points.setText(String.valueOf(preferences.getInt("points", 0)));
		win.setText(String.valueOf(preferences.getInt("win", 0)));
		lose.setText(String.valueOf(preferences.getInt("lose", 0)));
		int rank1 =0;
		int rank2 =0;
		int rank3 =0;
		if(preferences.contains("rank1")) rank1 =preferences.getInt("rank1", 0);
		if(preferences.contains("rank2")) rank2 =preferences.getInt("rank2", 0);
		if(preferences.contains("rank3")) rank3 =preferences.getInt("rank3", 0);
		if(preferences.contains("rank1")) rank1t.setText("1. " + String.valueOf(rank1) + " pkt");
		if(preferences.contains("rank2")) rank2t.setText("2. " + String.valueOf(rank2) + " pkt");
		if(preferences.contains("rank3")) rank3t.setText("3. " + String.valueOf(rank3) + " pkt");
		
		int trank1 =0;
		int trank2 =0;
		int trank3 =0;
		// The trank list follows the same rule as the rank list, with its own three keys and text
		// views.
		if(preferences.contains("trank1")) trank1 =preferences.getInt("trank1", 0);
		if(preferences.contains("trank2")) trank2 =preferences.getInt("trank2", 0);
		if(preferences.contains("trank3")) trank3 =preferences.getInt("trank3", 0);
		if(preferences.contains("trank1")) trank1t.setText("1. " + String.valueOf(trank1) + " pkt");
		if(preferences.contains("trank2")) trank2t.setText("2. " + String.valueOf(trank2) + " pkt");
		if(preferences.contains("trank3")) trank3t.setText("3. " + String.valueOf(trank3) + " pkt");
	}


	
	/**
	 * Each counter change is committed before the next one starts, and the rank removals reuse the
	 * last editor with one commit per key.
	 */
	public void clearButtonClick(View v){
		 SharedPreferences.Editor preferencesEditor = preferences.edit();
		 preferencesEditor.putInt("points", 0);
		 preferencesEditor.commit();
		 
		 preferencesEditor = preferences.edit();
		 preferencesEditor.putInt("win", 0);
		 preferencesEditor.commit();
		 
		 preferencesEditor = preferences.edit();
		 preferencesEditor.putInt("lose", 0);
		 preferencesEditor.commit();
		 
		 preferencesEditor.remove("rank1");
		 preferencesEditor.commit();
		 preferencesEditor.remove("rank2");
		 preferencesEditor.commit();
		 preferencesEditor.remove("rank3");
		 preferencesEditor.commit();
		 
		 preferencesEditor.remove("trank1");
		 preferencesEditor.commit();
		 preferencesEditor.remove("trank2");
		 preferencesEditor.commit();
		 preferencesEditor.remove("trank3");
		 preferencesEditor.commit();
		// Redrawing here shows the zeros and the emptied rank lines at once.
		WriteRanking();
	}
}
