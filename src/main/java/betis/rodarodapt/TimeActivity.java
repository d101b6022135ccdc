/*
 * Plays one timed round of a wheel-and-phrase guessing game. onCreate sizes views from the screen,
 * builds twenty 18-degree wheel sectors, starts a one-second countdown from 03:00 and calls
 * NewGame, which builds two letter keyboards and has SetSentence lay out a random phrase from a
 * category asset as tiles. Play then cycles through wheelClick, whose landing sector sets
 * pointsLast, shifts the clock or zeroes round points; buttonListener, which guesses a consonant
 * or buys a vowel through SearchLetter; and the answer path that ends in okAnswerButtonClick and
 * CheckPhrase. Winning or running out of time updates SharedPreferences counters and the ranking,
 * then isShowAd shows the result panel.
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
import android.view.ViewGroup;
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
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance holds one round. NewGame is called only from onCreate, so NewGameClick starts a
 * fresh activity instead of resetting fields in place. Game state is changed on the UI thread,
 * since the timer thread only posts Timer_Tick there through runOnUiThread.
 */
public class TimeActivity extends Activity {

    /**
     * Current phrase, trimmed and upper-cased in SetSentence; each non-space character maps in
     * order to one entry of buttons, and spaces map to none.
     */
    String word = null;
    /**
     * Indices into buttons of tiles uncovered by letter guesses in SearchLetter; UndoPhrase reads
     * it to restore exactly those letters after a wrong full answer.
     */
    ArrayList<Integer> numberGuess = new ArrayList<Integer>();
    /**
     * Number of letter (non-space) tiles placed by SetSentence, equal to buttons.length once
     * layout ends; a win by guessing is detected when howMany reaches it.
     */
    int letterCount = 0;
    /**
     * Text views, one per letter tile in phrase order, each holding a single character: a space
     * while hidden, otherwise the shown letter. answerButtonClick builds phrase from them and
     * relies on that one-character rule to keep phrase indices equal to buttons indices.
     */
    TextView[] buttons;
    /**
     * rowCount counts layout units in the current tile row, two per tile, so 26 units fill one
     * 13-tile row; row is the 1-based row (1 to 4) the next tile goes into.
     */
    int rowCount = 0;
    int row = 1;
    /**
     * Total wheel rotation in degrees; wheelClick adds the spin angle when the spin starts, and
     * onAnimationEnd reduces it modulo 360 so GetMoneyUnderPointer and the next spin start from
     * the visible angle.
     */
    int rot = 0;


    /**
     * Countdown state: timeCount holds seconds (0 to 59) and minuteCount minutes, so the clock
     * starts at 03:00; wheel sectors can add or remove a minute.
     */
    int timeCount = 0;
    int minuteCount = 3;
    int hourCount =0;
    int x;
    int y;
    int countSec = 0;
    int seconds = 0;
    /**
     * lockWheel blocks wheelClick while a spin runs and while a landed money value waits for a
     * letter guess.
     */
    boolean lockWheel = false;
    /**
     * Once set at the end of a round, Timer_Tick stops changing the clock, including for ticks
     * already queued on the UI thread.
     */
    boolean lockTimer = false;

    String message2 = "";

    /**
     * Tile containers per display row: row 1 fills listb0, row 2 listb1, row 3 listb2, row 4
     * listb3. SetSentence may shift them one row down before adding them to the four sentence
     * panels.
     */
    ArrayList<RelativeLayout> listb1 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb2 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb3 = new ArrayList<RelativeLayout>();
    ArrayList<RelativeLayout> listb0 = new ArrayList<RelativeLayout>();

    Random random = new Random();
    /**
     * Points value of each wheel sector in order, set in onCreate. The values 1, -1 and 0 are
     * handled specially in onAnimationEnd (add a minute, remove a minute, zero round points); any
     * other value is the reward per uncovered tile.
     */
    List<Integer> points;
    /**
     * Positions of A, E, I, O and U inside letters, used in NewGame to colour those buttons of the
     * first keyboard yellow.
     */
    List<Integer> vowelList = Arrays.asList(
            0,4,8,14,20
    );

    /**
     * Set to 1 by SetSentence once the phrase is laid out and back to 0 by NewGame and on a win;
     * buttonListener ignores taps while it is 0, including when the category asset could not be
     * opened.
     */
    int gameStart = 0;
    int gamesActive = 0;
    /**
     * Running count of letter tiles uncovered by guesses; the round is won when it equals
     * letterCount. Each guessing button is disabled after an accepted guess, so no tile is counted
     * twice.
     */
    int howMany = 0;
    int state = 0;
    /**
     * True while consonants may not be guessed; onAnimationEnd clears it when the wheel lands on a
     * money value, and any accepted guess sets it again.
     */
    boolean isLetterLock = true;

    /**
     * Lines of the chosen category file, read by SetSentence; the phrase is one line picked at
     * random.
     */
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<Word> words = new ArrayList<Word>();
    ArrayList<Money> moneys = new ArrayList<Money>();
    /**
     * pointsRound is this round's score: consonant hits add to it, a vowel costs 300, a wrong full
     * answer costs 1000, a 0 sector resets a positive score to 0, and a negative score is saved as
     * 0. pointsTotal only displays the saved total.
     */
    int pointsRound = 0;
    int pointsTotal = 0;
    /**
     * Value of the last sector the wheel stopped on; a correct consonant adds pointsLast times the
     * number of tiles it uncovers.
     */
    int pointsLast = 0;
    public boolean openExitMessage = false;
    public boolean  cancelExitMessage = false;

    /**
     * Number of letters typed in answer mode; backButtonClick steps back only while it is above
     * zero and disables its button at zero, and UndoPhrase resets it.
     */
    public  int answerCount = 0;
    /**
     * Index into buttons and phrase of the blank tile the next typed answer letter goes into; it
     * equals buttons.length once no blank is left, which makes buttonListener2 ignore further
     * letters.
     */
    int letterNumberCurrent = 0;
    /**
     * Snapshot of all tile texts taken when answer mode starts, one character per letter tile with
     * a space marking a blank; buttonListener2, backButtonClick and CheckPhrase use it to know
     * which tiles were blank.
     */
    String phrase ="";
    /**
     * Letters typed in answer mode, in the order of the blank tiles they fill; CheckPhrase
     * compares them blank by blank with word.
     */
    String phraseAnswer = "";

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * letterSize and letterSize2 are the width and height of each keyboard button and buttonSize
     * the side of each phrase tile, all set in onCreate from the screen size.
     */
    private int letterSize = 0;
    private int letterSize2 = 0;
    private int buttonSize = 0;

    /**
     * One player reused for every sound effect; each play resets and releases the previous player
     * before creating a new one, and onDestroy releases the last one.
     */
    MediaPlayer mp = null;

    /**
     * Name of the SharedPreferences file and also the key inside it for the sound switch, where 1
     * (the default) means sounds play.
     */
    private static final String SOUND = "sound";

    /**
     * Title and body for the end-of-round panel; they must be set before isShowAd, because
     * CreateForm may run at once or later when the ad closes.
     */
    String message1 = "";
    String[] letters;
    String[] vowels;

    InterstitialAd mInterstitialAd;
    private SharedPreferences preferences;

    /**
     * Decides whether the end-of-round panel is preceded by an ad, using the saved counter
     * adnumber (default 1). With 1 it writes 2 and shows the panel at once; with 2 it goes to
     * showAdM, which resets the counter to 1 only when an ad is actually shown. So ads come at
     * most every second round end, and an ad that was not ready is tried again at the next one.
     */
    public void isShowAd() {
        int number = preferences.getInt("adnumber", 1);
        if(number % 2 != 0 && number <= 2) {
            number++;
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("adnumber", number);
            preferencesEditor.commit();
            CreateForm();
        } else
        {
            showAdM();
        }
    }

