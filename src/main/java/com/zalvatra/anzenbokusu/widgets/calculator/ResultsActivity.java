/*
 * Opens a screen showing one text: start puts the text into the intent as an extra, and onCreate
 * reads it back into the layout's results_tv.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;

/** Shows a result too long for the calculator's display. */
public class ResultsActivity extends AppCompatActivity {
    private static final String EXTRA_RESULT = "extra_result";

    public static void start(Context context, String result) {
        Intent intent = new Intent(context, ResultsActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as null, which the TextView shows as empty text.
        setContentView(R.layout.activity_results);
        ((TextView) findViewById(R.id.results_tv)).setText(getIntent().getStringExtra(EXTRA_RESULT));
    }
}
