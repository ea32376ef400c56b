/*
 * Plays a card-matching game on a grid of ImageView tiles named line_R_C, using an 81-card deck
 * built from color, shape, fill and number. The "name" extra picks one of four layouts and grid
 * sizes; option 4 adds two alternating players with scores, and options 3 and 4 can deal three
 * extra cards into a fifth row. Each tile stores its card name as a view tag, so get_card,
 * one_card and set_color_card link game state to the screen. Taps select tiles, Logic judges a
 * triple, and set replaces an accepted one from the deck. State is saved to per-option preferences
 * and restored by Shuffle when saved data exists.
 */
package mira.setoption;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SET extends AppCompatActivity implements OnClickListener {
	ImageView Color;
	TextView rem,smiley,score_1, score_2,cards_count;
	Button help, player_1, player_2;
	/**
	 * player is 1 or 2 and matters for turn display and scoring only in option 4.
	 */
	int playe1Score = 0,playe2Score = 0,player = 1;
	String name;
	/**
	 * The preferences file is named after the option, so each of the four modes keeps its own
	 * saved game.
	 */
	SharedPreferences pref; 
	SharedPreferences.Editor editor;
	/**
	 * newShuff is 1 for a fresh deal and 0 when saved state should be restored.
	 */
	int firstIn=1,cardsLeft,nextI = 0 ,success,clickNo = 0,option=1,cards_in_line,cardsOnScreen =48,newShuff = 1;//1 start ,0 saved
	/**
	 * Only indices 1 to 3 hold selected tile names, with an empty string marking an unused slot;
	 * index 0 is never used.
	 */
	String [] clicked = new String[4];
	/**
	 * Holds the whole shuffled deck in deal order; nextI is the index of the first card not yet
	 * placed on screen.
	 */
	ArrayList<String> cards = new ArrayList<String>();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	// The extras must carry "name". The branches below set cardsOnScreen and cards_in_line, which
	// get_pi needs, so they must run before the listener loop and Shuffle.
	name = getIntent().getExtras().getString("name");
	if(name.equals("option1")) {
		// Example: 48 cards in rows of 6 fill rows 1 to 8, tiles line_1_1 to line_8_6.
		cardsOnScreen =48;option=1;cards_in_line=6; 
		setContentView(R.layout.option1);
	}
	else if(name.equals("option2")) {
		cardsOnScreen =35;option=2;cards_in_line=5;
		setContentView(R.layout.option2);
	}
	else if(name.equals("option3")) {
		cardsOnScreen =12;option=3;cards_in_line=3;
		setContentView(R.layout.option3);
		Button deal3 = findViewById(R.id.deal3);
		if(deal3!=null){deal3.setOnClickListener(this);}
	}
	else if(name.equals("option4")) {
		cardsOnScreen =12;option=4;cards_in_line = 3;
		setContentView(R.layout.option4);
		Button deal3 = findViewById(R.id.deal3);
		if(deal3!=null){deal3.setOnClickListener(this);}
		// option4 looks up the player and score views, so it has to follow setContentView.
		option4();
	}
	pref = getSharedPreferences(name, MODE_PRIVATE);
	// A stored "exists" flag switches the first Shuffle into restore mode.
	if(pref.getInt("exists",0)>0){newShuff=0;}
  	Button Shuffle = findViewById(R.id.shuffle);
	if(Shuffle!=null){Shuffle.setOnClickListener(this);}
	Button hint = findViewById(R.id.hint);
	if(hint!=null){hint.setOnClickListener(this);}
	Button clear_hint_but = findViewById(R.id.clear_hint);
	if(clear_hint_but!=null){clear_hint_but.setOnClickListener(this);}
	Button set = findViewById(R.id.set);
	if(set!=null){set.setOnClickListener(this);}
	Button home = findViewById(R.id.finish);
	if(home!=null){home.setOnClickListener(this);}
	cards_count=findViewById(R.id.cards_count);
	float sourceTextSize=cards_count.getTextSize(); 
	// getTextSize returns pixels while setTextSize takes scaled units, so dividing by density
	// keeps the shown size; for example, 48 px at density 3 becomes 16.
	cards_count.setTextSize(sourceTextSize/getResources().getDisplayMetrics().density); 
	cards_count.setGravity(Gravity.CENTER);
	// Tries all 81 grid positions. getIdentifier returns 0 for names that are not resources, so
	// only existing tiles get a listener.
	for (int j = 0;j< 81; j++) {
		String pi = get_pi(j);
		int rid = getResources().getIdentifier(pi, "id", getPackageName());
		if(rid > 0) {
					ImageView img = findViewById(rid);
					if(img!=null) {img.setOnClickListener(this);}
		}
	}		
	smiley = findViewById(R.id.smiley);
	clicked = new String[4];
	clicked[1]="";clicked[2]="";
	Color = findViewById(R.id.color);
	clicked[3]="";
	rem = findViewById(R.id.remark);
	// Shuffle runs last because it needs rem, cards_count and pref, which are set above.
	Shuffle();
  }

	public void onClick(View v) {
		// Any click that is not on a control button is treated as a tile tap. Shuffle sets
		// newShuff to 1 to force a fresh deal instead of a restore, and finish saves before
		// closing.
		if (v.getId() == R.id.deal3) {deal3();} 
		else if (v.getId() == R.id.shuffle) {firstIn=0;newShuff=1;Shuffle();player = 1;if(option==4){set_player(1);}} 
		else if (v.getId() == R.id.set) {set();} 
		else if (v.getId() == R.id.hint) {clear_hint();Check_hint();} 
		else if (v.getId() == R.id.clear_hint) {clear_hint();} 
		else if (v.getId() == R.id.help_but) {help.setVisibility(View.VISIBLE);}
		else if (v.getId() == R.id.finish) {save_data();finish();}
		else {
				// Only positions below nextI are matched against the clicked view. A tile already
				// in the selection is ignored, so it cannot fill two slots.
				for (int j = 0;j< nextI ; j++) {
				String pi = get_pi(j);
				int  rid = getResources().getIdentifier(pi, "id", getPackageName());
				if(rid > 0 && v.getId() == rid && !pi.equals(clicked[1]) &&  !pi.equals(clicked[2]) &&  !pi.equals(clicked[3]) ){
					clickNo ++;
					if(clickNo < 4){
						clicked[clickNo] = pi;
						// The third pick runs Logic only to show the attribute indicators;
						// accepting the set waits for the set button.
						if(clickNo == 3) {
							Logic(clicked[1],clicked[2],clicked[3],"");
						}
					}else {
						// keep the last three selections, dropping the oldest
						set_color_card(clicked[1],"white");
						clicked[1] = clicked[2];
						clicked[2] = clicked[3];
						clicked[3] = pi;
						Logic(clicked[1],clicked[2],clicked[3],"");
					}
					// The newly tapped tile is highlighted in every case, while a dropped oldest
					// tile was reset to white above.
					set_color_card(pi,"pink");
				}
			}
		}
	}
	
	public void option4() {
		player_1 = findViewById(R.id.player_1);
		player_2 = findViewById(R.id.player_2);
		float sourceTextSize=player_1.getTextSize(); 
		player_1.setTextSize(sourceTextSize/getResources().getDisplayMetrics().density); 
		sourceTextSize=player_2.getTextSize(); 
		player_2.setTextSize(sourceTextSize/getResources().getDisplayMetrics().density); 
		score_1=findViewById(R.id.score_1);
		score_2=findViewById(R.id.score_2);
		// Score text becomes 1.5 times the layout size; for example, 40 px becomes 60 px before
		// the density division.
		float src = score_1.getTextSize()+(score_1.getTextSize()/2);
		score_1.setTextSize(src/getResources().getDisplayMetrics().density); 
		src = score_2.getTextSize()+ score_2.getTextSize()/2;
		score_2.setTextSize(src/getResources().getDisplayMetrics().density); 
		player_1.setText("Green turn");
		player_2.setText("");
		player=1;
	}

    /**
     * Blanks the four attribute indicators and whitens every on-screen tile, but leaves clicked
     * and clickNo unchanged.
     */
    public void clear_hint() {
		one_card("blank","color_v");
		one_card("blank","shape_v");
		one_card("blank","fill_v");
		one_card("blank","number_v");
		for (int i = 0;i< cardsOnScreen; i++) {
					String pi = get_pi(i);
					set_color_card(pi,"white");
		}
		rem.setVisibility(rem.INVISIBLE);
			}
	public void Check_hint() {
		// Searches the non-blank on-screen tiles for a triple that Logic accepts. A match replaces
		// the current selection and is highlighted; otherwise the remark is shown.
		int found=0;
		rem.setVisibility(rem.INVISIBLE);
		ArrayList<String> temp = new ArrayList<String>();
		for (int i = 0;i< cardsOnScreen; i++) {
			String pi = get_pi(i);
			if(!(get_card(pi)).equals("blank")) { temp.add(pi); }
		}
			int tempSize=temp.size();
			// Clearing the selection first means a failed search leaves nothing selected.
			clicked[1]= clicked[2]= clicked[3]= "";
			clickNo = 0;
			// try every triple k < j < i of cards on screen
			for (int i = 0; i < tempSize; i++) {
				for (int j = 0; j < tempSize && i != j; j++) {
						for (int k = 0; k < tempSize && k != j; k++) {
								String pi1 = temp.get(i), pi2 = temp.get(j), pi3 = temp.get(k);
								// The found guard stops further Logic calls once a match is
								// stored, because the break only leaves the innermost loop; the
								// outer break follows after each i pass.
								if(found==0) {
								if (Logic(pi1, pi2, pi3,"not")) {
									clicked[1] = pi1;
									clicked[2] = pi2;
									clicked[3] = pi3;
									found = 1;
									break;
								} else {
									// Each failed Logic call draws its indicators, so they are
									// blanked again to hide partial results.
									one_card("blank", "color_v");
									one_card("blank", "shape_v");
									one_card("blank", "fill_v");
									one_card("blank", "number_v");
								}

							}
						}
				}
				if(found==1){break;}
			}
		if(found == 1) {
				// Setting clickNo to 3 makes the next tile tap shift out the oldest hinted card.
				clickNo=3;
				set_color_card(clicked[1],"pink");
				set_color_card(clicked[2],"pink");
				set_color_card(clicked[3],"pink");
		}
		else {
				rem.setVisibility(rem.VISIBLE);
		}
	}
	
	/**
	 * Reads the three tile tags and compares each attribute with chk. The triple is accepted when
	 * every attribute is all equal or all different and at least one differs. Example:
	 * yel_cir_emp_1, gre_cir_fil_2 and pur_cir_dot_3 give shape v and the other three x, so x is
	 * 3, v is 1, and the result is true. As a side effect, the four indicator tiles show v, q or
	 * x.
	 */
	public Boolean Logic (String clicked1,String clicked2,String clicked3,String show) {

					String [] card = new String[4];
					card[1] = get_card(clicked1);
					card[2] = get_card(clicked2);
					card[3] = get_card(clicked3);
					for (int i =1; i < 4 ; i++) {
						if(card[i] == "" || card[i]=="blank" || card[i] == "white") {return false;}
					}
									// v: attributes all equal, x: attributes all different
									int v=0,x=0;
									int color,shape,fill,number;
									String card_color = "",card_shape="",card_fill="",card_number="";
									// The offsets follow the name layout: in yel_cir_emp_1,
									// substring(0,3) is "yel", (4,7) is "cir", (8,11) is "emp" and
									// (12,13) is "1".
									color = chk(card[1],card[2],card[3],0,3);
										switch (color) {
										case 1: card_color = "v";v++;  break;
										case 2: card_color = "q";  break;
										case 3: card_color = "x";x++;  break;
										}
									shape = chk(card[1],card[2],card[3],4,7);
										switch (shape) {
										case 1: card_shape = "v";v++;  break;
										case 2: card_shape = "q";  break;
										case 3: card_shape = "x";x++;  break;
										}
									fill =  chk(card[1],card[2],card[3],8,11);
										switch (fill) {
										case 1: card_fill = "v";v++;  break;
										case 2: card_fill = "q";  break;
										case 3: card_fill = "x";x++;  break;
										}
									number = chk(card[1],card[2],card[3],12,13);
										switch (number) {
										case 1: card_number = "v";v++;  break;
										case 2: card_number = "q";  break;
										case 3: card_number = "x";x++;  break;
										}
									one_card(card_color,"color_v");
									one_card(card_shape,"shape_v");
									one_card(card_fill,"fill_v"); 
									one_card(card_number,"number_v"); 
									return (x==1 && v==3 )||(x==3 && v==1) || (x==2 && v==2) || (x==4);
					}
	/**
	 * Returns 1 when the three substrings all match, 3 when all differ and 2 otherwise.
	 */
	public int chk(String card1,String card2,String card3,int from,int to) {
									String str1= card1.substring(from,to);
									String str2= card2.substring(from,to);
									String str3= card3.substring(from,to);
										if ((str1.equals(str2)) && (str1.equals(str3))) {return 1;}
										else if ((!(str1.equals(str2))) && (!(str1.equals(str3))) && (!(str2.equals(str3))) ){return 3;}
										else {return 2;}
	}
		
	
  public void set() {
	Boolean set_success = false;
	// Proceeds with either no selection or three distinct non-empty tiles. A partial selection of
	// one or two does nothing, not even a turn change.
	if((clicked[1].equals("") && clicked[2].equals("") && clicked[3].equals("")) ||
			(!(clicked[1].equals(clicked[2])) && !(clicked[1].equals(clicked[3])) && !(clicked[3].equals(clicked[2])) &&
			  !(clicked[1].equals("")) && !(clicked[2].equals("")) && !(clicked[3].equals("")))   ) {
					if (Logic(clicked[1],clicked[2],clicked[3],""))
					{
					for (int i = 1;i< 4; i++) {
						// Each accepted tile gets the next deck card, or a blank once all 81 have
						// been placed; one_card then also makes that tile unclickable.
						if(nextI < 81) {one_card(cards.get(nextI), clicked[i]);nextI++;}
						else {one_card( "blank", clicked[i]);}
										}				
					clicked[1] = clicked[2] = clicked[3] ="";
					clickNo = 0;
					one_card("blank","color_v");
					one_card("blank","shape_v");
					one_card("blank","fill_v");
					one_card("blank","number_v");
					// cardsLeft starts at 27 in Shuffle and drops by one for each accepted set.
					cardsLeft--;
					cards_count.setText("left/"+cardsLeft);
					if(option < 4) {
						success ++;
						smiley.setVisibility(smiley.VISIBLE);
						smiley.setGravity(Gravity.CENTER);
						smiley.setText(""+success);
					}
					else{
						set_success = true;
					}
			}
			// In option 4 the turn passes on every press that gets this far, and a point is scored
			// only for an accepted set.
			if(option == 4){
					if(player==1) {
							if(set_success) {playe1Score ++;}
							player = 2;
					}
					else if(player==2){
							if(set_success) {playe2Score ++;}
							player = 1;
					}
			set_player(player);
		}
	}
  }  
  /**
   * Any value other than 2 shows Green's turn. Both scores start red and the lower one turns
   * black; a tie leaves both red.
   */
  public void set_player(int player) {
	if(player==2) {player_2.setText("Purple turn");player_1.setText("");}
	else {player_2.setText("");player_1.setText("Green turn");}
	score_1.setText(""+playe1Score);
	score_2.setText(""+playe2Score);
	score_1.setTextColor(getResources().getColor(R.color.RED));
	score_2.setTextColor(getResources().getColor(R.color.RED));
	if(playe2Score>playe1Score) {score_1.setTextColor(getResources().getColor(R.color.black));}
	else if(playe2Score<playe1Score){score_2.setTextColor(getResources().getColor(R.color.black));}
  }
  /**
   * Fills only the empty row-5 slots, line_5_1 to line_5_3, from the deck and stops when the deck
   * is used up. Setting cardsOnScreen to 15 makes the hint, clear and save loops include that row,
   * since positions 12 to 14 in rows of 3 map to line_5_1 to line_5_3.
   */
  public void deal3(){
	rem.setVisibility(rem.INVISIBLE);
	for (int i = 1;i< 4; i++) {
		if(nextI >= 81){break;}
		if(get_card("line_5_"+i)==null){one_card(cards.get(nextI), "line_5_"+i);nextI++;}
		else if(get_card("line_5_"+i).equals("blank") || get_card("line_5_"+i).equals("white")){one_card(cards.get(nextI), "line_5_"+i);nextI++;}
	}
	cardsOnScreen =15;
  }
  
   /**
    * Builds 3×3×3×3 = 81 names, shuffles them, deals the first cardsOnScreen to the grid and
    * points nextI past them. When newShuff is 0 and the preferences hold a game, it then
    * overwrites counters, scores, the deck and the tiles from them. newShuff is left at 0, so only
    * the shuffle button deals fresh again.
    */
   public void Shuffle() {
  	clicked = new String[4];
  	// Options 3 and 4 go back to 12 tiles, which undoes a previous deal3.
  	if(option==3){cardsOnScreen =12;}
	else if(option==4){cardsOnScreen =12;score_1.setText("");score_2.setText("");playe1Score=0;playe2Score=0;}
  	clicked[1]="";clicked[2]="";clicked[3]="";
	one_card("blank","color_v");
	one_card("blank","shape_v");
	one_card("blank","fill_v");
	one_card("blank","number_v");
	rem.setVisibility(rem.INVISIBLE);
	success = 0;cardsLeft=27;cards_count.setText("left/"+cardsLeft);
	cards = new ArrayList<String>();
	ArrayList<String> temp = new ArrayList<String>();
	cards.clear();
	String pi;
	String [] Colors = "yel gre pur".split(" ");
	String [] Kinds = "cir rec tri".split(" ");
	String [] Fills = "emp fil dot".split(" ");
	for(String color : Colors) {
	for(String kind : Kinds) {
	for(String fill : Fills) {
	for (int i = 1; i < 4 ; i++) {
	String card = color+"_"+kind+"_"+fill+"_"+i;
	temp.add(card);
	}}}}
	Collections.shuffle(temp);
	nextI = 0;
	
	for (int j = 0;j< 81; j++) {
			String card = temp.get(j);
			cards.add(card);
			if(j<cardsOnScreen) {pi = get_pi(j);one_card(card, pi);}
	}//for j
	// Row 5 is blanked for options 3 and 4 so that no extra dealt cards survive a new deal.
	if(option>2) {for (int i = 1;i< 4; i++) {one_card("blank" , "line_5_"+i);}}
	player =1;
	nextI = cardsOnScreen;
	if(smiley!=null) {smiley.setGravity(Gravity.CENTER);smiley.setText("");}
	if(newShuff==0) {
		// Restoring needs positive cardsOnScreen and nextI as well as the exists flag; otherwise
		// the fresh deal stays.
		if(pref.getInt("exists",0)>0 && pref.getInt("cardsOnScreen",0)>0 && pref.getInt("nextI",0)>0) {
			cardsOnScreen = pref.getInt("cardsOnScreen",0);
			nextI = pref.getInt("nextI",0);
			cardsLeft = pref.getInt("cardsLeft",0);
			cards_count.setText("Left/"+cardsLeft);
			success = pref.getInt("success",0);
			if(success>0 && smiley!=null){smiley.setGravity(Gravity.CENTER);smiley.setText(""+success);}
			if(option==4) {
				player = pref.getInt("player",0);
				playe1Score = pref.getInt("playe1Score",0);
				playe2Score = pref.getInt("playe2Score",0);
				set_player(player);
			}
			String str = pref.getString("cards",null);
			cards.clear();
			if(str!=null){
				// Reverses save_data's join: "a, b, c" loses its spaces and is split on commas
				// into a, b and c.
				str = str.replace("[","").replace("]","").replace(" ","");
				cards = new ArrayList<String> (Arrays.asList(str.split(",")));
				}
			for (int i = 0; i < cardsOnScreen; i++) {
				pi = get_pi(i);
				String card = pref.getString(pi,null);
				// A tile with no stored value gets null, which one_card ignores, so the freshly
				// dealt card stays.
				one_card(card, pi);
			}
		}
	}
	newShuff = 0;
 }
  /**
   * Writes the counters, the whole deck and the tag of each on-screen tile keyed by tile name,
   * which is what Shuffle needs to rebuild the game. It runs from several callbacks, so the same
   * state can be written more than once.
   */
  public  void save_data() {
		editor = pref.edit();
		editor.putInt("exists",1);
		editor.putInt("firstIn",firstIn);
		editor.putInt("cardsLeft",cardsLeft);
		editor.putInt("nextI",nextI);
		editor.putInt("success",success);
		editor.putInt("cardsOnScreen",cardsOnScreen);
		editor.putString("cards",  TextUtils.join(", ", cards));
		if(option==4) {
			editor.putInt("player",player);
			editor.putInt("playe1Score",playe1Score);
			editor.putInt("playe2Score",playe2Score);
		}
  		for (int i = 0; i < cardsOnScreen; i++) {
			String pi = get_pi(i);
			editor.putString(pi, get_card(pi));
		}
		// commit writes synchronously; apply then queues the same edits again.
		editor.commit();
		editor.apply();
  }
  
  /**
   * Any color other than "white" gives the pink background; a tile name without a matching view is
   * ignored.
   */
  public void set_color_card(String pi,String color) {
	  	int id = getResources().getIdentifier(pi, "id", getPackageName());
		ImageView img = findViewById(id);
		if(img!=null) {
			if(color.equals("white")) {img.setBackgroundResource(R.drawable.white);}
			else {img.setBackgroundResource(R.drawable.pink);}
		}
  }
  /**
   * Returns the tag of the named view, or "" when no such view exists.
   */
  public String get_card(String pi){
	    String get_card="";
		int id = getResources().getIdentifier(pi, "id", getPackageName());
		ImageView img = findViewById(id);
		if(img!=null) { get_card = (String)(img.getTag());}
		return get_card;
	}
  /**
   * Shows the drawable named after the card and stores that name as the view's tag, which get_card
   * reads. A null card leaves the view untouched. Board tiles that receive a real card get a white
   * background, so a new card never keeps a selection highlight; blank or white cards make the
   * tile unclickable.
   */
  public void one_card(String card,String pi) {
	  if(card!=null){
		int Rid = getResources().getIdentifier(pi, "id", getPackageName());
		ImageView img = findViewById(Rid);
		if(img!=null) {
			int Rdraw =  getResources().getIdentifier("drawable/"+card, null, getPackageName());
			img.setImageResource(Rdraw);
			img.setTag(card);
			if( (!pi.equals("color")   && !pi.equals("shape")   &&  !pi.equals("fill") && !pi.equals("number"))
				&&  (!pi.equals("color_v")   && !pi.equals("shape_v")   &&  !pi.equals("fill_v") && !pi.equals("number_v"))
				&&  (!card.equals("blank") && !card.equals("white"))  ) {
				set_color_card(pi,"white");
			}
			if((card.equals("blank") || card.equals("white"))){img.setClickable (false);} else{img.setClickable (true);}
		}}
	}
	/**
	 * Maps a zero-based position to a tile name row by row; with 6 per line, position 7 gives
	 * line_2_2.
	 */
	public String get_pi(int i){
		int line = (i/cards_in_line)+1;
		int col  = (i%cards_in_line)+1;
		return "line_"+line+"_"+col;
	}
	@Override
    public void onResume(){
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	@Override
    public void onPause(){
        super.onPause();
		// Saving here means state is written even if later callbacks never run.
		save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onStop(){
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		save_data();
    }
	@Override
    public void onDestroy(){
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		save_data();
    }
	public void onBackPressed() {
		super.onBackPressed();
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		save_data();
	}
}
