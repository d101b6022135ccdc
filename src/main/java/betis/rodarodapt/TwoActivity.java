/*
 * Runs one round of a two-player wheel-and-phrase guessing game. onCreate sizes everything from
 * the screen, builds the wheel segments and restores names, totals and turn from
 * SharedPreferences, then NewGame builds two keyboards and SetSentence lays out a phrase taken
 * from a category asset file. Play alternates between wheelClick, whose animation end fixes the
 * value under the pointer, and buttonListener, which reveals guessed letters and scores them.
 * answerButtonClick, buttonListener2, backButtonClick and okAnswerButtonClick let a player type
 * the hidden letters and check them. The persisted "turn" preference decides whose score every
 * action changes, and a finished round banks the score and reaches CreateForm, directly or after
 * an interstitial closes.
 */
package betis.rodarodapt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * Keeps all round state in fields. The flags gameStart, isLetterLock and lockWheel gate which
 * input is accepted at any moment. Every persisted value read or written here goes through the
 * preferences file named by SOUND.
 */
public class TwoActivity extends Activity {

    /**
     * Current puzzle phrase, trimmed and upper-cased by SetSentence. Its non-space characters map
     * one-to-one, in order, onto buttons.
     */
    String word = null;
    /**
     * Indices into buttons that SearchLetter revealed by letter guessing. UndoPhrase reads them to
     * restore those letters after a wrong answer. Each keyboard key is disabled after its first
     * use, so a key adds its tiles only once.
     */
    ArrayList<Integer> numberGuess = new ArrayList<Integer>();
    /**
     * One TextView per letter tile of word, in reading order. Spaces get no entry, so an index
     * here counts letters only.
     */
    TextView[] buttons;
    /**
     * Number of letter tiles that SetSentence built. The round ends when howMany reaches this
     * value.
     */
    int letterCount=0;
    /**
     * Width already used in the current board row, at two units per cell. The 26-unit budget
     * therefore holds 13 cells.
     */
    int rowCount=0;
    /**
     * Board row, 1 to 4, that the next cell goes into. It selects which of listb0 to listb3
     * receives the cell.
     */
    int row=1;
    int x;
    int y;
    /**
     * Wheel angle in degrees. wheelClick accumulates it and folds it back into 0..359 when each
     * spin ends, and GetMoneyUnderPointer maps it to a segment.
     */
    int rot=0;
    private Timer myTimer;
    int timeCount=0;
    int minuteCount=3;
    int hourCount=0;
    int countSec=0;
    int seconds=0;
    /**
     * Set when a spin starts, and wheelClick ignores taps while it is set. Only a miss, a
     * zero-value spin, a wrong answer or wheelButtonClick clears it again.
     */
    boolean lockWheel=false;
    boolean lockTimer=false;
    /**
     * Cell containers for board rows 1 to 4, in the order listb0, listb1, listb2, listb3.
     * SetSentence fills them, may shift them down one row, and then adds them to the four sentence
     * panels.
     */
    ArrayList<RelativeLayout> listb1 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb2 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb3 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb0 = new ArrayList<RelativeLayout>();

    Random random = new Random();
    /**
     * Wheel values in segment order. In onCreate, entry k becomes the Money covering angles 18k to
     * 18k+17.
     */
    List<Integer> points;
    /**
     * Positions of A, E, I, O and U in letters. NewGame uses them to colour the vowel keys of the
     * guessing keyboard yellow.
     */
    List<Integer> vowelList = Arrays.asList(0,4,8,14,20);

    String[] letters;
    String[] vowels;

    /**
     * Set to 1 once SetSentence has laid out a phrase; letter guesses are accepted only while it
     * is 1. A finished round sets it back to 0.
     */
    int gameStart=0;
    int gamesActive=0;
    /**
     * Running total of tiles revealed by letter picks this round, summed from each SearchLetter
     * result.
     */
    int howMany=0;
    int state=0;
    /**
     * Starts true. A spin that lands on a nonzero value clears it so that one consonant can be
     * picked. That pick, or any vowel purchase, sets it again.
     */
    boolean isLetterLock=true;

    /**
     * Lines of the chosen category asset. It is replaced with an empty list before each
     * SetSentence call, so lines from earlier reads do not pile up.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Categories as display name and asset base name. The base name also keys the category's
     * enable flag and its used-phrase history in preferences.
     */
    ArrayList<Word> words = new ArrayList<>();
    /**
     * Wheel segments built in onCreate, searched in order by GetMoneyUnderPointer.
     */
    ArrayList<Money> moneys = new ArrayList<Money>();
    /**
     * Round scores of player 1 and player 2. They are banked only when a round is won, and a wrong
     * answer can push them below zero.
     */
    int pointsRound1=0;
    int pointsRound2=0;
    int pointsTotal=0;
    /**
     * Value of the last spin. Each consonant pick multiplies it by the number of tiles revealed.
     */
    int pointsLast=0;

    public boolean openExitMessage=false;
    public boolean cancelExitMessage=false;

    /**
     * Number of letters typed since answer mode opened. backButtonClick undoes letters only while
     * this is above zero.
     */
    public int answerCount=0;
    /**
     * Index in buttons of the next hidden tile to fill in answer mode. It equals buttons.length
     * once every hidden tile holds a typed letter.
     */
    int letterNumberCurrent=0;
    /**
     * Snapshot of the tile texts taken when answer mode opens, one character per tile. A space
     * marks a tile that was still hidden.
     */
    String phrase="";
    /**
     * Letters typed in answer mode, in the order of the hidden tiles they fill. CheckPhrase
     * compares them against word.
     */
    String phraseAnswer="";

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * Width and height in pixels of each keyboard key, set in onCreate.
     */
    private int letterSize = 0;
    private int letterSize2 = 0;

    /**
     * Edge length in pixels of each phrase cell and each blank filler cell.
     */
    private int buttonSize = 0;

    /**
     * Player for the current sound effect. Before each new effect the old player is reset and
     * released, so at most one is held.
     */
    MediaPlayer mp = null;

    /**
     * Name of the preferences file. The same string is also the key of the sound on/off flag,
     * which is read with a default of 1.
     */
    private static final String SOUND = "sound";
    /**
     * Keys used here are adnumber, player1, player2, points1, points2 and turn, plus each category
     * base name and "list" joined to each base name.
     */
    private SharedPreferences preferences;

    String name1 = null;
    String name2 = null;

    int playerTurn=1;

    InterstitialAd mInterstitialAd;

    /**
     * Title and body of the end-of-round panel. They are set just before isShowAd so that
     * CreateForm can display them.
     */
    String message1="";
    String message2="";

    /**
     * Alternates rounds with and without an interstitial, using a stored counter that starts at 1.
     * A round ending with counter 1 stores 2 and shows the results at once. A round ending with
     * counter 2 goes to showAdM. Example: the first round moves the counter from 1 to 2 with no
     * ad, and the second round attempts an ad.
     */
    public void isShowAd()
    {
        int number=preferences.getInt("adnumber",1);

        if(number%2!=0 && number<=2)
        {
            number++;

            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("adnumber", number);
            preferencesEditor.commit();

            // In the no-ad path the results panel is shown straight away.
            CreateForm();
        }else {
            showAdM();

        }
    }

    /**
     * If the ad has loaded, resets the counter to 1 and shows it; the listener set in onCreate
     * then calls CreateForm when the ad closes. If no ad is ready, the counter stays at 2, so the
     * next round tries again, and the results show directly.
     */
    public void showAdM()
    {
        if (mInterstitialAd.isLoaded())
        {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("adnumber", 1);
            preferencesEditor.commit();

            mInterstitialAd.show();
        }else{ CreateForm();}
    }

