/*
 * Prefills an EditText from the caller's extras and hands the edited text back through setResult
 * when saved. Callers start it for a result and read the extra "name" on RESULT_OK.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;

/**
 * One-line editor: shows the extra "name" under the title of the extra "title"; saving returns
 * RESULT_OK with the trimmed text as extra "name".
 */
public class Activity_EditName extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ed_name)
    EditText edName;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_edit_name);
        App app = (App) getApplication();
        app.activities.add(this);
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        String name = getIntent().getStringExtra("name");
        // A missing name leaves the field empty. Otherwise the cursor is placed after the last
        // character.
        if (name != null) {
            edName.setText(name);
            edName.setSelection(name.length());
        }
    }

    @OnClick({R.id.im_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and no data.
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_save:
                // Because of the trim, whitespace-only input comes back as an empty string, and
                // nothing refuses it.
                setResult(RESULT_OK, new Intent().putExtra("name", edName.getText().toString().trim()));
                finish();
                break;
        }
    }
}
