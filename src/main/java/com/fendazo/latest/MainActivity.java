package com.fendazo.latest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main screen: picks a photo for the suit maker or the text-and-smiley editor, opens my
 * creations and shares the app. Subclasses supply the screens it opens.
 */
public abstract class MainActivity extends BaseMentActivity {
	public final int PICK_FOR_SUIT_MAKER = 2;
	public final int PICK_FOR_TEXT_SMILEY = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ShowBasicAdd();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.suit_maker_btn:
				pickPhoto(PICK_FOR_SUIT_MAKER);
				break;
			case R.id.text_smiley_btn:
				pickPhoto(PICK_FOR_TEXT_SMILEY);
				break;
			case R.id.my_creation_btn:
				startActivity(new Intent(this, getMyCreation()));
				break;
			case R.id.share_btn:
				shareApp();
				break;
		}
	}

	private void pickPhoto(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a photo, opens nothing.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Intent screen;
		if (requestCode == PICK_FOR_SUIT_MAKER) {
			screen = new Intent(this, getSuitMaker());
		} else if (requestCode == PICK_FOR_TEXT_SMILEY) {
			screen = new Intent(this, getTextSmiley());
		} else {
			return;
		}
		screen.setData(data.getData());
		startActivity(screen);
	}

	protected abstract Class<?> getTextSmiley();

	protected abstract Class<?> getMyCreation();

	protected abstract Class<?> getSuitMaker();
}
