package battery.saver.charger.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import battery.saver.charger.R;
import battery.saver.charger.fragments.quiz.FirstFragment;
import battery.saver.charger.fragments.quiz.LastFragment;
import battery.saver.charger.fragments.quiz.QuizBaseFragment;

/**
 * The quiz: one step a page. Next moves on only when the shown step accepts its answers, and the
 * last step closes the quiz.
 */
public class QuizActivity extends AppCompatActivity {

    /**
     * Steps are shown in array order; the last one's Next closes the quiz.
     */
    private final QuizBaseFragment[] steps = {new FirstFragment(), new LastFragment()};
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        showStep(0);
        findViewById(R.id.quiz_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step whose sendEvents returns false keeps the quiz on that step.
                if (steps[step].sendEvents()) {
                    if (step + 1 < steps.length) {
                        showStep(step + 1);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private void showStep(int step) {
        this.step = step;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.quiz_container, steps[step])
                .commitNow();
    }
}