    /**
     * Shows the loaded interstitial, whose listener from onCreate calls CreateForm when it closes;
     * if none is loaded it shows the panel directly and leaves the counter at its value.
     */
    public void showAdM() {
        if (mInterstitialAd.isLoaded()) {
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("adnumber", 1);
            preferencesEditor.commit();
            mInterstitialAd.show();
        } else {
            CreateForm();
        }
    }

    /**
     * Starts loading an ad with a default request; isLoaded in showAdM tells whether it finished
     * by the end of the round.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Restarts the round by launching a new TimeActivity with FLAG_ACTIVITY_CLEAR_TOP, so all
     * state comes fresh from onCreate.
     */
    public void NewGameClick(View view)
    {
        Intent myIntent = new Intent(this, TimeActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    public void MainButtonClick(View view)
    {
        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    /**
     * Runs on the timer's thread, so it must not touch views itself.
     */
    private void TimerMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Switches the screen to the result view: hides every game panel, shows the result buttons and
     * end message, and fills them from message1 and message2.
     */
    public void CreateForm() {
        LinearLayout l1 = (LinearLayout) findViewById(R.id.linear1);
        LinearLayout l2 = (LinearLayout) findViewById(R.id.PhrasePanel);
        LinearLayout l3 = (LinearLayout) findViewById(R.id.linear3);
        LinearLayout l4 = (LinearLayout) findViewById(R.id.linear4);


        LinearLayout l5 = (LinearLayout) findViewById(R.id.LettersPanel);
        LinearLayout l6 = (LinearLayout) findViewById(R.id.LettersPanel2);

        LinearLayout l7 = (LinearLayout) findViewById(R.id.MessagePanel);
        LinearLayout l8 = (LinearLayout) findViewById(R.id.WheelPanel);
        LinearLayout l9 = (LinearLayout) findViewById(R.id.AnswerPanel);
        LinearLayout l10 = (LinearLayout) findViewById(R.id.AnswerPanel2);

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

        LinearLayout r1 = (LinearLayout)findViewById(R.id.ResultButtons);
        LinearLayout r2 = (LinearLayout)findViewById(R.id.EndMessagePanel);

        r1.setVisibility(View.VISIBLE);
        r2.setVisibility(View.VISIBLE);

        TextView titleTxt = (TextView)findViewById(R.id.TitleMessage);
        titleTxt.setText(message1);
        TextView textTxt = (TextView)findViewById(R.id.TextMessage);
        textTxt.setText(message2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are fetched first because later steps of onCreate, including the ad setup
        // and NewGame, read them.
        preferences = getSharedPreferences(
                SOUND, MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        int number = preferences.getInt("adnumber", 1);
        mInterstitialAd = new InterstitialAd(this);
        // The exact opposite of the first branch in isShowAd: the ad is configured and requested
        // only when this round's end will go through showAdM.
        if(number % 2 == 0 || number > 2) {
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // In the ad path, closing the ad is what shows the result panel.
                    CreateForm();
                }
            });
            requestNewInterstitial();
        }


        // Each category is a display name plus a key used three ways: its preference flag (1 means
        // enabled), the asset files/<key>.txt, and the preference list<key> holding recently used
        // line numbers.
        words.add(new Word("Ditados populares","cite"));
        words.add(new Word("Filmes","film"));
        words.add(new Word("Esportes","sport"));
        words.add(new Word("Comida","food"));
        words.add(new Word("Geografia","geography"));

        // Fires every 1000 ms starting at once on the timer's own thread; each run only posts
        // Timer_Tick to the UI thread, where it runs after onCreate returns, so a tick never meets
        // half-built views.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, 0, 1000);

        Point size = new Point();
        WindowManager w = getWindowManager();

        // getSize is used from API 13 on; older API levels read the Display width and height
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        }
        else
        {
            Display d = w.getDefaultDisplay();
            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }

        // Short screens (under 490 px tall) size from a third of the height, others from the
        // width. Example: 720 x 1280 gives buttonSize 48, letterSize 90 and letterSize2 80; 480 px
        // tall gives 16, 32 and 26.
        if(measuredHeight < 490) {
            buttonSize = ((measuredHeight / 3)/ 10);

            letterSize = ((measuredHeight / 3)/ 5);
            letterSize2 = ((measuredHeight / 3)/ 6);
        } else
        {
            buttonSize = ((measuredWidth / 15));

            letterSize = ((measuredWidth / 8));
            letterSize2 = ((measuredWidth / 9));
        }

        // Drawables are looked up by name in this package and cast to BitmapDrawable, so each must
        // be a plain bitmap resource or the cast throws.
        int res = getResources().getIdentifier("wheel","drawable", "betis.rodarodapt");
        Drawable drawable = getResources().getDrawable(res);
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

        int scaleHeight = 0;
        int scaleWidth = 0;


        // The wheel is square: 150 px less than the screen width, or half of the height minus 50
        // on short screens. Example: width 720 gives 570 x 570; height 480 gives 215 x 215.
        if(measuredHeight < 490) {
            scaleHeight = (measuredHeight - 50)/2;
            scaleWidth = (measuredHeight - 50)/2;
        }else {
            scaleHeight = measuredWidth - 150;
            scaleWidth = measuredWidth - 150;
        }

        Bitmap sbm = Bitmap.createScaledBitmap(bm, scaleWidth , scaleHeight, true);

        ImageView wheelImage = (ImageView)findViewById(R.id.image);
        wheelImage.setImageBitmap(sbm);

        int res2 = getResources().getIdentifier("red", "drawable", "betis.rodarodapt");
        Drawable drawable2 = getResources().getDrawable(res2);
        Bitmap bm2 = ((BitmapDrawable) drawable2).getBitmap();

        // The pointer image is a fifteenth of the wheel side, e.g. 38 px for a 570 px wheel.
        Bitmap sbm2 = Bitmap.createScaledBitmap(bm2, scaleWidth / 15 , scaleHeight / 15, true);

        ImageView redImage = (ImageView)findViewById(R.id.red);
        redImage.setImageBitmap(sbm2);

        // Twenty values, one per sector starting at angle 0; with the 18-degree step below, the
        // count of 20 is what makes the sectors cover exactly 360 degrees.
        points = Arrays.asList(
                1250, 600, -1, 250, 500, 40, 2000,0, 20, 100, 1500, 200 , 1, 1000, 400, 10, 2500, 100, 500, 20
        );

        int temp = 0;
        int temp2 = 17;

        // each wheel sector covers an 18 degree range
        for(int k=0; k < points.size(); k++)
        {
            // Sector k spans whole degrees 18k to 18k+17, so the 20 sectors tile 0 to 359 with no
            // gap or overlap; for example sector 15 spans 270 to 287 and carries 10 points.
            Money m = new Money(points.get(k), temp, temp2);
            moneys.add(m);
            temp += 18;
            temp2 += 18;
        }

        // Keyboard letters; their order matters because vowelList indexes this array.
        letters = new String[] {
                "A","B","C","D",
                "E","F","G","H",
                "I","J","K","L",
                "M","N","O","P",
                "Q", "R","S","T",
                "U","V","W","X",
                "Y","Z" };
        vowels = new String[]{
                "A",
                "E",
                "I",
                "O",
                "U"
        };

        // An IOException from opening the category asset is only printed, leaving gameStart at 0
        // so the guessing keyboard ignores taps.
        try {
            NewGame();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two letter keyboards and then the phrase. The first keyboard (LettersPanel)
     * guesses letters through buttonListener; the second (LettersPanel2) types a full answer
     * through buttonListener2. It clears the sentence panels and shows the saved total before
     * SetSentence fills the tiles.
     */
    public void NewGame() throws IOException {
        LinearLayout linear1 = (LinearLayout)findViewById(R.id.SentencePanel);
        linear1.removeAllViews();
        LinearLayout  linear2 = (LinearLayout)findViewById(R.id.SentencePanel2);
        linear2.removeAllViews();
        LinearLayout  linear3 = (LinearLayout)findViewById(R.id.SentencePanel3);
        linear3.removeAllViews();
        LinearLayout  linear4 = (LinearLayout)findViewById(R.id.SentencePanel4);
        linear4.removeAllViews();

        LinearLayout Letters = (LinearLayout) findViewById(R.id.LettersPanel);
        Letters.removeAllViews();
        LinearLayout Letters2 = (LinearLayout) findViewById(R.id.LettersPanel2);
        Letters2.removeAllViews();

        // Resets the tile counters that SetSentence rebuilds.
        word = null;
        letterCount = 0;
        rowCount = 0;
        row = 1;

        // Shows the saved running total; it changes only when a win writes points.
        pointsTotal =  preferences.getInt("points", 0);

        TextView moneyTotal = (TextView)findViewById(R.id.MoneyTotal);
        moneyTotal.setText(String.valueOf(pointsTotal));

        gameStart = 0;
        list = new ArrayList<String>();

        int l = 0;
        int k = 1;
        int i=0;

        LinearLayout st = new LinearLayout(this);
        st.setOrientation(LinearLayout.HORIZONTAL);
        st.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params2  = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(1, 1, 1, 1);
        st.setLayoutParams(params2);

        // Letters are packed seven per row: k starts at 1, the row is closed once k passes 6 after
        // a button is added, then k restarts at 1. The 26 letters give rows of 7, 7, 7 and 5, the
        // last one added after the loop.
        for (i = 0; i < letters.length; i++) {
            String letter = letters[i];

            Button b = new Button(this);
            b.setText(letter);
            b.setTextColor(Color.WHITE);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_size));

            // l equals i in this loop, so vowelList picks out A, E, I, O and U.
            if(vowelList.contains(l))
            {
                b.setTextColor(Color.YELLOW);
            }

            b.setWidth(letterSize);
            b.setHeight(letterSize2);

            b.setPadding(0,0,0,0);
            // Colour 0 is fully transparent, so only the text shows.
            b.setBackgroundColor(0);
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            b.setLayoutParams(params);
            b.setOnClickListener(buttonListener);

            st.addView(b);

            l++;

            if(k > 6) {
                k = 0;
                Letters.addView(st);

                st = new LinearLayout(this);
                st.setGravity(Gravity.CENTER);
                st.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params3= new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params3.setMargins(1, 1, 1, 1);
                st.setLayoutParams(params3);
            }

            k++;
        }

        Letters.addView(st);
        k = 1;

        st = new LinearLayout(this);
        st.setGravity(Gravity.CENTER);
        st.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params3= new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(1, 1, 1, 1);
        st.setLayoutParams(params3);

        // Same seven-per-row layout for the answer keyboard, without vowel colouring; l keeps
        // counting from 26 here but is not read again.
        for (i = 0; i < letters.length; i++) {
            String letter = letters[i];

            Button b = new Button(this);
            b.setText(letter);
            b.setTextColor(Color.WHITE);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_size));


            b.setWidth(letterSize);
            b.setHeight(letterSize2);

            b.setPadding(0,0,0,0);
            b.setBackgroundColor(0);
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            b.setLayoutParams(params);
            b.setOnClickListener(buttonListener2);

            st.addView(b);

            l++;

            if(k > 6) {
                k = 0;
                Letters2.addView(st);
                st = new LinearLayout(this);
                st.setGravity(Gravity.CENTER);
                st.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params4= new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params4.setMargins(1, 1, 1, 1);
                st.setLayoutParams(params4);
            }

            k++;
        }

