/*
 * Lets the user edit one reminder's text and hands the edited text back to the caller. It reads
 * the current text and a content type id from the extras. Type 2 switches the hint and toolbar
 * title to a second set of strings, and any other value keeps the default set. Save returns the
 * box's text under the same "RemiderDesc" key with RESULT_OK. Back returns no result.
 */
package com.evbetor.suckhoe24;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RemiderDescActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edRemiderDesc;
    private Button btnSaveRemider;
    private TextView toolbar_title;
    private ImageButton back_title;
    private String strRemiderDesc = "";
    /**
     * Defaults to 0 when the extra is missing, which selects the default hint and title.
     */
    int RemiderContentTypeId = 0;
    private String hintRemiderDesc = "";
    private String titleActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remider_desc);
        Intent intent = getIntent();
        if (intent.hasExtra("RemiderDesc")) {
            strRemiderDesc = intent.getStringExtra("RemiderDesc");
        }
        if (intent.hasExtra("RemiderContentTypeId")) {
            RemiderContentTypeId = intent.getIntExtra("RemiderContentTypeId", 0);
        }
        edRemiderDesc = findViewById(R.id.edRemiderDesc);
        back_title = findViewById(R.id.back_title);
        btnSaveRemider = findViewById(R.id.btnSaveRemider);
        toolbar_title = findViewById(R.id.toolbar_title);
        back_title.setOnClickListener(this);
        btnSaveRemider.setOnClickListener(this);

        hintRemiderDesc = getString(R.string.hint_do_remider);
        titleActivity = getString(R.string.title_editText_do_remider);

        // Only the value 2 changes the texts; no other type id is handled differently.
        if (RemiderContentTypeId == 2) {
            hintRemiderDesc = getString(R.string.hint_ut_remider);
            titleActivity = getString(R.string.title_editText_ut_remider);
        }

        edRemiderDesc.setHint(hintRemiderDesc);
        toolbar_title.setText(titleActivity);
        // The incoming text is treated as HTML and reduced to plain text, so tags are dropped and
        // entities decoded, and the value sent back on save is plain text.
        strRemiderDesc = Html.fromHtml(strRemiderDesc).toString();
        edRemiderDesc.setText(strRemiderDesc);
    }

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, so the caller receives RESULT_CANCELED and keeps its
        // old text.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_title: {
                    onBackPressed();
                    break;
                }
                case R.id.btnSaveRemider: {
                    Intent returnIntent = new Intent();
                    // The result uses the same key as the incoming extra, so the caller can pass
                    // the returned value straight back in on the next edit.
                    returnIntent.putExtra("RemiderDesc", edRemiderDesc.getText().toString());
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
