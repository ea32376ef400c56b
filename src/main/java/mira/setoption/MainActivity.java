/*
 * Shows a full-screen, portrait-locked menu whose four option buttons each open the SET activity
 * with a "name" extra of option1 to option4 and request code 10. The help button shows the help
 * view, and tapping that view hides it again; both go through the shared onClick. While the
 * activity is resumed the window keeps the screen on, and each later lifecycle step and the back
 * press clear that flag.
 */
package mira.setoption;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends AppCompatActivity implements OnClickListener  {
    Button help,help_but;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      // The no-title feature is requested before super.onCreate and setContentView, because window
      // features must be requested before content is added.
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      help = findViewById(R.id.help);
      if(help!=null){help.setOnClickListener(this);}
      help_but = findViewById(R.id.help_but);
      if(help_but!=null){help_but.setOnClickListener(this);}
      // All four buttons share one intent, and each click overwrites its "name" extra before
      // starting. The reorder flag brings an existing SET instance in the task to the front
      // instead of creating another.
      final Intent set_intent = new Intent(this,SET.class);
      set_intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      Button option1 = findViewById(R.id.option1);
      option1.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {set_intent.putExtra("name","option1");startActivityForResult(set_intent,10);}
      });
      Button option2 = findViewById(R.id.option2);
      option2.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {set_intent.putExtra("name","option2");startActivityForResult(set_intent,10);}
      });
      Button option3 = findViewById(R.id.option3);
      option3.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {set_intent.putExtra("name","option3");startActivityForResult(set_intent,10);}
      });
      Button option4 = findViewById(R.id.option4);
      option4.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {set_intent.putExtra("name","option4");startActivityForResult(set_intent,10);}
      });
  }
    /**
     * help and help_but are looked up null-safely in onCreate, but this handler uses help
     * directly, so the layout must contain it when help_but is clicked.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.help_but) { help.setVisibility(View.VISIBLE);}
        else if (v.getId() == R.id.help) {help.setVisibility(View.INVISIBLE);}
    }

    @Override
    public void onResume(){
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause(){
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onStop(){
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    public void onBackPressed() {
        super.onBackPressed();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