    /**
     * Starts loading an ad with a default request. isLoaded turns true only after loading
     * finishes, and showAdM checks exactly that.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP to start the next round. onCreate
     * rebuilds all fields, while totals, names and turn come back from preferences.
     */
    public void NewGameClick(View view)
    {
        Intent myIntent = new Intent(this, TwoActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    /**
     * Returns to MainActivity and clears the activities stacked above it.
     */
    public void MainButtonClick(View view)
    {
        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(myIntent);
    }

    /**
     * Swaps the play layout for the result layout. It hides every play panel, shows the result
     * buttons and the message panel, and fills them from message1 and message2.
     */
    public void CreateForm()
    {
        LinearLayout l1=(LinearLayout)findViewById(R.id.linear1);
        LinearLayout l2=(LinearLayout)findViewById(R.id.PhrasePanel);
        LinearLayout l3=(LinearLayout)findViewById(R.id.linear3);
        LinearLayout l4=(LinearLayout)findViewById(R.id.linear4);
        LinearLayout l5=(LinearLayout)findViewById(R.id.LettersPanel);
        LinearLayout l6=(LinearLayout)findViewById(R.id.LettersPanel2);
        LinearLayout l7=(LinearLayout)findViewById(R.id.MessagePanel);
        LinearLayout l8=(LinearLayout)findViewById(R.id.WheelPanel);
        LinearLayout l9=(LinearLayout)findViewById(R.id.AnswerPanel);
        LinearLayout l10=(LinearLayout)findViewById(R.id.AnswerPanel2);

        l1.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);
        l3.setVisibility(View.GONE);
        l4.setVisibility(View.GONE);
        l5.setVisibility(View.GONE);
        l6.setVisibility(View.GONE);
        l7.setVisibility(View.GONE);
        l8.setVisibility(View.GONE);
        l9.setVisibility(View.GONE);
        l10.setVisibility(View.GONE);

        LinearLayout r1=(LinearLayout)findViewById(R.id.ResultButtons);
        LinearLayout r2=(LinearLayout)findViewById(R.id.EndMessagePanel);

        r1.setVisibility(View.VISIBLE);
        r2.setVisibility(View.VISIBLE);

        TextView titleTxt=(TextView)findViewById(R.id.TitleMessage);
        titleTxt.setText(message1);

        TextView textTxt=(TextView)findViewById(R.id.TextMessage);
        textTxt.setText(message2);
    }

    /**
     * Prepares one round: configures the ad, registers the categories, sizes bitmaps and keys from
     * the screen, and builds the wheel segments. It then restores names, totals and turn before
     * handing off to NewGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // preferences is fetched first because the ad setup below reads the counter from it.
        preferences = getSharedPreferences(SOUND,MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two);


        int number=preferences.getInt("adnumber",1);

        mInterstitialAd = new InterstitialAd(this);
        // The ad is configured and requested only when this round's counter makes isShowAd call
        // showAdM, that is an even value or one above 2. Otherwise no ad is loaded, and isShowAd
        // goes straight to CreateForm.
        if(number%2==0 || number>2) {
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // In the ad path, closing the ad is what brings up the results panel.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    CreateForm();
                }
            });

            requestNewInterstitial();
        }

        // Each display name goes to CategoryTextBlock when chosen, and each second argument names
        // files/<name>.txt in the assets.
        words.add(new Word("Ditados populares", "cite"));
        words.add(new Word("Filmes", "film"));
        words.add(new Word("Esportes", "sport"));
        words.add(new Word("Comida", "food"));
        words.add(new Word("Geografia", "geography"));

        Point size = new Point();
        WindowManager w = getWindowManager();

        // Display.getSize is available from HONEYCOMB_MR2 onward; older devices use getWidth and
        // getHeight instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            w.getDefaultDisplay().getSize(size);

            measuredWidth = size.x;
            measuredHeight = size.y;

        } else {

            Display d = w.getDefaultDisplay();

            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }

        // Short screens size from a third of the height, all others from the width. Example:
        // height 480 gives 160, so cells of 16 px and keys of 32 by 26 px. Width 720 gives cells
        // of 48 px and keys of 90 by 80 px.
        if (measuredHeight < 490)
        {
            buttonSize = (measuredHeight / 3)/10;
            letterSize = (measuredHeight / 3)/5;
            letterSize2 = (measuredHeight / 3)/6;
        }
        else {
            buttonSize = measuredWidth / 15;
            letterSize = measuredWidth/8;
            letterSize2 = measuredWidth/9;
        }

        int res =getResources().getIdentifier("wheel2", "drawable", "betis.rodarodapt");
        Bitmap bm = ((BitmapDrawable) getResources().getDrawable(res)).getBitmap();

        int scaleWidth;
        int scaleHeight;

        // The wheel bitmap is square. Height 480 gives (480-50)/2 = 215 px, and width 720 gives
        // 720-150 = 570 px.
        if (measuredHeight < 490)
        {
            scaleHeight = (measuredHeight-50)/2;
            scaleWidth= (measuredHeight-50)/2;
        }
        else {
            scaleHeight = measuredWidth-150;
            scaleWidth= measuredWidth-150;
        }


        Bitmap sbm = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight,true);

        ImageView wheelImage=(ImageView)findViewById(R.id.image);
        wheelImage.setImageBitmap(sbm);

        int res2 = getResources().getIdentifier("red", "drawable", "betis.rodarodapt");
        Bitmap bm2 = ((BitmapDrawable) getResources().getDrawable(res2)).getBitmap();

        // The pointer image is one fifteenth of the wheel size, for example 38 px on a 570 px
        // wheel.
        Bitmap sbm2 = Bitmap.createScaledBitmap(bm2, scaleWidth/15, scaleHeight/15,true);

        ImageView redImage=(ImageView)findViewById(R.id.red);
        redImage.setImageBitmap(sbm2);

        // Twenty values in segment order. The 0 at index 7 is the value that the zero-value branch
        // in wheelClick handles.
        points = Arrays.asList(1250, 600, 1000, 250, 500, 40, 2000, 0, 20, 100, 1500, 200, 3000, 1000, 400, 10, 2500, 100, 500, 20);

        int temp=0;
        int temp2=17;

        // Each of the 20 segments spans 360/20 = 18 degrees: segment k starts at 18k and ends at
        // 18k+17. That gives 0-17, 18-35 and so on up to 342-359, so every whole degree falls in
        // exactly one range.
        for(int k=0;k<points.size();k++)
        {
            Money m=new Money(points.get(k),temp,temp2);
            moneys.add(m);
            temp+=(360/points.size());
            temp2+=(360/points.size());
        }

        // Both keyboards show these 26 letters. vowels lists the five keys that cost 300 round
        // points.
        letters=new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y","Z"};

        vowels=new String[]{"A", "E", "I", "O", "U"};

        // Stored player names, with fallback names when none were saved.
        name1=preferences.getString("player1","Gracz1");
        name2=preferences.getString("player2","Gracz2");

        TextView name1TextBlock=(TextView)findViewById(R.id.Player1Name);
        name1TextBlock.setText(name1);

        TextView name2TextBlock=(TextView)findViewById(R.id.Player2Name);
        name2TextBlock.setText(name2);

        // Seeds both totals with 0 on first run, so later read-add-write steps start from a stored
        // number.
        if (!preferences.contains("points1")) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("points1", 0);
            preferencesEditor.commit();
        }

        if (!preferences.contains("points2")) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("points2", 0);
            preferencesEditor.commit();
        }

        TextView scoreText1=(TextView)findViewById(R.id.Player1Score);
        scoreText1.setText(String.valueOf(preferences.getInt("points1",0)));

        TextView scoreText2=(TextView)findViewById(R.id.Player2Score);
        scoreText2.setText(String.valueOf(preferences.getInt("points2",0)));

        // turn holds 1 or 2 and carries over between rounds. It decides whose name is highlighted
        // and whose score every action changes.
        if (!preferences.contains("turn")) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("turn", 1);
            preferencesEditor.commit();
        }

        int res3 =getResources().getIdentifier("kropa", "drawable", "betis.rodarodapt");
        Bitmap bm3 = ((BitmapDrawable) getResources().getDrawable(res3)).getBitmap();

        // The turn marker is one twentieth of the wheel size and is placed beside the current
        // player.
        Bitmap sbm3 = Bitmap.createScaledBitmap(bm3, scaleWidth/20, scaleHeight/20,true);

        if(preferences.getInt("turn",1)==1) {

            TextView player1Text=(TextView)findViewById(R.id.Player1Name);
            player1Text.setTextAppearance(this,R.style.CustomColorTextBlock);
            ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
            turnImage.setImageBitmap(sbm3);
            ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
            turnImage2.setImageBitmap(null);
        }

        if(preferences.getInt("turn",1)==2) {

            TextView player2Text=(TextView)findViewById(R.id.Player2Name);
            player2Text.setTextAppearance(this,R.style.CustomColorTextBlock);
            ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
            turnImage.setImageBitmap(null);
            ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
            turnImage2.setImageBitmap(sbm3);
        }

        // An IOException from reading the asset file is printed here and not rethrown.
        try {
            NewGame();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the board panels and the per-round counters, then builds the guessing and typing
     * keyboards. It finishes by picking and laying out a phrase through SetSentence.
     */
    public void NewGame() throws IOException {

        LinearLayout linear1=(LinearLayout)findViewById(R.id.SentencePanel);
        linear1.removeAllViews();

        LinearLayout linear2=(LinearLayout)findViewById(R.id.SentencePanel2);
        linear2.removeAllViews();

        LinearLayout linear3=(LinearLayout)findViewById(R.id.SentencePanel3);
        linear3.removeAllViews();

        LinearLayout linear4=(LinearLayout)findViewById(R.id.SentencePanel4);
        linear4.removeAllViews();

        LinearLayout l5=(LinearLayout)findViewById(R.id.LettersPanel);
        l5.removeAllViews();

        LinearLayout l6=(LinearLayout)findViewById(R.id.LettersPanel2);
        l6.removeAllViews();

        // Resets the phrase and the layout counters so that SetSentence starts filling at row 1.
        word=null;

        letterCount=0;
        rowCount=0;
        row=1;

        gameStart=0;
        list=new ArrayList<>();

        // l counts keys created so far. In the first loop it equals the letter index, which is
        // what vowelList is matched against.
        int l=0;

        // k counts the keys placed in the current key row.
        int k=1;

        LinearLayout st=new LinearLayout(this);
        st.setOrientation(LinearLayout.HORIZONTAL);
        st.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(1, 1, 1, 1);
        st.setLayoutParams(params2);

        for (int i = 0; i < letters.length; i++) {

            final String letter = letters[i];

            Button b = new Button(this);
            b.setText(letter);
            b.setTextColor(Color.WHITE);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_size));

            // Only the guessing keyboard colours its vowel keys yellow.
            if(vowelList.contains(l)) {b.setTextColor(Color.YELLOW);}
            b.setWidth(letterSize);
            b.setHeight(letterSize2);
            b.setPadding(0, 0, 0, 0);
            b.setBackgroundColor(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            b.setLayoutParams(params);

            b.setOnClickListener(buttonListener);
            st.addView(b);

            l++;

            // A key row closes after its seventh key. k runs from 1 to 7, exceeds 6, drops to 0,
            // and the increment below makes it 1 again. The 26 letters therefore form rows of 7,
            // 7, 7 and 5.
            if (k > 6) {
                k=0;

                l5.addView(st);

                st = new LinearLayout(this);
                st.setGravity(Gravity.CENTER);
                st.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(1, 1, 1, 1);
                st.setLayoutParams(params3);
            }

            k++;
        }

        // Adds the last row, which is only partly filled.
        l5.addView(st);

        k = 1;

        LinearLayout st2 = new LinearLayout(this);
        st2.setGravity(Gravity.CENTER);
        st2.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(1, 1, 1, 1);
        st2.setLayoutParams(params3);

        // Builds the typing keyboard for answer mode. It uses the same row layout but is wired to
        // buttonListener2 and has no vowel colouring.
        for (int i = 0; i < letters.length; i++) {

            final String letter = letters[i];

            Button b = new Button(this);
            b.setText(letter);
            b.setTextColor(Color.WHITE);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_size));
            b.setWidth(letterSize);
            b.setHeight(letterSize2);
            b.setPadding(0, 0, 0, 0);
            b.setBackgroundColor(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            b.setLayoutParams(params);

            b.setOnClickListener(buttonListener2);
            st2.addView(b);

            l++;

            if (k > 6) {
                k=0;

                l6.addView(st2);

                st2 = new LinearLayout(this);
                st2.setGravity(Gravity.CENTER);
                st2.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params4.setMargins(1, 1, 1, 1);
                st2.setLayoutParams(params4);
            }

            k++;
        }

