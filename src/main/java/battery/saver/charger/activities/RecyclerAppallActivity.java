package battery.saver.charger.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import battery.saver.charger.R;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.HelpfulHintsOffline;

import com.telveza.ads.appwall.utils.c;

import java.util.ArrayList;

/**
 * The result screen after the optimizers: the share row for the stored result and the hint cards.
 */
public class RecyclerAppallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_appall);
        // The caller's "activityTitle" extra is both the toolbar title and an argument of the
        // adapter.
        String title = getIntent().getStringExtra("activityTitle");
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The list of c starts empty. A missing "isInfinite" or "needShowBigOffer" extra counts as
        // false.
        recyclerView.setAdapter(new HelpfulHintsOffline(recyclerView, new ArrayList<c>(), null,
                AppUtils.getAdParams(this), getIntent().getBooleanExtra("isInfinite", false),
                getIntent().getBooleanExtra("needShowBigOffer", false), title, false, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, the home arrow included, goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
