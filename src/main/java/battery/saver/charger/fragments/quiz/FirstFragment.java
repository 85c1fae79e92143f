package battery.saver.charger.fragments.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import battery.saver.charger.R;
import battery.saver.charger.utils.SharedUtils;

import com.telveza.ads.tracking.ModernTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * First quiz step: gender and age. The age is the seek bar progress plus 3, and it is saved only
 * when the step accepts its answers.
 */
public class FirstFragment extends QuizBaseFragment {
	private ToggleButton male;
	private ToggleButton female;
	private TextView age;
	private SeekBar seekBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.quiz_firt_fragment, null);
		initToggleButtons(view);
		initSeekBar(view);
		ModernTracker.getInstance(getActivity()).sendEvent("QUIZ_SHOW_STEP1",
				this.getAnalyticsParams());
		return view;
	}

	public boolean sendEvents() {

		// Both toggles can be off, since tapping the checked one unchecks it; the step is then
		// refused with a toast.
		if (!male.isChecked() && !female.isChecked()) {
			Toast.makeText(getActivity(), R.string.select_gender,
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(age.getText().toString())) {
			Toast.makeText(getActivity(), R.string.select_age,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Age is progress plus 3: progress 0 saves 3, and progress 22 saves 25.
		SharedUtils.getSharedPrefs(getActivity()).setAge(
				seekBar.getProgress() + 3);
		if (male.isChecked()) {
			SharedUtils.getSharedPrefs(getActivity()).setGender("male");
		} else {
			SharedUtils.getSharedPrefs(getActivity()).setGender("female");
		}

		ModernTracker.getInstance(getActivity()).sendEvent(
				"QUIZ_FINISH_STEP1",
				this.getAnalyticsParams(male.isChecked(),
						seekBar.getProgress() + 3));

		return true;
	}

	/**
	 * The ids come from string resources; gender is "male" or "female" and age is a decimal
	 * string.
	 */
	public Map<String, String> getAnalyticsParams(boolean male, int age) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aff", getString(R.string.aff_id));
		map.put("pub", getString(R.string.user_id));
		map.put("app", getString(R.string.app_key));

		if (male) {
			map.put("gender", "male");
		} else {
			map.put("gender", "female");
		}
		map.put("age", Integer.toString(age));
		return map;

	}

	private void initToggleButtons(View view) {
		male = (ToggleButton) view.findViewById(R.id.toggleButton1);
		female = (ToggleButton) view.findViewById(R.id.toggleButton2);
		// Male is checked by default, so an untouched form passes the gender check.
		male.setChecked(true);
		female.setChecked(false);
		final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking one toggle unchecks the other, so at most one is on. Unchecking changes
				// nothing else.
				if (isChecked) {
					female.setChecked(false);
				}
			}
		};
		male.setOnCheckedChangeListener(listener);

		CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					male.setChecked(false);
				}
			}
		};
		female.setOnCheckedChangeListener(listener2);

	}

	private void initSeekBar(View view) {
		age = (TextView) view.findViewById(R.id.textView2);
		seekBar = (SeekBar) view.findViewById(R.id.age);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The +3 offset is shared with sendEvents; change both together.
				age.setText(Integer.toString(progress + 3));
			}
		});
		// The age shown for progress 0, until the bar moves.
		age.setText("3");

	}

}
