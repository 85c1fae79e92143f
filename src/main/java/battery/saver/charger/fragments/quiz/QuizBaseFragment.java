package battery.saver.charger.fragments.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import battery.saver.charger.R;

import java.util.HashMap;
import java.util.Map;

public abstract class QuizBaseFragment extends Fragment {
	@Override
	public abstract View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public abstract boolean sendEvents();

	public Map<String, String> getAnalyticsParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aff", getString(R.string.aff_id));
		map.put("pub", getString(R.string.user_id));
		map.put("app", getString(R.string.app_key));
		return map;
	}

}