        Letters2.addView(st);
        list = new ArrayList<String>();

        SetSentence();
    }

    /**
     * Parses a comma-separated list of ints such as "3,7," into [3, 7]. StringTokenizer skips
     * empty tokens, so a trailing comma is fine and an empty string gives an empty list, while a
     * non-numeric token throws NumberFormatException.
     */
    public ArrayList<Integer> ChangeStringToList(String listStr)
    {
        ArrayList<Integer> list = new ArrayList<Integer>();
        StringTokenizer strtoken = new StringTokenizer (listStr,",");
        while(strtoken.hasMoreTokens()){
            list.add( Integer.parseInt(strtoken.nextToken()));
        }
        return list;
    }

    /**
     * Inverse of ChangeStringToList, writing a comma after every element: [3, 7] becomes "3,7,"
     * and an empty list becomes an empty string.
     */
    public String ChangeListToString(ArrayList<Integer> list)
    {
        String str = "";

        for(int i=0; i<list.size(); i++)
        {
            str += String.valueOf(list.get(i)) + ",";
        }

        return str;
    }

    /**
     * Picks a phrase and lays it out as tiles. It chooses a random enabled category, reads its
     * asset lines and picks a line not used recently, remembered per category in preferences. It
     * then creates one tile per character, assigning tiles to rows of at most 13 so words wrap
     * whole where they fit. Finally it moves the rows down one slot if the fourth is unused and
     * adds each row, centred with blank filler buttons, to its sentence panel.
     */
    public void SetSentence() throws  IOException{
        LinearLayout linear1 = (LinearLayout)findViewById(R.id.SentencePanel);
        linear1.removeAllViews();
        LinearLayout  linear2 = (LinearLayout)findViewById(R.id.SentencePanel2);
        linear2.removeAllViews();
        LinearLayout  linear3 = (LinearLayout)findViewById(R.id.SentencePanel3);
        linear3.removeAllViews();
        LinearLayout  linear4 = (LinearLayout)findViewById(R.id.SentencePanel4);
        linear4.removeAllViews();

        boolean istrue = true;



        if(istrue) {

            Random randCat = new Random();

            boolean choose = false;
            String _path = null;
            int categ = 0;

            // Keeps drawing categories until one has its flag at 1 (the default for an unset key);
            // at least one category must be enabled for the loop to end.
            while (!choose) {

                categ = randCat.nextInt(words.size());

                int checkTag = preferences.getInt(words.get(categ).getFileName(), 1);
                if (checkTag == 1) {
                    _path = "files/" + words.get(categ).getFileName() + ".txt";
                    TextView categoryText = (TextView)findViewById(R.id.CategoryTextBlock);
                    categoryText.setText(words.get(categ).getName());
                    choose = true;
                }
            }

            // Reads the whole file line by line into list; the file needs at least one line,
            // because nextInt(0) below throws IllegalArgumentException.
            InputStream in = this.getAssets().open(_path);

            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
            br.close();

            int listSize = list.size();

            String stringList =  preferences.getString("list" + words.get(categ).getFileName(), "");

            int rand = random.nextInt(listSize);

            ArrayList<Integer> listFile = ChangeStringToList(stringList);

            // The history is emptied once it holds listSize - 3 or more entries: with 10 lines up
            // to 7 recent picks are remembered before starting over, and with 3 or fewer lines it
            // is emptied on every pick.
            if(listFile.size() >= listSize - 3)
            {
                listFile.clear();
            }

            // Redraws until the index is absent from the history; after the clearing above the
            // history is smaller than listSize, so a free index exists and the loop ends.
            while (listFile.contains(rand)) {
                rand = random.nextInt(listSize);
            }

            listFile.add(rand);

            stringList = ChangeListToString(listFile);

            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putString("list" + words.get(categ).getFileName(), stringList);
            preferencesEditor.commit();

            // Trimming keeps spaces off both ends, so every space in word lies between two
            // letters; UndoPhrase and CheckPhrase index buttons on that basis.
            word = list.get(rand);
            word = word.trim();
            word = word.toUpperCase();

            // One text view per non-space character; letterCount is rebuilt below to the same
            // count.
            buttons = new TextView[LetterCount(word)];
            letterCount = 0;
            rowCount = 0;
            row = 1;

            int res = getResources().getIdentifier("col","drawable", "betis.rodarodapt");
            int res2 = getResources().getIdentifier("col2","drawable", "betis.rodarodapt");

            Drawable drawable = getResources().getDrawable(res);
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

            Drawable drawable2 = getResources().getDrawable(res2);
            Bitmap bm2 = ((BitmapDrawable) drawable2).getBitmap();

            int scaleHeight = buttonSize;
            int scaleWidth = buttonSize;

            Bitmap sbm = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true);
            Bitmap sbm2 = Bitmap.createScaledBitmap(bm2, scaleWidth, scaleHeight, true);

            for (int i = 0; i < word.length(); i++) {

                // A space becomes a filler tile with no text view, so it takes a row slot but no
                // buttons entry.
                if (word.charAt(i) == ' ') {
                    ImageView b = new ImageView(this);
                    b.setImageBitmap(sbm2);

                    b.setPadding(0, 0, 0, 0);
                    b.setId(i);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    b.setLayoutParams(params);
                    RelativeLayout rl = new RelativeLayout(this);

                    LinearLayout.LayoutParams paramsRelative = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsRelative.setMargins(1, 1, 1, 1);
                    paramsRelative.width = buttonSize;
                    paramsRelative.height = buttonSize;

                    rl.setLayoutParams(paramsRelative);

                    rl.addView(b);

                    // Tiles in a fifth or later row are added to no list, so they are not shown.
                    if(row==1)
                    {
                        listb0.add(rl);
                    }
                    else if(row == 2)
                    {
                        listb1.add(rl);
                    }else if(row == 3)
                    {
                        listb2.add(rl);
                    }else if(row == 4)
                    {
                        listb3.add(rl);
                    }

                    // Each tile adds 2 units, 26 per full row of 13.
                    rowCount++;
                    rowCount++;

                    int nextWord = WordCount(word, i + 1);
                    int space = 26 - rowCount;

                    // After a space, the next word moves to a new row if it does not fit in the
                    // units left. Example: after 9 tiles plus this space rowCount is 20, leaving 6
                    // units; a 4-letter word needs 8, so row advances and the space stays at the
                    // end of the old row.
                    if(nextWord * 2 > space) {
                        row++;
                        rowCount = 0;
                    }

                    if(rowCount > 26)
                    {
                        row++;
                        rowCount = 0;
                    }

                } else {
                    // A letter tile stacks a text view over the tile image inside a
                    // RelativeLayout; SearchLetter, buttonListener2, UndoPhrase and StopGame later
                    // write into that text view.
                    ImageView b = new ImageView(this);
                    b.setImageBitmap(sbm);


                    b.setPadding(0, 0, 0, 0);
                    b.setId(i);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    params.width = buttonSize;
                    params.height = buttonSize;

                    b.setLayoutParams(params);

                    // Starts as a single space, which marks the tile as still hidden for
                    // answerButtonClick.
                    buttons[letterCount] = new TextView(this);
                    buttons[letterCount].setText(" ");
                    buttons[letterCount].setTextColor(Color.BLACK);
                    buttons[letterCount].setGravity(Gravity.CENTER);
                    buttons[letterCount].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.letter_size));

                    buttons[letterCount].setWidth(33);
                    buttons[letterCount].setHeight(33);

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    params.width = buttonSize;
                    params.height = buttonSize;

                    buttons[letterCount].setLayoutParams(params);

                    RelativeLayout rl = new RelativeLayout(this);

                    LinearLayout.LayoutParams paramsRelative = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    paramsRelative.setMargins(1, 1, 1, 1);
                    paramsRelative.width = buttonSize;
                    paramsRelative.height = buttonSize;

                    rl.setLayoutParams(paramsRelative);

                    rl.addView(b);
                    rl.addView(buttons[letterCount]);

                    if(row==1)
                    {
                        listb0.add(rl);
                    }
                    else if(row == 2)
                    {
                        listb1.add(rl);
                    }else if(row == 3)
                    {
                        listb2.add(rl);
                    }else if(row == 4)
                    {
                        listb3.add(rl);
                    }

                    rowCount++;
                    rowCount++;
                    letterCount++;

                    // A word that fills the 13th tile of a row and still continues is split here,
                    // the rest going to the next row. A row can still hold 14 entries when a space
                    // follows 13 tiles, which is why the panel loops below add at most 13.
                    if(rowCount > 24 && WordCount(word, i + 1) > 0)
                    {
                        row++;
                        rowCount = 0;
                    }
                }
            }

            // Layout is done; letter guesses are accepted from now on.
            gameStart = 1;
        }

        // If the fourth row is empty, every row moves down one slot once, so a one-row phrase
        // shows in the second panel and a three-row phrase in panels two to four.
        if(listb3.size() == 0)
        {
            for(int k = 0; k< listb2.size(); k++)
            {
                listb3.add(listb2.get(k));
            }

            listb2.clear();

            for(int k = 0; k< listb1.size(); k++)
            {
                listb2.add(listb1.get(k));
            }

            listb1.clear();

            for(int k = 0; k< listb0.size(); k++)
            {
                listb1.add(listb0.get(k));
            }

            listb0.clear();
        }

        // Centres listb0 in 13 slots with blank buttons: temp blanks on the left, the tiles, temp
        // blanks on the right, then one more if an odd gap leaves a slot. Example: 6 tiles give
        // temp 3 and 3 + 6 + 3 + 1 = 13 slots. An empty row keeps temp at 13 and becomes 13
        // blanks; 14 entries give temp 0 because -1 / 2 is 0 in Java.
        int l = 0;
        int temp = 13 - listb0.size();
        if(temp != 13) {
            temp = temp / 2;
        }

        for(int k = 0; k < temp; k++){
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear1.addView(b);
            l++;
        }

        for(int k=0; k<listb0.size(); k++)
        {
            // Caps the row at 13 slots, dropping a fourteenth entry such as a trailing space tile.
            if(l < 13) {
                linear1.addView(listb0.get(k));
            }
            l++;
        }

        if(l < 13)
        {
            for(int k = 0; k < temp; k++){
                Button b = new Button(this);

                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear1.addView(b);
                l++;
            }
        }

        if(l < 13)
        {
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear1.addView(b);
            l++;
        }

        // The remaining three rows repeat the same 13-slot centring for listb1, listb2 and listb3
        // into the second to fourth panels.
        l = 0;

        temp = 13 - listb1.size();

        if(temp != 13) {
            temp = temp / 2;
        }

        for(int k = 0; k < temp; k++){
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear2.addView(b);
            l++;
        }

        for(int k=0; k<listb1.size(); k++)
        {
            if(l < 13) {
                linear2.addView(listb1.get(k));
            }
            l++;
        }

        if(l < 13)
        {
            for(int k = 0; k < temp; k++){
                Button b = new Button(this);

                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear2.addView(b);

                l++;
            }
        }

        if(l < 13)
        {
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear2.addView(b);
            l++;
        }

        l = 0;

        temp = 13 - listb2.size();

        if(temp != 13) {
            temp = temp / 2;
        }

        for(int k = 0; k < temp; k++){
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear3.addView(b);
            l++;
        }

        for(int k=0; k<listb2.size(); k++)
        {
            if(l < 13) {
                linear3.addView(listb2.get(k));
            }
            l++;
        }

        if(l < 13)
        {
            for(int k = 0; k < temp; k++){
                Button b = new Button(this);

                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear3.addView(b);
                l++;
            }
        }

        if(l < 13)
        {
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear3.addView(b);
            l++;
        }

        l = 0;

        temp = 13 - listb3.size();

        if(temp != 13) {
            temp = temp / 2;
        }

        for(int k = 0; k < temp; k++){
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear4.addView(b);
            l++;
        }

        for(int k=0; k<listb3.size(); k++)
        {
            if(l < 13) {
                linear4.addView(listb3.get(k));
            }
            l++;
        }

        if(l < 13)
        {
            for(int k = 0; k < temp; k++){
                Button b = new Button(this);

                b.setBackgroundResource(R.drawable.col2);

                LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 1, 1, 1);
                params.width = buttonSize;
                params.height = buttonSize;
                b.setLayoutParams(params);

                linear4.addView(b);
                l++;
            }
        }

        if(l < 13)
        {
            Button b = new Button(this);

            b.setBackgroundResource(R.drawable.col2);

            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 1, 1, 1);
            params.width = buttonSize;
            params.height = buttonSize;
            b.setLayoutParams(params);

            linear4.addView(b);
            l++;
        }
    }

    /**
     * Counts non-space characters, i.e. letter tiles; "BOA SORTE" gives 8.
     */
    private int LetterCount(String sentence)
    {
        int count = 0;

        for(int i=0; i<sentence.length(); i++)
        {
            if(sentence.charAt(i) != ' ')
                count++;
        }

        return count;
    }

    /**
     * Length of the word starting at start, up to the next space or the end. Example: in "BOA
     * SORTE" start 4 gives 5, start 3 (a space) gives 0, and start 9 (past the end) gives 0.
     */
    private int WordCount(String sentence, int start)
    {
        int count = 0;

        for(int i=start; i<sentence.length(); i++)
        {
            if(sentence.charAt(i) == ' ')
                break;
            else
            {
                count++;
            }
        }

        return count;
    }

    private Timer myTimer;

    /**
     * One clock step per second: counts the seconds down, borrows a minute at :00, and when both
     * are 0 ends the round through StopGame; then shows the time as mm:ss with zero padding, e.g.
     * 2 minutes 5 seconds as 02:05. From 03:00 the first tick shows 02:59 and StopGame runs on the
     * 181st tick unless the wheel changed the minutes.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            if(!lockTimer) {

                countSec++;
                if (timeCount > 0) {
                    timeCount--;
                } else if (timeCount == 0 && minuteCount > 0) {
                    timeCount = 59;
                    minuteCount--;
                } else {
                    StopGame();
                }

                TextView timeView = (TextView) findViewById(R.id.TimeText);
                timeView.setText("");
                String ti = timeView.getText().toString();

                if (minuteCount < 10) {
                    ti += "0";
                }
                ti += String.valueOf(minuteCount);
                ti += ":";

                if (timeCount < 10) {
                    ti += "0";
                }
                ti += String.valueOf(timeCount);
                timeView.setText(ti);
            }
        }
    };

    /**
     * Writes every tile that matches letter into its text view, records its index in numberGuess
     * and returns how many matched. count follows the buttons index, advancing on letters but not
     * on spaces. Example: C in "CASA COMIDA" returns 2 with indices 0 and 4.
     */
    private int SearchLetter(String letter)
    {
        int searched = 0;
        int count = 0;

        for(int i=0; i<word.length(); i++)
        {
           char item = word.charAt(i);

            // A, E, I, O, U and C also match their accented forms given as Unicode escapes, and
            // the tile shows the character as written in word.
            if(letter.charAt(0) == 'A')// A
            {
                if(item == 'A' || item == '\u00c0' || item == '\u00c1' || item == '\u00c2' || item == '\u00c3')
                {
                    buttons[count].setText(String.valueOf(item));
                    searched ++;

                    numberGuess.add(count);
                }
            }else if(letter.charAt(0) == 'E') //E
            {
                if(item == 'E' || item == '\u00c9' || item == '\u00ca')
                {
                    buttons[count].setText(String.valueOf(item));
                    searched ++;

                    numberGuess.add(count);
                }
            }else if(letter.charAt(0) == 'I') // I
            {


                if(item == 'I' || item == '\u00cd')
                {
                    buttons[count].setText(String.valueOf(item));
                    searched ++;

                    numberGuess.add(count);
                }
            }else if(letter.charAt(0) == 'O')//O
            {
                if(item == 'O' || item == '\u00d3' || item == '\u00d4' || item == '\u00d5')
                {
                    buttons[count].setText(String.valueOf(item));
                    searched ++;

                    numberGuess.add(count);
                }
            }else if(letter.charAt(0) == 'U') //U
            {
                if(item == 'U' || item == '\u00da' || item == '\u00dc')
                {
                    buttons[count].setText(String.valueOf(item));
                    searched ++;

                    numberGuess.add(count);
                }
            }else if(letter.charAt(0) == 'C')
            {
                if(item == 'C' || item == '\u00c7')
                {
                    buttons[count].setText(String.valueOf(item));
                    searched ++;

                    numberGuess.add(count);
                }
            } else if(letter.charAt(0) == item)
            {
                // Any other letter matches only itself.
                buttons[count].setText(letter);
                searched ++;

                numberGuess.add(count);
            }

            if(item != ' ') {
                count++;
            }
        }
            return searched;
    }

    /**
     * Handles a tap on the guessing keyboard. A consonant is accepted only after a money spin
     * (isLetterLock false); a vowel can be bought for 300 whenever pointsRound covers it. An
     * accepted guess disables its button, reveals matches, relocks letters and shows the spin
     * button. win here only means a guess was accepted; searched then decides between hit and
     * miss.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View v) {

         // Taps are ignored unless the phrase is laid out and the round has not been won.
         if(gameStart == 1) {
             gamesActive = 1;

             int searched = 0;
             Button button = (Button) v;
             String content = button.getText().toString();
             Button  wheelButton;
             boolean win = false;
             boolean isVowel = false;
             if (!isLetterLock && !Contains(vowels, content)) {
                 button.setEnabled(false);
                 button.setTextColor(Color.GRAY);

                 searched = SearchLetter(content);
                 isLetterLock = true;
                 wheelButton = (Button) findViewById(R.id.WheelButton);
                 wheelButton.setVisibility(View.VISIBLE);

                 win = true;

             } else if (isLetterLock && !Contains(vowels,content)) {

                 // A consonant before a money spin is refused with a dialog and changes nothing.
                 AlertDialog.Builder messageBox = new AlertDialog.Builder(TimeActivity.this);

                 messageBox.setTitle("");
                 messageBox.setMessage(getResources().getString(R.string.buyVowelText));

                 messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface arg0, int arg1) {
                         arg0.dismiss();
                     }
                 });

                 messageBox.create().show();

             } else if (Contains(vowels,content)) {

                 // A vowel needs no spin but costs 300 round points; with less than 300 a dialog
                 // refuses it and nothing changes.
                 isVowel = true;

                 if (pointsRound < 300) {

                     AlertDialog.Builder messageBox = new AlertDialog.Builder(TimeActivity.this);

                     messageBox.setTitle("");
                     messageBox.setMessage(getResources().getString(R.string.vowelError));

                     messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface arg0, int arg1) {
                             arg0.dismiss();
                         }
                     });

                     messageBox.create().show();

                 } else {
                     pointsRound = pointsRound - 300;
                     TextView moneyRound = (TextView) findViewById(R.id.MoneyRound);

                     moneyRound.setText(String.valueOf(pointsRound));

                     button.setEnabled(false);
                     button.setTextColor(Color.GRAY);

                     searched = SearchLetter(content);
                     isLetterLock = true;
                     wheelButton = (Button) findViewById(R.id.WheelButton);
                     wheelButton.setVisibility(View.VISIBLE);

                     win = true;
                 }
             }

             // A hit shows the answer button, adds the tiles to howMany and reports the count,
             // using oneText for exactly one tile and twoText otherwise.
             if (searched > 0 && win)
             {
                 Button answerButton = (Button) findViewById(R.id.AnswerButton);
                 answerButton.setVisibility(View.VISIBLE);

                 howMany += searched;

                 String comm = " "+getResources().getString(R.string.twoText);

                 if (searched == 1)
                 {
                     comm = " "+getResources().getString(R.string.oneText);
                 }

                 TextView lastMoney = (TextView) findViewById(R.id.LastMoney);
                 lastMoney.setText(getResources().getString(R.string.letterText) + " \'" + content + "\' "+ getResources().getString(R.string.containsLetterText) +" " + String.valueOf(searched) + comm);
                 // Only consonants earn points: pointsLast times the tiles found, e.g. a 500
                 // sector and three tiles add 1500. A vowel was already paid for.
                 if (!isVowel) {
                     pointsRound += (pointsLast * searched);

                     TextView moneyRound = (TextView) findViewById(R.id.MoneyRound);
                     moneyRound.setText(String.valueOf(pointsRound));
                 }

                 // Sounds play only when the sound preference is 1; the previous player is
                 // released before a new one is created.
                 if (preferences.getInt(SOUND, 1) == 1)
                 {
                     if (mp != null)
                     {
                         mp.reset();
                         mp.release();
                     }
                     mp = MediaPlayer.create(TimeActivity.this, R.raw.successletter);
                     mp.start();
                 }

                 // Every letter tile is uncovered, so the round is won: the clock stops for good
                 // and the score is saved the same way as in okAnswerButtonClick.
                 if (howMany == letterCount)
                 {
                     gameStart = 0;
                     gamesActive = 0;
                     lockTimer = true;


                     myTimer.cancel();

                     // The bonus is 20 points per second left: with 01:30 left it is (60 * 10 + 30
                     // * 10) * 2 = 1800.
                     int bonus = ((minuteCount * 60) * 10 + (timeCount * 10)) * 2;

                     // A negative round score is saved as 0, but the bonus is still added to the
                     // total.
                     if (pointsRound < 0)
                     {
                         pointsRound = 0;
                     }

                     // The saved total gets round points plus bonus, while the ranking below uses
                     // round points alone.
                     int point = preferences.getInt("points", 0);
                     point = point + pointsRound + bonus;

                     SharedPreferences.Editor preferencesEditor = preferences.edit();
                     preferencesEditor.putInt("points", point);
                     preferencesEditor.commit();

                     int win2 = preferences.getInt("win", 0);
                     win2++;
                     preferences.edit();
                     preferencesEditor.putInt("win", win2);
                     preferencesEditor.commit();

                     // A record is claimed when no first place is saved yet or this round beats it
                     // strictly; a tie is not a record.
                     boolean record = true;
                     if (preferences.contains("trank1"))
                     {
                         int rec = preferences.getInt("trank1", 0);
                         if (pointsRound > rec)
                         {
                             record = true;
                         }
                         else
                         {
                             record = false;
                         }
                     }

                     // Merges the up to three saved places with this round, sorts high to low and
                     // writes the first three back to trank1 to trank3. Example: saved 900, 700,
                     // 300 and a round of 800 store 900, 800, 700.
                     ArrayList<Integer> listRank = new ArrayList<Integer>();

                     if (preferences.contains("trank1"))
                     {
                         listRank.add(preferences.getInt("trank1", 0));
                     }

                     if (preferences.contains("trank2"))
                     {
                         listRank.add(preferences.getInt("trank2", 0));
                     }

                     if (preferences.contains("trank3"))
                     {
                         listRank.add(preferences.getInt("trank3", 0));
                     }

                     listRank.add(pointsRound);
                     Collections.sort(listRank, Collections.<Integer>reverseOrder());

                     for(int i=0; i<listRank.size(); i++)
                     {
                         if(i < 3) {
                             preferences.edit();
                             preferencesEditor.putInt("trank" + (i + 1), listRank.get(i));
                             preferencesEditor.commit();
                         }
                     }

                     String mess = "";

                     if (record)
                     {
                         mess = getResources().getString(R.string.newRecordText) + "\n";
                     }

                     if (preferences.getInt(SOUND, 1) == 1)
                     {
                         if (mp != null)
                         {
                             mp.reset();
                             mp.release();
                         }
                         mp = MediaPlayer.create(TimeActivity.this, R.raw.clap);
                         mp.start();
                     }

                     message1 = getResources().getString(R.string.winText);
                     message2 = mess  + getResources().getString(R.string.pointsText) + " " + pointsRound + "\n" + getResources().getString(R.string.bonusTime) +"  " + bonus;

                     isShowAd();

                 }

             }

             // A miss, including a bought vowel with no match whose 300 stays spent, sends the
             // player back to the wheel and unlocks it.
             if (searched == 0 && win)
             {
                 TextView lastMoney = (TextView) findViewById(R.id.LastMoney);
                 lastMoney.setText(getResources().getString(R.string.letterError) + " \'" + content + "\' " + getResources().getString(R.string.letterError2));

                 wheelButton = (Button) findViewById(R.id.WheelButton);
                 wheelButton.setVisibility(View.GONE);

                 Button  answerButton = (Button) findViewById(R.id.AnswerButton);
                 answerButton.setVisibility(View.GONE);

                 LinearLayout wheelPanel = (LinearLayout) findViewById(R.id.WheelPanel);
                 wheelPanel.setVisibility(View.VISIBLE);

                 LinearLayout lettersPanel = (LinearLayout) findViewById(R.id.LettersPanel);
                 lettersPanel.setVisibility(View.GONE);

                 TextView wheelText = (TextView) findViewById(R.id.WheelText);
                 wheelText.setVisibility(View.VISIBLE);

                 lockWheel = false;

                 if (preferences.getInt(SOUND, 1) == 1)
                 {
                     if (mp != null)
                     {
                         mp.reset();
                         mp.release();
                     }
                     mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
                     mp.start();
                 }
             }
         }
        }
    };


    /**
     * Types one letter of a full answer into the current blank tile, appends it to phraseAnswer,
     * then moves letterNumberCurrent to the next tile that was blank in phrase, skipping shown
     * tiles. Example: with phrase " A  A" and the pointer at 0, one letter fills tile 0 and moves
     * to 2, the next fills tile 2 and moves to 3.
     */
    private View.OnClickListener buttonListener2 = new View.OnClickListener() {
        public void onClick(View v) {
            if(letterNumberCurrent < buttons.length){

                answerCount++;

                Button button = (Button) v;
                String content = button.getText().toString();

                phraseAnswer += content;

                buttons[letterNumberCurrent].setText(content);

                int count = letterNumberCurrent + 1;
                char item;

                // With no later blank, count ends at phrase.length(), which equals buttons.length
                // and so blocks further input.
                while(count < phrase.length())
                {
                    item = phrase.charAt(count);
                    if(item == ' ')
                        break;
                    else
                        count++;
                }

                letterNumberCurrent = count;
                Button backButton = (Button) findViewById(R.id.BackButton);
                backButton.setEnabled(true);
            }
        }
    };


    /**
     * Returns the sector whose angle range holds rot modulo 360. Example: rot 1000 gives 280,
     * inside sector 15 (270 to 287), worth 10. The sectors cover 0 to 359 and rot never goes
     * negative here, so a sector is found on every call.
     */
    private Money GetMoneyUnderPointer()
    {
        Money temp = null;
        int temprot = rot % 360;

        for(int k=0; k<moneys.size(); k++)
        {
            Money m = moneys.get(k);
            if(m.getStartAngle() <= temprot && m.getEndAngle() >= temprot)
            {
                temp = m;
                break;
            }
        }
        return temp;
    }

    /**
     * Spins the wheel unless it is locked, and locks it until the landing is handled. The
     * animation turns from rot by 800 to 1799 degrees over five seconds while slowing down, and
     * fillAfter keeps the wheel at its end angle; onAnimationEnd then applies the sector under the
     * pointer.
     */
    public void wheelClick(View view)
    {
        if(!lockWheel) {

            if (preferences.getInt(SOUND, 1) == 1)
            {
                if (mp != null)
                {
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(TimeActivity.this, R.raw.wheel);
                mp.start();
            }

            lockWheel = true;
            int r = random.nextInt(1000);
            int angle = r + 800;

            ImageView img = (ImageView) findViewById(R.id.image);

            RotateAnimation rotate = new RotateAnimation(rot, rot + angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


            rotate.setDuration(5000);
            rotate.setInterpolator(new DecelerateInterpolator(2.0f));
            rotate.setFillEnabled(true);
            rotate.setFillAfter(true);

            // rot is advanced before the animation ends, so GetMoneyUnderPointer sees the final
            // angle.
            rot += angle;

            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // Applies the landed sector: 1 adds a minute, -1 removes one (ending the round if
                // no minutes are left), 0 resets a positive round score, and any other value
                // unlocks consonant guessing at that value. Only the money case leaves lockWheel
                // set, so the wheel waits for a guess.
                @Override
                public void onAnimationEnd(Animation animation) {

                  int id = 0;
                   // A null sector would leave id at 0 and be treated as the 0 sector.
                   if(GetMoneyUnderPointer() != null)
                   {
                       id = GetMoneyUnderPointer().getPoints();
                   }
                   if(id == 1)
                   {
                       TextView textView1 = (TextView)findViewById(R.id.LastMoney);
                       textView1.setText(R.string.minutePlus);
                       minuteCount++;
                       lockWheel = false;
                   } else if(id == -1)
                   {
                       TextView textView1 = (TextView)findViewById(R.id.LastMoney);
                       textView1.setText(R.string.minuteMinus);
                       if(minuteCount == 0)
                       {
                           StopGame();
                       } else
                       {
                           minuteCount--;
                       }

                       lockWheel = false;
                   }
                   else if(id == 0)
                   {
                       TextView textView1 = (TextView)findViewById(R.id.LastMoney);
                       textView1.setText(R.string.bankrutText);

                       if (pointsRound > 0) {
                           pointsRound = 0;
                       }

                       TextView moneyRound = (TextView) findViewById(R.id.MoneyRound);
                       moneyRound.setText(String.valueOf(pointsRound));

                       lockWheel = false;

                       if (preferences.getInt(SOUND, 1) == 1)
                       {
                           if (mp != null)
                           {
                               mp.reset();
                               mp.release();
                           }
                           mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
                           mp.start();
                       }
                   }
                   else
                   {
                       // Switches to the guessing keyboard and also offers the answer button.
                       TextView textView1 = (TextView)findViewById(R.id.LastMoney);
                       textView1.setText(String.valueOf(id));

                       isLetterLock = false;

                       LinearLayout lettersPanel = (LinearLayout) findViewById(R.id.LettersPanel);
                       lettersPanel.setVisibility(View.VISIBLE);

                       TextView wheelText = (TextView) findViewById(R.id.WheelText);
                       wheelText.setVisibility(View.GONE);

                       LinearLayout wheelPanel = (LinearLayout) findViewById(R.id.WheelPanel);
                       wheelPanel.setVisibility(View.GONE);

                       Button answerButton = (Button) findViewById(R.id.AnswerButton);
                       answerButton.setVisibility(View.VISIBLE);
                   }
                    // pointsLast is set for every landing, special sectors included, but it only
                    // matters after a money landing, since consonants stay locked otherwise.
                    if(GetMoneyUnderPointer() != null) {
                        {
                            pointsLast = GetMoneyUnderPointer().getPoints();
                        }
                    }

                    // Bringing rot into 0 to 359 changes nothing visible, as it differs by whole
                    // turns, and keeps the next spin's start angle small.
                    rot = rot % 360;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            img.startAnimation(rotate);
        }
    }

    /**
     * Reports whether item is in tab using ==, i.e. the same String object rather than equals;
     * string literals are interned, so the literal "A" in letters and in vowels is one object.
     */
    private boolean Contains(String[] tab,String item) {
        boolean found = false;
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] == item) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Ends a lost round: stops the clock, reveals the whole phrase, adds one to the saved lose
     * counter, plays the error sound and shows the end panel through isShowAd. It is reached from
     * Timer_Tick when time runs out and from the -1 sector at 0 minutes.
     */
    public void StopGame()
    {
        lockTimer = true;

        myTimer.cancel();

        int count = 0;

        // Fills every letter tile; count skips spaces so it follows the buttons index.
        for(int i=0; i<word.length(); i++) {

            if(word.charAt(i) != ' ')
            {
                buttons[count].setText(String.valueOf(word.charAt(i)));
                count++;
            }
        }

        // The local named win holds the saved lose counter, incremented by one.
        int win = preferences.getInt("lose", 0);
        win++;
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("lose", win);
        preferencesEditor.commit();

        if(preferences.getInt(SOUND, 1)==1)
        {
            if(mp != null)
            {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(TimeActivity.this,R.raw.error);
            mp.start();
        }

        message1 = getResources().getString(R.string.endGame);
         message2 = getResources().getString(R.string.loseText);

        isShowAd();
    }

    /**
     * Returns from the guessing keyboard to the wheel after a hit, hiding the spin and answer
     * buttons and unlocking the wheel.
     */
    public void wheelButtonClick(View view)
    {
        LinearLayout lettersPanel = (LinearLayout) findViewById(R.id.LettersPanel);
        lettersPanel.setVisibility(View.GONE);

        LinearLayout wheelPanel = (LinearLayout) findViewById(R.id.WheelPanel);
        wheelPanel.setVisibility(View.VISIBLE);

        TextView wheelText = (TextView) findViewById(R.id.WheelText);
        wheelText.setVisibility(View.VISIBLE);

        Button wheelButton = (Button)findViewById(R.id.WheelButton) ;
        wheelButton.setVisibility(View.GONE);

        Button answerButton = (Button)findViewById(R.id.AnswerButton) ;
        answerButton.setVisibility(View.GONE);

        lockWheel = false;
    }

    /**
     * Enters answer mode: shows the answer keyboard with OK and back buttons, snapshots the tiles
     * into phrase and points letterNumberCurrent at the first blank. Example: tiles C, blank, S,
     * blank give phrase "C S " and a start index of 1.
     */
    public void answerButtonClick(View view)
    {
        LinearLayout lettersPanel = (LinearLayout) findViewById(R.id.LettersPanel);
        lettersPanel.setVisibility(View.GONE);

        LinearLayout lettersPanel2 = (LinearLayout) findViewById(R.id.LettersPanel2);
        lettersPanel2.setVisibility(View.VISIBLE);

        Button  answerButton = (Button) findViewById(R.id.AnswerButton);
        answerButton.setVisibility(View.GONE);

        Button  okAnswerButton = (Button) findViewById(R.id.OKAnswerButton);
        okAnswerButton.setVisibility(View.VISIBLE);

        Button backButton = (Button)findViewById(R.id.BackButton);
        backButton.setVisibility(View.VISIBLE);

        Button wheelButton = (Button)findViewById(R.id.WheelButton) ;
        wheelButton.setVisibility(View.GONE);

        TextView textView1 = (TextView) findViewById(R.id.LastMoney);

        textView1.setText(R.string.answerMessage);

        letterNumberCurrent = 0;

        phrase = "";

        int count = 0;
        char item;


        for(int i=0; i<buttons.length; i++) {
            phrase +=  buttons[i].getText().toString();
        }

        // Scans for the first space; at least one tile must still be blank, as charAt throws once
        // the scan runs past the end.
        item = phrase.charAt(count);

        while(item != ' ')
        {
            item = phrase.charAt(count);
            if(item == ' ')
                break;
            else
                count++;
        }

        letterNumberCurrent = count;
        phraseAnswer = "";

    }

    /**
     * Checks the typed answer. A correct one wins the round with the same bonus, saving and
     * ranking steps as a full reveal in buttonListener; a wrong one restores the tiles, costs 1000
     * round points and returns to the wheel.
     */
    public void okAnswerButtonClick(View view)
    {
        Button  okAnswerButton = (Button) findViewById(R.id.OKAnswerButton);
        okAnswerButton.setVisibility(View.GONE);

        Button backButton = (Button)findViewById(R.id.BackButton);
        backButton.setVisibility(View.GONE);

        LinearLayout lettersPanel2 = (LinearLayout) findViewById(R.id.LettersPanel2);
        lettersPanel2.setVisibility(View.GONE);

        int tempRes = CheckPhrase();

        // CheckPhrase returned 1, so this is the win path.
        if(tempRes == 1)
        {
            gameStart = 0;
            gamesActive = 0;
            lockTimer = true;
            myTimer.cancel();

            int bonus = ((minuteCount * 60) * 10 + (timeCount * 10)) * 2;

            if(pointsRound < 0) {
                pointsRound = 0;
            }
            int point = preferences.getInt("points", 0);
            point = point + pointsRound + bonus;
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("points", point);
            preferencesEditor.commit();

            int win = preferences.getInt("win", 0);
            win++;
            preferences.edit();
            preferencesEditor.putInt("win", win);
            preferencesEditor.commit();

            boolean record = true;

            if(preferences.contains("trank1")) {
                int rec = preferences.getInt("trank1",  0);
                if(pointsRound > rec) {
                    record = true;
                } else {
                    record = false;
                }
            }

            ArrayList<Integer> listRank = new ArrayList<Integer>();

            if(preferences.contains("trank1")) {
                listRank.add(preferences.getInt("trank1", 0));
            }

            if(preferences.contains("trank2")) {
                listRank.add(preferences.getInt("trank2",0));
            }

            if(preferences.contains("trank3")) {
                listRank.add(preferences.getInt("trank3", 0));
            }

            listRank.add(pointsRound);
            Collections.sort(listRank, Collections.<Integer>reverseOrder());

            for(int i=0; i<listRank.size(); i++)
            {
                if(i < 3) {
                    preferences.edit();
                    preferencesEditor.putInt("trank" + (i+1), listRank.get(i));
                    preferencesEditor.commit();
                }
            }

            String mess ="";

            if(record) {
                mess = getResources().getString(R.string.newRecordText) + "\n";
            }

            if(preferences.getInt(SOUND, 1)==1) {
                if (mp != null){
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(TimeActivity.this,R.raw.clap);
                mp.start();
            }

            message1 = getResources().getString(R.string.winText);
            message2 = mess + getResources().getString(R.string.pointsText) +" " + pointsRound + "\n" + getResources().getString(R.string.bonusTime) +"  " + bonus;

            isShowAd();

        } else
        {
            // Puts back the tiles as they were before answer mode, discarding the typed letters.
            UndoPhrase();

            // The penalty can push pointsRound below 0, e.g. 700 becomes -300; it is clamped only
            // when a win is saved.
            pointsRound -= 1000;
            TextView moneyRound = (TextView)findViewById(R.id.MoneyRound);
            moneyRound.setText(String.valueOf(pointsRound));

            if(preferences.getInt(SOUND, 1)==1) {
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(TimeActivity.this, R.raw.error);
                mp.start();
            }


            AlertDialog.Builder messageBox = new AlertDialog.Builder(TimeActivity.this);

            messageBox.setTitle(getResources().getString(R.string.answerError));
            messageBox.setMessage(getResources().getString(R.string.answerError2));

            messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }});

            messageBox.create().show();

            LinearLayout wheelPanel = (LinearLayout) findViewById(R.id.WheelPanel);
            wheelPanel.setVisibility(View.VISIBLE);

            TextView wheelText = (TextView) findViewById(R.id.WheelText);
            wheelText.setVisibility(View.VISIBLE);

            Button wheelButton = (Button)findViewById(R.id.WheelButton) ;
            wheelButton.setVisibility(View.GONE);

            // The wheel is unlocked so the next turn starts with a spin.
            lockWheel = false;

            TextView textView1 = (TextView) findViewById(R.id.LastMoney);

            textView1.setText("");

        }

    }

    /**
     * Returns 1 when each tile that was blank in phrase got the matching letter from phraseAnswer,
     * in order, and 0 on the first mismatch or when fewer letters were typed than there were
     * blanks. Matching follows SearchLetter's rule, so a typed A also accepts the accented forms
     * of A, and likewise for E, I, O, U and C. Tiles already shown are not checked.
     */
    private int CheckPhrase()
    {
        int result = 0;

        int count = 0;
        int count2 = 0;

        String letter;

        for(int i=0; i<word.length(); i++)
        {
            char item = word.charAt(i);

            // count indexes letter tiles and count2 typed letters; both guards turn running out of
            // input into a wrong answer instead of an exception.
            if(phrase.length() <= count)
                return 0;

            // Only letters whose tile was blank at the start of answer mode are compared.
            if(item != ' ' && phrase.charAt(count) == ' ')
            {
            if(phraseAnswer.length() <= count2)
                return 0;

                letter = String.valueOf(phraseAnswer.charAt(count2));

                if(letter.charAt(0) == 'A')// A
                {
                    if(item == 'A' || item == '\u00c0' || item == '\u00c1' || item == '\u00c2' || item == '\u00c3')
                    {
                       count2++;
                    }else
                    {
                        return 0;
                    }
                }else if(letter.charAt(0) == 'E') //E
                {
                    if(item == 'E' || item == '\u00c9' || item == '\u00ca')
                    {
                        count2++;
                    }else
                    {
                        return 0;
                    }
                }else if(letter.charAt(0) == 'I') // I
                {


                    if(item == 'I' || item == '\u00cd')
                    {
                        count2++;
                    }else
                    {
                        return 0;
                    }
                }else if(letter.charAt(0) == 'O')//O
                {
                    if(item == 'O' || item == '\u00d3' || item == '\u00d4' || item == '\u00d5')
                    {
                        count2++;
                    }else
                    {
                        return 0;
                    }
                }else if(letter.charAt(0) == 'U') //U
                {
                    if(item == 'U' || item == '\u00da' || item == '\u00dc')
                    {
                        count2++;
                    }else
                    {
                        return 0;
                    }
                }else if(letter.charAt(0) == 'C')
                {
                    if(item == 'C' || item == '\u00c7')
                    {
                        count2++;
                    }else
                    {
                        return 0;
                    }
                } else
                {
                    if(letter.charAt(0) == item)
                    {
                        count2++;
                    }else
                    {
                        return 0;
                    }
                }
            }

            if(item != ' ') {
                count++;
            }
        }

        // Every blank matched.
        result = 1;
        return result;
    }

    /**
     * Restores the tiles: letters whose index is in numberGuess are shown again and every other
     * tile is blanked, then the typed count resets. A space in word also blanks buttons[count],
     * the index of the next letter, but that letter's own step rewrites it right after.
     */
    private void UndoPhrase()
    {
        int count = 0;

        for(int i=0; i<word.length(); i++)
        {
            char item = word.charAt(i);

            if(item != ' ' && numberGuess.contains(count))
            {
                buttons[count].setText(String.valueOf(item));
            }else
            {
                buttons[count].setText(" ");
            }

            if(item != ' ') {
                count++;
            }
        }
        answerCount = 0;
    }

    /**
     * Removes the last typed letter: drops it from phraseAnswer, steps back one index and walks
     * left to the nearest tile that was blank in phrase, clears it and makes it current. Example:
     * with phrase " A  A" after filling tiles 0 and 2 (pointer at 3), one back clears tile 2 and a
     * second clears tile 0.
     */
    public void backButtonClick(View view)
    {
        if(answerCount > 0)
        {
            phraseAnswer = phraseAnswer.substring(0, phraseAnswer.length() - 1);
            letterNumberCurrent--;
            int count = letterNumberCurrent;
            while(count > 0 && phrase.charAt(count) != ' ')
            {
                count--;
            }
            buttons[count].setText(" ");
            letterNumberCurrent = count;

            answerCount--;

            Button backButton = (Button)findViewById(R.id.BackButton);
            if(answerCount == 0)
            {
                backButton.setEnabled(false);
            }
        }
    }

    /**
     * Releases the last sound player so its resources are freed.
     */
    @Override
    protected void onDestroy()
    {
        if (mp != null)
        {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Asks before leaving; the clock keeps running while the dialog is open. Yes stops the timer
     * and returns to MainActivity, finishing this round without writing a win or a loss; No only
     * closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder messageBox = new AlertDialog.Builder(TimeActivity.this);

        messageBox.setTitle(getResources().getString(R.string.endQuestion));
        messageBox.setMessage(getResources().getString(R.string.endQuestion2));

        messageBox.setPositiveButton(getResources().getString(R.string.yesText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myTimer.cancel();

                Intent myIntent = new Intent(TimeActivity.this, MainActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(myIntent, 0);
                finish();
            }
        });

        messageBox.setNegativeButton(getResources().getString(R.string.noText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        messageBox.create().show();
    }
}