        l6.addView(st2);

        // Empties list again so that SetSentence appends the file lines to an empty list.
        list=new ArrayList<>();

        SetSentence();
    }

    /**
     * Parses the comma-separated index history stored per category. Empty tokens are skipped, so
     * "" gives an empty list and "3,7," gives [3, 7]. A non-numeric token throws
     * NumberFormatException.
     */
    public ArrayList<Integer> ChangeStringToList(String listStr)
    {
        ArrayList<Integer> list=new ArrayList<Integer>();
        StringTokenizer strtoken = new StringTokenizer(listStr, ",");
        while (strtoken.hasMoreTokens())
        {
            list.add(Integer.parseInt(strtoken.nextToken()));
        }
        return list;
    }

    /**
     * Inverse of ChangeStringToList: writes each value followed by a comma. For example, [3, 7]
     * becomes "3,7,", and an empty list gives a string with no characters.
     */
    public String ChangeListToString(ArrayList<Integer> list)
    {
        String str="";
        for(int i=0;i<list.size();i++)
        {
            str=str+String.valueOf(list.get(i))+",";
        }

        return str;
    }

    /**
     * Chooses an enabled category and a phrase not yet used from it, and builds one cell per
     * character into the row lists. It then centres the rows vertically and horizontally across
     * four panels of 13 cells each.
     */
    public void SetSentence() throws IOException
    {
        LinearLayout linear1=(LinearLayout)findViewById(R.id.SentencePanel);
        linear1.removeAllViews();
        LinearLayout linear2=(LinearLayout)findViewById(R.id.SentencePanel2);
        linear2.removeAllViews();
        LinearLayout linear3=(LinearLayout)findViewById(R.id.SentencePanel3);
        linear3.removeAllViews();
        LinearLayout linear4=(LinearLayout)findViewById(R.id.SentencePanel4);
        linear4.removeAllViews();

        // t is fixed at 1, so the block below always runs.
        int t=1;

        if(t!=0) {

            String _path = null;
            Random randCat = new Random();
            int choose = 0;
            int categ = 0;

            // Draws random categories until it finds one whose flag, keyed by base name with
            // default 1, equals 1. At least one category must be enabled for this loop to end.
            while (choose == 0) {
                categ = randCat.nextInt(words.size());
                int checkTag = preferences.getInt(words.get(categ).getFileName(), 1);

                if (checkTag == 1) {
                    _path = "files/" + words.get(categ).getFileName() + ".txt";
                    TextView categoryText = (TextView) findViewById(R.id.CategoryTextBlock);
                    categoryText.setText(words.get(categ).getName());
                    choose = 1;
                }
            }

            // Reads every line of the category asset into list; each line is one candidate phrase.
            InputStream in = getAssets().open(_path);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            String line;

            while ((line = br.readLine()) != null) {
                list.add(line);
            }
            br.close();

            String stringList;
            int listSize = list.size();
            ArrayList<Integer> listFile = null;
            // Indices already played from this category are stored as a comma list under "list"
            // plus the base name.
            stringList = preferences.getString("list" + words.get(categ).getFileName(), "");
            // The file needs at least one line, because nextInt requires a positive bound.
            int rand = random.nextInt(listSize);

            listFile = ChangeStringToList(stringList);

            // The history restarts once all but three phrases have been used. Example: a file of
            // 20 lines with 17 recorded indices clears the list, so any line can come up again.
            if (listFile.size() >= listSize -3) {
                listFile.clear();
            }

            // Redraws until the index is not in the history. The reset rule above guarantees that
            // at least one index is free.
            while (listFile.contains(rand)) {
                rand = random.nextInt(listSize);
            }

            // The chosen index is recorded and committed before the phrase is shown, so later
            // rounds skip it.
            listFile.add(rand);
            stringList = ChangeListToString(listFile);

            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putString("list" + words.get(categ).getFileName(), stringList);
            preferencesEditor.commit();

            // trim stops edge spaces from becoming cells. Upper case matches the keyboard letters
            // and the accented capitals that SearchLetter compares against.
            word = list.get(rand).trim();
            word = word.toUpperCase();

            // buttons gets one slot per non-space character; letterCount ends equal to that size
            // once all cells are built.
            buttons = new TextView[LetterCount(word)];
            letterCount = 0;
            rowCount = 0;
            row = 1;

            int res = getResources().getIdentifier("col", "drawable", "betis.rodarodapt");
            int res2 = getResources().getIdentifier("col2", "drawable", "betis.rodarodapt");

            Drawable drawable = getResources().getDrawable(res);
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

            Drawable drawable2 = getResources().getDrawable(res2);
            Bitmap bm2 = ((BitmapDrawable) drawable2).getBitmap();

            int scaleWidth = buttonSize;
            int scaleHeight = buttonSize;

            Bitmap sbm = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true);
            Bitmap sbm2 = Bitmap.createScaledBitmap(bm2, scaleWidth, scaleHeight, true);

            // Each character becomes one buttonSize cell and uses 2 width units. A space gets a
            // plain col2 image. A letter gets a col image with a TextView on top that starts as a
            // single space, meaning hidden.
            for (int i = 0; i < word.length(); i++) {

                if (word.charAt(i) == ' ') {
                    ImageView b = new ImageView(this);

                    b.setImageBitmap(sbm2);
                    b.setPadding(0, 0, 0, 0);
                    b.setId(i);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    b.setLayoutParams(params);

                    RelativeLayout rl = new RelativeLayout(this);

                    LinearLayout.LayoutParams paramsRelative = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsRelative.setMargins(1, 1, 1, 1);
                    paramsRelative.width = buttonSize;
                    paramsRelative.height = buttonSize;
                    rl.setLayoutParams(paramsRelative);

                    rl.addView(b);

                    if (row == 1) {
                        listb0.add(rl);
                    } else if (row == 2) {
                        listb1.add(rl);
                    } else if (row == 3) {
                        listb2.add(rl);
                    } else if (row == 4) {
                        listb3.add(rl);
                    }

                    rowCount++;
                    rowCount++;

                    // wrap to the next row when the following word would not fit
                    int nextWord = WordCount(word, i + 1);
                    // Example: rowCount is 20 after this space, leaving 6 units. A following word
                    // of 4 letters needs 8 units, so the row wraps before that word.
                    int space = 26 - rowCount;

                    if (nextWord * 2 > space) {
                        row++;
                        rowCount = 0;
                    }

                    // Second check, for a row that is already past the 26-unit budget.
                    if (rowCount > 26) {
                        row++;
                        rowCount = 0;
                    }
                } else {
                    ImageView imageView = new ImageView(this);

                    imageView.setImageBitmap(sbm);
                    imageView.setPadding(0, 0, 0, 0);
                    imageView.setId(i);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    params.width = buttonSize;
                    params.height = buttonSize;
                    imageView.setLayoutParams(params);

                    // This TextView is the tile that SearchLetter, buttonListener2, UndoPhrase and
                    // backButtonClick write into. It receives the image's params so that both
                    // views fill the cell.
                    buttons[letterCount] = new TextView(this);
                    buttons[letterCount].setText(" ");
                    buttons[letterCount].setTextColor(Color.BLACK);
                    buttons[letterCount].setGravity(Gravity.CENTER);
                    buttons[letterCount].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.letter_size));
                    buttons[letterCount].setWidth(33);
                    buttons[letterCount].setHeight(33);

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.width = buttonSize;
                    params.height = buttonSize;
                    buttons[letterCount].setLayoutParams(params);

                    RelativeLayout rl = new RelativeLayout(this);

                    LinearLayout.LayoutParams paramsRelative = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    paramsRelative.setMargins(1, 1, 1, 1);
                    paramsRelative.width = buttonSize;
                    paramsRelative.height = buttonSize;
                    rl.setLayoutParams(paramsRelative);

                    rl.addView(imageView);
                    rl.addView(buttons[letterCount]);

                    if (row == 1) {
                        listb0.add(rl);
                    } else if (row == 2) {
                        listb1.add(rl);
                    } else if (row == 3) {
                        listb2.add(rl);
                    } else if (row == 4) {
                        listb3.add(rl);
                    }

                    rowCount++;
                    rowCount++;
                    letterCount++;

                    // A row breaks inside a word only when it is full, at 26 units or 13 cells,
                    // and more letters of the same word follow. When a space follows instead, the
                    // space branch decides the wrap.
                    if (rowCount > 24 && WordCount(word, i + 1) > 0) {
                        row++;
                        rowCount = 0;
                    }
                }
            }

            // Letter guesses are accepted only from this point on.
            gameStart = 1;
        }

        // When the fourth row is empty, the phrase moves down one row. One row of text then lands
        // in panel 2, two rows in panels 2-3 and three rows in panels 2-4.
        if(listb3.size()==0)
        {
            for(int k=0;k<listb2.size();k++)
            {
                listb3.add(listb2.get(k));
            }

            listb2.clear();

            for(int k=0;k<listb1.size();k++)
            {
                listb2.add(listb1.get(k));
            }

            listb1.clear();

            for(int k=0;k<listb0.size();k++)
            {
                listb1.add(listb0.get(k));
            }

            listb0.clear();
        }

        int l=0;

        // Horizontal centring: temp is half the free cells and is padded on both sides, plus one
        // more cell if the row is still short of 13. Example: 8 tiles give temp (13-8)/2 = 2, so 2
        // blanks, 8 tiles, 2 blanks and 1 extra make 13. An empty row keeps temp at 13 and becomes
        // 13 blanks.
        int temp=13-listb0.size();
        if(temp!=13) temp=temp/2;

        for(int k=0;k<temp;k++)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear1.addView(b);
            l++;
        }

        // Adds tiles only while the row is under 13 cells, but l still counts every tile.
        for(int k=0;k<listb0.size();k++)
        {
            if(l<13) {
                linear1.addView(listb0.get(k));
            }
            l++;
        }

        // Right padding mirrors the left padding. With an odd gap, the single cell below completes
        // the row.
        if(l<13)
        {
            for(int k=0;k<temp;k++)
            {
                Button b=new Button(this);
                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear1.addView(b);
                l++;
            }
        }


        if(l<13)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear1.addView(b);
            l++;
        }


        l=0;

        // Same centring for the second panel. A row longer than 13 gives a negative gap, which
        // integer division rounds toward zero; for example, 14 tiles give -1/2 = 0 padding cells.
        temp=13-listb1.size();
        if(temp!=13) temp=temp/2;

        for(int k=0;k<temp;k++)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear2.addView(b);
            l++;
        }

        for(int k=0;k<listb1.size();k++)
        {
            if(l<13) {
                linear2.addView(listb1.get(k));
            }
            l++;
        }

        if(l<13)
        {
            for(int k=0;k<temp;k++)
            {
                Button b=new Button(this);
                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear2.addView(b);
                l++;
            }
        }

        if(l<13)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear2.addView(b);
            l++;
        }


        l=0;

        // Same centring for the third panel, which holds listb2.
        temp=13-listb2.size();
        if(temp!=13) temp=temp/2;

        for(int k=0;k<temp;k++)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear3.addView(b);
            l++;
        }

        for(int k=0;k<listb2.size();k++)
        {
            if(l<13) {
                linear3.addView(listb2.get(k));
            }
            l++;
        }

        if(l<13)
        {
            for(int k=0;k<temp;k++)
            {
                Button b=new Button(this);
                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear3.addView(b);
                l++;
            }
        }

        if(l<13)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear3.addView(b);
            l++;
        }


        l=0;

        // Same centring for the fourth panel, which holds listb3.
        temp=13-listb3.size();
        if(temp!=13) temp=temp/2;

        for(int k=0;k<temp;k++)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear4.addView(b);
            l++;
        }

        for(int k=0;k<listb3.size();k++)
        {
            if(l<13) {
                linear4.addView(listb3.get(k));
            }
            l++;
        }

        if(l<13)
        {
            for(int k=0;k<temp;k++)
            {
                Button b=new Button(this);
                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear4.addView(b);
                l++;
            }
        }

        if(l<13)
        {
            Button b=new Button(this);
            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear4.addView(b);
            l++;
        }
    }

    /**
     * Counts the non-space characters, which is the number of letter tiles the phrase needs. For
     * example, "BOA SORTE" gives 8.
     */
    private int LetterCount(String sentence)
    {
        int count=0;

        for(int i=0;i<sentence.length();i++)
        {
            if(sentence.charAt(i)!=' ') {count++;}
        }

        return count;
    }

    /**
     * Returns the length of the word beginning at start by counting characters up to the next
     * space or the end. It returns 0 when start is a space or past the end, which SetSentence uses
     * to detect the end of a word or phrase.
     */
    private int WordCount(String sentence,int start)
    {
        int count=0;

        for(int i=start;i<sentence.length();i++)
        {
            if(sentence.charAt(i)!=' ') {count++;}
            else break;
        }

        return count;
    }

    /**
     * Reveals every tile matching the picked key and returns how many matched. count is the
     * letter-only tile index and advances only on non-space characters, so it stays aligned with
     * buttons. Each hit is recorded in numberGuess. Example: for word "CASA", key A reveals tiles
     * 1 and 3 and returns 2.
     */
    private int SearchLetter(String letter)
    {
        int searched=0;
        int count=0;

        for(int i=0;i<word.length();i++) {
            char item = word.charAt(i);
            // Plain A, E, I, O, U and C keys also match their accented capitals, and the tile
            // shows the exact accented character. Every other key needs an exact match.
            if(letter.charAt(0)=='A'){if(item=='A' || item=='À' || item=='Á' || item=='Â' || item=='Ã'){buttons[count].setText(String.valueOf(item));searched++;numberGuess.add(count);}}
            else if(letter.charAt(0)=='E'){if(item=='E' || item=='É' || item=='Ê'){buttons[count].setText(String.valueOf(item));searched++;numberGuess.add(count);}}
            else if(letter.charAt(0)=='I'){if(item=='I' || item=='Í' ){buttons[count].setText(String.valueOf(item));searched++;numberGuess.add(count);}}
            else if(letter.charAt(0)=='O'){if(item=='O' || item=='Ó'|| item=='Ô' || item=='Õ' ){buttons[count].setText(String.valueOf(item));searched++;numberGuess.add(count);}}
            else if(letter.charAt(0)=='U'){if(item=='U' || item=='Ú'|| item=='Ü' ){buttons[count].setText(String.valueOf(item));searched++;numberGuess.add(count);}}
            else if(letter.charAt(0)=='C'){if(item=='C' || item=='Ç'){buttons[count].setText(String.valueOf(item));searched++;numberGuess.add(count);}}
            else if(letter.charAt(0) == item) {buttons[count].setText(letter);searched++;numberGuess.add(count);}
            // The tile index advances after the comparison, so a hit on this character uses this
            // letter's own index.
            if(item!=' ') {count++;}
        }

        return searched;
    }

    /**
     * Handles a tap on the guessing keyboard. A consonant is accepted only after a paying spin,
     * when isLetterLock is false. A vowel can be bought for 300 of the current player's round
     * points whatever the lock. A consonant hit scores pointsLast per revealed tile and ends the
     * round once every tile is shown. A miss passes the turn back to the wheel.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Ignored until SetSentence has laid out a phrase, and ignored again after the round
            // ends.
            if(gameStart==1) {
                boolean isVowel=false;
                boolean winPoints=false;

                gamesActive=1;

                int searched=0;

                Button button=((Button) v);
                String content=button.getText().toString();

                // Consonant after a spin: the key is disabled so it cannot be picked twice. The
                // lock is set again, so the next consonant needs a new spin.
                if(!isLetterLock && !Contains(vowels,content))
                {
                    button.setEnabled(false);
                    button.setTextColor(Color.GRAY);
                    searched=SearchLetter(content);
                    isLetterLock=true;
                    Button wheelButton=(Button)findViewById(R.id.WheelButton);
                    wheelButton.setVisibility(View.VISIBLE);
                    winPoints=true;
                }
                else if (isLetterLock && !Contains(vowels, content)){
                        // Consonant without a spin: only a dialog is shown, and no state changes.
                        isVowel=false;

                        AlertDialog.Builder messageBox = new AlertDialog.Builder(TwoActivity.this);
                        messageBox.setTitle("");
                        messageBox.setMessage(getResources().getString(R.string.buyVowelText));
                        messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        AlertDialog dlg = messageBox.create();
                        dlg.show();
                }
                else if(Contains(vowels,content))
                {
                    // Vowel purchase: temp holds the current player's round score, chosen by the
                    // turn preference.
                    int temp=0;
                    isVowel=true;

                    if(preferences.getInt("turn",1)==1) {temp=pointsRound1;}else{temp=pointsRound2;}

                    // Below 300 the purchase is refused with a dialog, and the key stays usable.
                    if(temp<300) {
                        AlertDialog.Builder messageBox = new AlertDialog.Builder(TwoActivity.this);
                        messageBox.setTitle("");
                        messageBox.setMessage(getResources().getString(R.string.vowelError));
                        messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        AlertDialog dlg = messageBox.create();
                        dlg.show();

                    }else {

                        // Example: a round score of 1200 becomes 900. The key is then handled like
                        // a consonant pick, but the hit adds no points.
                        if(preferences.getInt("turn",1)==1) {pointsRound1=pointsRound1-300;}
                        else{pointsRound2=pointsRound2-300;}

                        TextView player1Text = (TextView) findViewById(R.id.Player1RoundScore);
                        player1Text.setText(String.valueOf(pointsRound1));

                        TextView player2Text = (TextView) findViewById(R.id.Player2RoundScore);
                        player2Text.setText(String.valueOf(pointsRound2));

                        button.setEnabled(false);
                        button.setTextColor(Color.GRAY);
                        searched=SearchLetter(content);
                        isLetterLock=true;
                        Button wheelButton=(Button)findViewById(R.id.WheelButton);
                        wheelButton.setVisibility(View.VISIBLE);
                        winPoints=true;
                    }
                }

                // searched counts tiles revealed by this pick. winPoints marks that a pick was
                // actually made, rather than refused by a dialog.
                if(searched>0 && winPoints) {

                    Button answerButton=(Button)findViewById(R.id.AnswerButton);
                    answerButton.setVisibility(View.VISIBLE);
                    howMany=howMany+searched;

                    String comm=" "+getResources().getString(R.string.twoText);
                    // oneText is used for a single hit and twoText for more than one.
                    if(searched==1){comm=" "+getResources().getString(R.string.oneText);}

                    TextView lastMoney=(TextView)findViewById(R.id.LastMoney);
                    lastMoney.setText(getResources().getString(R.string.letterText)+" '"+content+"' "+getResources().getString(R.string.containsLetterText)+" "+String.valueOf(searched)+comm);

                    if(!isVowel) {

                        if(preferences.getInt("turn",1)==1) {
                            // Example: a spin of 500 and a consonant found 3 times add 1500 to the
                            // round score.
                            pointsRound1 = pointsRound1 + pointsLast * searched;
                            TextView player1Text = (TextView) findViewById(R.id.Player1RoundScore);
                            player1Text.setText(String.valueOf(pointsRound1));
                        }
                        else{
                            pointsRound2 = pointsRound2 + pointsLast * searched;
                            TextView player2Text = (TextView) findViewById(R.id.Player2RoundScore);
                            player2Text.setText(String.valueOf(pointsRound2));
                        }
                    }

                    // The sound plays only when the flag stored under SOUND equals 1, which is the
                    // default.
                    if (preferences.getInt(SOUND, 1) == 1) {
                        if (mp != null) {
                            mp.reset();
                            mp.release();
                        }

                        mp = MediaPlayer.create(TwoActivity.this, R.raw.successletter);
                        mp.start();
                    }

                    // Every tile is now revealed, so letter input stops and the current player
                    // banks the round score.
                    if(howMany==letterCount)
                    {
                        gameStart=0;
                        gamesActive=0;
                        lockTimer=true;

                        if(preferences.getInt("turn",1)==1) {

                            // A negative round score is banked as 0, so winning a round never
                            // lowers the total.
                            if(pointsRound1<0)pointsRound1=0;

                            int point=preferences.getInt("points1",0);
                            point=point+pointsRound1;

                            SharedPreferences.Editor preferencesEditor=preferences.edit();
                            preferencesEditor.putInt("points1", point);
                            preferencesEditor.commit();

                            // The turn is stored for the other player before the results appear,
                            // so the next round starts with them.
                            playerTurn=2;

                            preferencesEditor = preferences.edit();
                            preferencesEditor.putInt("turn",2);
                            preferencesEditor.commit();

                            if (preferences.getInt(SOUND, 1) == 1) {
                                if (mp != null) {
                                    mp.reset();
                                    mp.release();
                                }

                                mp = MediaPlayer.create(TwoActivity.this, R.raw.clap);
                                mp.start();
                            }

                            message1=name1+getResources().getString(R.string.twoPlayerswin);
                            message2=getResources().getString(R.string.pointsText)+" "+pointsRound1;

                            // message1 and message2 must be set before this call, because
                            // CreateForm may run immediately.
                            isShowAd();
                        }
                        else{

                            if(pointsRound2<0)pointsRound2=0;

                            int point=preferences.getInt("points2",0);
                            point=point+pointsRound2;

                            SharedPreferences.Editor preferencesEditor=preferences.edit();
                            preferencesEditor.putInt("points2", point);
                            preferencesEditor.commit();

                            playerTurn=1;
                            preferencesEditor=preferences.edit();
                            preferencesEditor.putInt("turn",1);
                            preferencesEditor.commit();

                            if (preferences.getInt(SOUND, 1) == 1) {
                                if (mp != null) {
                                    mp.reset();
                                    mp.release();
                                }

                                mp = MediaPlayer.create(TwoActivity.this, R.raw.clap);
                                mp.start();
                            }

                            message1=name2+getResources().getString(R.string.twoPlayerswin);
                            message2=getResources().getString(R.string.pointsText)+" "+pointsRound2;

                            isShowAd();
                        }
                    }
                }

                // Miss: the turn passes to the other player and play returns to the wheel.
                if(searched==0 && winPoints){

                    TextView lastMoney=(TextView)findViewById(R.id.LastMoney);
                    lastMoney.setText(getResources().getString(R.string.letterError)+" '"+content+"' "+getResources().getString(R.string.letterError2));

                    Button wheelButton=(Button)findViewById(R.id.WheelButton);
                    wheelButton.setVisibility(View.GONE);

                    Button answerButton=(Button)findViewById(R.id.AnswerButton);
                    answerButton.setVisibility(View.GONE);

                    LinearLayout wheelPanel=(LinearLayout)findViewById(R.id.WheelPanel);
                    wheelPanel.setVisibility(View.VISIBLE);

                    LinearLayout lettersPanel=(LinearLayout)findViewById(R.id.LettersPanel);
                    lettersPanel.setVisibility(View.GONE);

                    TextView textView=(TextView)findViewById(R.id.WheelText);
                    textView.setVisibility(View.VISIBLE);

                    // Unlocking the wheel lets the next player spin straight away.
                    lockWheel=false;

                    if (preferences.getInt(SOUND, 1) == 1) {
                        if (mp != null) {
                            mp.reset();
                            mp.release();
                        }

                        mp = MediaPlayer.create(TwoActivity.this, R.raw.error);
                        mp.start();
                    }

                    int res3 =getResources().getIdentifier("kropa", "drawable", "betis.rodarodapt");
                    Drawable drawable3 = getResources().getDrawable(res3);
                    Bitmap bm3 = ((BitmapDrawable) drawable3).getBitmap();

                    // Here the marker size comes from the screen width. For example, 720 px gives
                    // (720-100)/20 = 31 px, which can differ from the size set in onCreate.
                    int i1=measuredWidth-100;

                    Bitmap sbm3 = Bitmap.createScaledBitmap(bm3, i1/20, i1/20,true);

                    // Flips the stored turn and moves the highlight and the marker to the other
                    // player, resetting the previous name to white.
                    if(preferences.getInt("turn",1)==1) {

                        SharedPreferences.Editor preferencesEditor=preferences.edit();
                        preferencesEditor.putInt("turn",2);
                        preferencesEditor.commit();

                        TextView player2Text=(TextView)findViewById(R.id.Player2Name);
                        player2Text.setTextAppearance(TwoActivity.this,R.style.CustomColorTextBlock);
                        TextView player1Text=(TextView)findViewById(R.id.Player1Name);
                        player1Text.setTextColor(Color.WHITE);
                        ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
                        turnImage.setImageBitmap(null);
                        ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
                        turnImage2.setImageBitmap(sbm3);
                    }
                    else{

                        SharedPreferences.Editor preferencesEditor=preferences.edit();
                        preferencesEditor.putInt("turn",1);
                        preferencesEditor.commit();

                        TextView player1Text=(TextView)findViewById(R.id.Player1Name);
                        player1Text.setTextAppearance(TwoActivity.this,R.style.CustomColorTextBlock);
                        TextView player2Text=(TextView)findViewById(R.id.Player2Name);
                        player2Text.setTextColor(Color.WHITE);
                        ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
                        turnImage.setImageBitmap(sbm3);
                        ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
                        turnImage2.setImageBitmap(null);
                    }

                }
            }
        }
    };

    /**
     * Handles a tap on the typing keyboard in answer mode. It writes the letter into the current
     * hidden tile, appends it to phraseAnswer, and moves on to the next hidden tile.
     */
    private View.OnClickListener buttonListener2 = new View.OnClickListener() {
        public void onClick(View v) {

            // Once letterNumberCurrent reaches buttons.length every hidden tile is filled, and
            // further taps are ignored.
            if(letterNumberCurrent<buttons.length) {

                answerCount++;

                Button button=((Button) v);
                String content=button.getText().toString();

                phraseAnswer=phraseAnswer+content;
                buttons[letterNumberCurrent].setText(content);

                // move on to the next position that is still blank
                int count=letterNumberCurrent+1;

                // Example: word CASA with A revealed gives phrase " A A". Typing C fills tile 0,
                // skips tile 1 and stops at 2. Typing S fills tile 2 and runs on to 4, the end.
                while(count<phrase.length() && phrase.charAt(count)!=' ')
                {
                    count++;
                }

                letterNumberCurrent=count;

                Button backButton=(Button)findViewById(R.id.BackButton);
                backButton.setEnabled(true);
            }
        }
    };

    /**
     * Spins the wheel 800 to 1799 degrees past its current angle over five seconds. When the
     * animation ends, the segment at rot decides the outcome. A zero value clears a positive round
     * score and passes the turn. Any other value is kept in pointsLast and opens the guessing
     * keyboard.
     */
    public void wheelClick(View v)
    {

        if (!lockWheel) {

            if (preferences.getInt(SOUND, 1) == 1) {
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }

                mp = MediaPlayer.create(TwoActivity.this, R.raw.wheel);
                mp.start();
            }

            // The wheel is locked before the animation starts, so further taps cannot start a
            // second spin.
            lockWheel=true;

            int r=random.nextInt(1000);
            int angle=r+800;

            ImageView img=(ImageView)findViewById(R.id.image);

            // Rotates about the image centre (0.5, 0.5 relative). Starting from rot continues from
            // where the previous spin left the image.
            RotateAnimation rotate = new RotateAnimation(rot, rot+angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            rotate.setDuration(5000);
            rotate.setInterpolator(new DecelerateInterpolator(2));
            // Fill-after keeps the wheel at its final angle instead of snapping back when the
            // animation ends.
            rotate.setFillEnabled(true);
            rotate.setFillAfter(true);
            // rot is advanced now, so the end callback reads the final angle. Example: rot 100 and
            // r 500 give angle 1300 and rot 1400. That is 320 mod 360, inside segment 306-323,
            // which is worth 100.
            rot=rot+angle;

            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    int id=0;

                    // If no segment matches, id stays 0 and takes the same branch as the zero
                    // segment.
                    if (GetMoneyUnderPointer() != null) {
                        id=GetMoneyUnderPointer().getPoints();
                    }

                    int res3 =getResources().getIdentifier("kropa", "drawable", "betis.rodarodapt");
                    Drawable drawable3 = getResources().getDrawable(res3);
                    Bitmap bm3 = ((BitmapDrawable) drawable3).getBitmap();

                    int i1=measuredWidth-100;

                    Bitmap sbm3 = Bitmap.createScaledBitmap(bm3, i1/20, i1/20,true);

                    // Zero-value spin: shows bankrutText and clears a positive round score,
                    // leaving a negative one as it is. It then passes the turn and unlocks the
                    // wheel for the other player.
                    if(id==0) {

                        TextView lastMoney=(TextView)findViewById(R.id.LastMoney);
                        lastMoney.setText(R.string.bankrutText);

                        if(preferences.getInt("turn",1)==1) {

                            if(pointsRound1>0)pointsRound1=0;

                            TextView moneyRound=(TextView)findViewById(R.id.Player1RoundScore);
                            moneyRound.setText(String.valueOf(pointsRound1));

                            SharedPreferences.Editor preferencesEditor=preferences.edit();
                            preferencesEditor.putInt("turn",2);
                            preferencesEditor.commit();

                            TextView player2Text=(TextView)findViewById(R.id.Player2Name);
                            player2Text.setTextAppearance(TwoActivity.this,R.style.CustomColorTextBlock);
                            TextView player1Text=(TextView)findViewById(R.id.Player1Name);
                            player1Text.setTextColor(Color.WHITE);
                            ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
                            turnImage.setImageBitmap(null);
                            ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
                            turnImage2.setImageBitmap(sbm3);
                        }
                        else{

                            if(pointsRound2>0)pointsRound2=0;

                            TextView moneyRound=(TextView)findViewById(R.id.Player2RoundScore);
                            moneyRound.setText(String.valueOf(pointsRound2));

                            SharedPreferences.Editor preferencesEditor=preferences.edit();
                            preferencesEditor.putInt("turn",1);
                            preferencesEditor.commit();

                            TextView player1Text=(TextView)findViewById(R.id.Player1Name);
                            player1Text.setTextAppearance(TwoActivity.this,R.style.CustomColorTextBlock);
                            TextView player2Text=(TextView)findViewById(R.id.Player2Name);
                            player2Text.setTextColor(Color.WHITE);
                            ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
                            turnImage.setImageBitmap(sbm3);
                            ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
                            turnImage2.setImageBitmap(null);
                        }

                        lockWheel=false;

                        if (preferences.getInt(SOUND, 1) == 1) {
                            if (mp != null) {
                                mp.reset();
                                mp.release();
                            }

                            mp = MediaPlayer.create(TwoActivity.this, R.raw.error);
                            mp.start();
                        }
                    } else {

                        TextView textView=(TextView)findViewById(R.id.LastMoney);
                        textView.setText(String.valueOf(id));
                        // A paying spin allows one consonant pick. lockWheel stays set, so the
                        // wheel cannot spin again before a letter pick, wheelButtonClick or an
                        // answer.
                        isLetterLock=false;

                        LinearLayout lettersPanel=(LinearLayout)findViewById(R.id.LettersPanel);
                        lettersPanel.setVisibility(View.VISIBLE);

                        textView=(TextView)findViewById(R.id.WheelText);
                        textView.setVisibility(View.GONE);

                        LinearLayout wheelPanel=(LinearLayout)findViewById(R.id.WheelPanel);
                        wheelPanel.setVisibility(View.GONE);

                        Button buttonP=(Button)findViewById(R.id.AnswerButton);
                        buttonP.setVisibility(View.VISIBLE);
                    }

                    // pointsLast is set in both branches, and after a zero spin it is 0.
                    if(GetMoneyUnderPointer()!=null)
                    {
                        pointsLast=GetMoneyUnderPointer().getPoints();
                    }

                    // Folding rot into 0..359 keeps the next animation's start angle small while
                    // it looks the same on screen.
                    rot=rot%360;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            img.startAnimation(rotate);
        }
    }

    /**
     * Returns the first segment whose inclusive start..end range contains rot mod 360, or null if
     * none does. With the ranges built in onCreate, every degree from 0 to 359 matches exactly one
     * segment.
     */
    private Money GetMoneyUnderPointer()
    {
        Money temp=null;
        int temprot=rot%360;

        for(int k=0;k<moneys.size();k++)
        {
            Money m=moneys.get(k);
            if(m.getStartAngle()<=temprot && m.getEndAngle()>=temprot)
            {
                temp=m;
                break;
            }
        }

        return temp;
    }

    /**
     * Linear search of tab; returns true as soon as an element matches item and false if the loop
     * finishes without a match.
     */
    private boolean Contains(String[] tab,String item)
    {
        boolean z=false;

        for(int i=0;i<tab.length;i++)
        {
            if(tab[i]==item){z=true; return z;}
        }

        return z;
    }


    /**
     * Lets the current player leave the keyboard and spin again. It shows the wheel panel, hides
     * the letter and answer buttons and unlocks the wheel, without changing the turn.
     */
    public void wheelButtonClick(View v)
    {
        LinearLayout lettersPanel=(LinearLayout)findViewById(R.id.LettersPanel);
        lettersPanel.setVisibility(View.GONE);

        LinearLayout wheelPanel=(LinearLayout)findViewById(R.id.WheelPanel);
        wheelPanel.setVisibility(View.VISIBLE);

        TextView textView=(TextView)findViewById(R.id.WheelText);
        textView.setVisibility(View.VISIBLE);

        Button wheelButton=(Button)findViewById(R.id.WheelButton);
        wheelButton.setVisibility(View.GONE);

        Button answerButton=(Button)findViewById(R.id.AnswerButton);
        answerButton.setVisibility(View.GONE);

        lockWheel=false;
    }


    /**
     * Opens answer mode by swapping in the typing keyboard with its OK and back buttons. It
     * snapshots the tile texts into phrase and points letterNumberCurrent at the first hidden
     * tile.
     */
    public void answerButtonClick(View v)
    {
        LinearLayout lettersPanel=(LinearLayout)findViewById(R.id.LettersPanel);
        lettersPanel.setVisibility(View.GONE);

        LinearLayout lettersPanel2=(LinearLayout)findViewById(R.id.LettersPanel2);
        lettersPanel2.setVisibility(View.VISIBLE);

        Button answerButton=(Button)findViewById(R.id.AnswerButton);
        answerButton.setVisibility(View.GONE);

        Button okAnswerButton=(Button)findViewById(R.id.OKAnswerButton);
        okAnswerButton.setVisibility(View.VISIBLE);

        Button backButton=(Button)findViewById(R.id.BackButton);
        backButton.setVisibility(View.VISIBLE);

        Button wheelButton=(Button)findViewById(R.id.WheelButton);
        wheelButton.setVisibility(View.GONE);

        TextView lastMoney=(TextView)findViewById(R.id.LastMoney);
        lastMoney.setText(R.string.answerMessage);

        letterNumberCurrent=0;
        phrase="";
        int count=0;

        // Each tile adds one character: its revealed letter, or the space that marks it hidden.
        for(int i=0;i<buttons.length;i++)
        {
            phrase+=buttons[i].getText().toString();
        }

        // Scans forward to the first hidden tile. The scan relies on at least one tile still
        // showing a space.
        char item=phrase.charAt(count);

        while(item!=' ')
        {
            count++;
            item=phrase.charAt(count);
        }

        letterNumberCurrent=count;
        phraseAnswer="";
    }

    /**
     * Checks the typed answer. A correct answer ends the round, banking the round score (clamped
     * at 0) plus 1000 and passing the turn. A wrong answer restores the board, takes 1000 from the
     * round score, passes the turn and returns to the wheel.
     */
    public void okAnswerButtonClick(View v)
    {
        Button okAnswerButton=(Button)findViewById(R.id.OKAnswerButton);
        okAnswerButton.setVisibility(View.GONE);

        Button backButton=(Button)findViewById(R.id.BackButton);
        backButton.setVisibility(View.GONE);

        LinearLayout lettersPanel2=(LinearLayout)findViewById(R.id.LettersPanel2);
        lettersPanel2.setVisibility(View.GONE);

        // The answer controls are hidden first, whichever way the check goes.
        if(CheckPhrase()==1)
        {
            gameStart=0;
            gamesActive=0;
            lockTimer=true;

            if(preferences.getInt("turn",1)==1) {

                if(pointsRound1<0)pointsRound1=0;

                int point=preferences.getInt("points1",0);
                point=point+pointsRound1;

                SharedPreferences.Editor preferencesEditor=preferences.edit();
                // Example: a round score of 300 and a stored total of 2000 give 2000 + 300 + 1000
                // = 3300.
                preferencesEditor.putInt("points1", point + 1000);
                preferencesEditor.commit();

                playerTurn=2;

                preferencesEditor = preferences.edit();
                preferencesEditor.putInt("turn",2);
                preferencesEditor.commit();

                if (preferences.getInt(SOUND, 1) == 1) {
                    if (mp != null) {
                        mp.reset();
                        mp.release();
                    }

                    mp = MediaPlayer.create(TwoActivity.this, R.raw.clap);
                    mp.start();
                }


                message1=name1+getResources().getString(R.string.twoPlayerswin);
                // The result text shows the round score and the 1000 bonus separately.
                message2=getResources().getString(R.string.pointsText)+" "+pointsRound1+"\n"+getResources().getString(R.string.bonusText)+" 1000";
                isShowAd();
            }
            else{

                if(pointsRound2<0)pointsRound2=0;

                int point=preferences.getInt("points2",0);
                point=point+pointsRound2;

                SharedPreferences.Editor preferencesEditor=preferences.edit();
                preferencesEditor.putInt("points2", point + 1000);
                preferencesEditor.commit();

                playerTurn=1;
                preferencesEditor=preferences.edit();
                preferencesEditor.putInt("turn",1);
                preferencesEditor.commit();

                if (preferences.getInt(SOUND, 1) == 1) {
                    if (mp != null) {
                        mp.reset();
                        mp.release();
                    }

                    mp = MediaPlayer.create(TwoActivity.this, R.raw.clap);
                    mp.start();
                }

                message1=name2+getResources().getString(R.string.twoPlayerswin);
                message2=getResources().getString(R.string.pointsText)+" "+pointsRound2+"\nBonus: 1000";
                isShowAd();
            }
        }
        else{
            // Removes the typed letters, leaving only the tiles revealed by guesses.
            UndoPhrase();

            int res3 =getResources().getIdentifier("kropa", "drawable", "betis.rodarodapt");
            Drawable drawable3 = getResources().getDrawable(res3);
            Bitmap bm3 = ((BitmapDrawable) drawable3).getBitmap();

            int i1=measuredWidth-100;

            Bitmap sbm3 = Bitmap.createScaledBitmap(bm3, i1/20, i1/20,true);

            if(preferences.getInt("turn",1)==1) {

                // The penalty can push the round score below zero; for example, 400 becomes -600.
                // A later win banks such a score as 0.
                pointsRound1=pointsRound1-1000;
                TextView scoreText=(TextView)findViewById(R.id.Player1RoundScore);
                scoreText.setText(String.valueOf(pointsRound1));

                SharedPreferences.Editor preferencesEditor=preferences.edit();
                preferencesEditor.putInt("turn",2);
                preferencesEditor.commit();

                TextView player2Text=(TextView)findViewById(R.id.Player2Name);
                player2Text.setTextAppearance(this,R.style.CustomColorTextBlock);
                TextView player1Text=(TextView)findViewById(R.id.Player1Name);
                player1Text.setTextColor(Color.WHITE);
                ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
                turnImage.setImageBitmap(null);
                ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
                turnImage2.setImageBitmap(sbm3);
            }
            else{

                pointsRound2=pointsRound2-1000;
                TextView scoreText=(TextView)findViewById(R.id.Player2RoundScore);
                scoreText.setText(String.valueOf(pointsRound2));

                SharedPreferences.Editor preferencesEditor=preferences.edit();
                preferencesEditor.putInt("turn",1);
                preferencesEditor.commit();

                TextView player1Text=(TextView)findViewById(R.id.Player1Name);
                player1Text.setTextAppearance(this,R.style.CustomColorTextBlock);
                TextView player2Text=(TextView)findViewById(R.id.Player2Name);
                player2Text.setTextColor(Color.WHITE);
                ImageView turnImage=(ImageView)findViewById(R.id.TurnImage);
                turnImage.setImageBitmap(sbm3);
                ImageView turnImage2=(ImageView)findViewById(R.id.TurnImage2);
                turnImage2.setImageBitmap(null);
            }

            if (preferences.getInt(SOUND, 1) == 1) {
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }

                mp = MediaPlayer.create(TwoActivity.this, R.raw.error);
                mp.start();
            }

            AlertDialog.Builder messageBox = new AlertDialog.Builder(TwoActivity.this);
            messageBox.setTitle(getResources().getString(R.string.answerError));
            messageBox.setMessage(getResources().getString(R.string.answerError2));
            messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dlg = messageBox.create();
            dlg.show();

            // Returns to the wheel for the other player, with spinning unlocked.
            LinearLayout wheelPanel=(LinearLayout)findViewById(R.id.WheelPanel);
            wheelPanel.setVisibility(View.VISIBLE);

            TextView textView=(TextView)findViewById(R.id.WheelText);
            textView.setVisibility(View.VISIBLE);

            Button wheelButton=(Button)findViewById(R.id.WheelButton);
            wheelButton.setVisibility(View.GONE);

            lockWheel=false;

            TextView lastMoney=(TextView)findViewById(R.id.LastMoney);
            lastMoney.setText("");
        }
    }

    /**
     * Compares the typed letters with the phrase and returns 1 on a full match, 0 otherwise. count
     * is the letter-only tile index and count2 the next typed letter. Tiles revealed when answer
     * mode opened are skipped, and each hidden tile must match the next typed letter, with plain
     * vowels and C matching their accented forms. Example: word PÃO with Ã revealed gives phrase "
     * Ã ", and typing PO returns 1.
     */
    private int CheckPhrase()
    {
        int i=0;
        int count=0;
        int count2=0;

        for(int i1=0;i1<word.length();i1++) {
            char item = word.charAt(i1);

            // If phrase is shorter than the tile index, there is no snapshot character to compare,
            // and the answer counts as wrong.
            if(phrase.length()<=count)
            {
                i=0;
                return i;
            }
            else {
                if (item != ' ') {

                    if (phrase.charAt(count) == ' ') {

                        // Fewer typed letters than hidden tiles counts as a wrong answer.
                        if(phraseAnswer.length()<=count2)
                        {
                            i=0;
                            return i;
                        }

                        String letter=String.valueOf(phraseAnswer.charAt(count2));

                        if (letter.charAt(0) == 'A') {
                            if (item == 'A' || item == 'À' || item == 'Á' || item == 'Â' || item == 'Ã') {
                                count2++;
                            } else {
                                i = 0;
                                return i;
                            }
                        } else if (letter.charAt(0) == 'E') {
                            if (item == 'E' || item == 'É' || item == 'Ê') {
                                count2++;
                            } else {
                                i = 0;
                                return i;
                            }
                        } else if (letter.charAt(0) == 'I') {
                            if (item == 'I' || item == 'Í') {
                                count2++;
                            } else {
                                i = 0;
                                return i;
                            }
                        } else if (letter.charAt(0) == 'O') {
                            if (item == 'O' || item == 'Ó' || item == 'Ô' || item == 'Õ') {
                                count2++;
                            } else {
                                i = 0;
                                return i;
                            }
                        } else if (letter.charAt(0) == 'U') {
                            if (item == 'U' || item == 'Ú' || item == 'Ü') {
                                count2++;
                            } else {
                                i = 0;
                                return i;
                            }
                        } else if (letter.charAt(0) == 'C') {
                            if (item == 'C' || item == 'Ç') {
                                count2++;
                            } else {
                                i = 0;
                                return i;
                            }
                        } else if (letter.charAt(0) == item) {
                            count2++;
                        } else {
                            i = 0;
                            return i;
                        }
                    }
                }
            }

            // Only letters advance the tile index, which keeps count aligned with phrase and
            // buttons.
            if(item!=' ') {count++;}
        }

        i=1;

        return i;
    }

    /**
     * Puts the board back to its state before answering. Tiles whose index is in numberGuess show
     * their letter again and all others are blanked. answerCount becomes 0, so backButtonClick has
     * nothing left to undo.
     */
    private void UndoPhrase()
    {
        int count=0;

        for(int i=0;i<word.length();i++) {
            char item = word.charAt(i);

            if(item!=' ') {
                if(numberGuess.contains(count)){
                    buttons[count].setText(String.valueOf(item));
                }else{
                    buttons[count].setText(" ");
                }
            }
            else
            {
                // At a space, count already points at the next letter tile, and the next iteration
                // writes that tile again.
                buttons[count].setText(" ");
            }

            if(item!=' ') {count++;}
        }

        answerCount=0;
    }


    /**
     * Removes the last typed letter. It steps back from letterNumberCurrent to the previous hidden
     * tile, stopping at tile 0, blanks that tile and makes it current again.
     */
    public void backButtonClick(View v)
    {
        if(answerCount>0) {

            phraseAnswer = phraseAnswer.substring(0, phraseAnswer.length() - 1);
            letterNumberCurrent--;

            int count = letterNumberCurrent;

            // Example: phrase " A A" after typing C and S leaves current at 4. Back steps to 3
            // ('A') and stops at 2 (a space), so tile 2 is blanked. The next back goes to 1 and
            // then 0, where the loop ends.
            while (count > 0)
            {
                char item = phrase.charAt(count);

                if (item != ' ')
                {
                    count--;
                }else break;
            }

            buttons[count].setText(" ");
            letterNumberCurrent = count;
            answerCount--;

            Button backButton=(Button)findViewById(R.id.BackButton);

            // With nothing left to undo, the back button is disabled.
            if(answerCount == 0)
            {
                backButton.setEnabled(false);
            }
        }
    }

    /**
     * Releases the sound player so it is not held after the activity is destroyed.
     */
    @Override
    protected void onDestroy(){
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Back asks for confirmation first. Yes returns to MainActivity and finishes this activity,
     * losing the unbanked round scores; no just closes the dialog.
     */
    @Override
    public void onBackPressed(){
        AlertDialog.Builder messageBox = new AlertDialog.Builder(this);
        messageBox.setTitle(getResources().getString(R.string.endQuestion));
        messageBox.setMessage(getResources().getString(R.string.endQuestion2));
        messageBox.setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent myIntent = new Intent(TwoActivity.this, MainActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(myIntent, 0);

                finish();
            }
        });

        messageBox.setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dlg = messageBox.create();
        dlg.show();
    }
}
