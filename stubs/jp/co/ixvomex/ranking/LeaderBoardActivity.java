package jp.co.ixvomex.ranking;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's ranking screen (backed by its ranking server, not rebuilt): it shows
 * as text the ranking it was asked for and, when given, the score to register and the key.
 */
public class LeaderBoardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Ranking " + getIntent().getStringExtra("leaderBoardId"));
		if (getIntent().hasExtra("score")) {
			text.append("\nScore ").append(getIntent().getStringExtra("score"));
		}
		if (getIntent().hasExtra("key")) {
			text.append("\nKey ").append(getIntent().getStringExtra("key"));
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
