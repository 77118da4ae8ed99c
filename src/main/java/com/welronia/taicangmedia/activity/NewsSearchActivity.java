/*
 * Switches one container between the history fragment and a results fragment. The IME search key
 * and outside callers share goSearchList, which drops an empty keyword and otherwise echoes, saves
 * and publishes it before showing fresh results.
 */
package com.welronia.taicangmedia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.fragment.KSZSearchHistoryFragment;
import com.welronia.taicangmedia.fragment.KSZSearchResultFragment;
import com.welronia.taicangmedia.util.HistorySearchUtil;

/**
 * The app's search page, opened from the home page's search box: the history and hot words until a
 * keyword is searched, then the result tabs for it.
 */
public class NewsSearchActivity extends AppCompatActivity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        input = findViewById(R.id.news_search_input);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed here, so a keyword of only spaces becomes empty and is ignored.
                goSearchList(input.getText().toString().trim());
                return true;
            }
            return false;
        });
        findViewById(R.id.news_search_cancel).setOnClickListener(v -> finish());
        show(new KSZSearchHistoryFragment());
    }

    /** Keeps the keyword in the history and shows its results. */
    public void goSearchList(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Writing the keyword back keeps the box in step when the call comes from outside it; the
        // cursor then moves to the end.
        input.setText(keyword);
        input.setSelection(keyword.length());
        HistorySearchUtil.saveSearchHistory(keyword);
        // KEYWORD is static, so it must be set before the fragment is shown, and it stays set for
        // later instances.
        KSZSearchResultFragment.KEYWORD = keyword;
        show(new KSZSearchResultFragment());
    }

    private void show(Fragment fragment) {
        // Allowing state loss lets a swap happen after state is saved without an exception, at the
        // cost of that swap being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.news_search_container, fragment).commitAllowingStateLoss();
    }
}
