/*
 * Inflates one_fragment_layout and binds no data to it. The instance is retained across activity
 * re-creation, and a number can be passed in through newInstance.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import battery.saver.charger.R;

@SuppressLint("ValidFragment")
public class OneFragment extends Fragment {

    private  int num;
    public OneFragment() {
    }

    @SuppressLint("ValidFragment")
    public OneFragment(int num) {
        this.num = num;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static OneFragment newInstance(int num) {
        OneFragment listViewFragment = new OneFragment(num);
        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps num through activity re-creation, where only the
        // no-argument constructor would run.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_fragment_layout, null);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
