/*
 * Edits one profile field, chosen by the infopoint extra: 6 for sex, 4 for name and anything else
 * for the signature. onCreate shows either the single-line editor or the sex choice and fills it
 * from the matching extra. For the text fields it also caps the editor's length, and it then sets
 * up the title bar with a title picked for that field. Sex taps go to the gender listeners, text
 * changes go to ByteLengthTextWatcher, and saving goes through EditPersonalInfoSaveListener.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;

/**
 * 个人信息编辑
 */
public class EditPersonalInfoActivity extends BaseActivity {

    private TitleBar      titleBar;
    private Intent        intent;
    private RelativeLayout singleLineLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout manLayout;
    private RelativeLayout womanLayout;
    ImageView             womanCheck;
    ImageView             manCheck;
    EditText              editText;
    String                sexValue                         = "";
    /**
     * Stays 0 when no infopoint extra is passed, which selects the signature branch.
     */
    int                   infoType                         = 0;
    /**
     * 16 for names and 100 for signatures; passed to createLengthFilter.
     */
    int                   maxLength                        = 16;
    private String        title                            = "";
    private String        nameValue                        = "";
    private String        signatureValue                   = "";
    private String        sexText                          = "";
    final Handler               handler                          = new EditPersonalInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.edit_personal_info_layout);
        intent = getIntent();
        if (intent.hasExtra("infopoint"))
            infoType = intent.getIntExtra("infopoint", 0);
        initViews();

        // 6: sex, 4: name, otherwise signature
        if (infoType == 6) {
            singleLineLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.VISIBLE);
            // For type 6 the caller must pass a sex extra, since equals is called on it below.
            sexText = intent.getStringExtra("sex");
            title = "选择性别";
        } else if (infoType == 4) {
            maxLength = 16;
            singleLineLayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.GONE);
            // The name extra is needed, since its length places the cursor below.
            nameValue = intent.getStringExtra("name");
            title = "姓名";
        } else {
            maxLength = 100;
            singleLineLayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.GONE);
            // The signature extra is needed, since its length places the cursor below.
            signatureValue = intent.getStringExtra("signature");
            title = "个性签名";
        }

        if (infoType == 6) {

            // Only the exact text "男" selects the man check and sexValue "1"; any other text
            // selects the other option and "0".
            if (sexText.equals("男")) {
                manCheck.setVisibility(View.VISIBLE);
                womanCheck.setVisibility(View.GONE);
                sexValue = "1";
            } else {
                manCheck.setVisibility(View.GONE);
                womanCheck.setVisibility(View.VISIBLE);
                sexValue = "0";
            }
        } else if (infoType == 4) {
            editText.setText(nameValue);
            editText.setSelection(nameValue.length());
            // setFilters replaces the 255-character filter from initViews with one built from
            // maxLength, here 16.
            editText.setFilters(new InputFilter[] { createLengthFilter(maxLength) });
            editText.requestFocus();
        } else {
            editText.setText(signatureValue);
            editText.setSelection(signatureValue.length());
            // The same as the name branch, but with maxLength 100.
            editText.setFilters(new InputFilter[] { createLengthFilter(maxLength) });
            editText.requestFocus();
        }
        
        // Set last because the title depends on which field is being edited.
        titleBar.setup(title, 0, null, "返回", new EditPersonalInfoBackListener(this), null, null,
                0, null, "完成", new EditPersonalInfoSaveListener(this));
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);

        editText = (EditText) findViewById(R.id.edit_personal_tv);
        singleLineLayout = (RelativeLayout) findViewById(R.id.edit_personal_rl);
        sexLayout = (RelativeLayout) findViewById(R.id.edit_personal_sex_rl);
        manLayout = (RelativeLayout) findViewById(R.id.rl_sex_man);
        womanLayout = (RelativeLayout) findViewById(R.id.rl_sex_wuman);
        womanCheck = (ImageView) findViewById(R.id.iv_sex_wuman);
        manCheck = (ImageView) findViewById(R.id.iv_sex_man);

        manLayout.setOnClickListener(new GenderSelectOneListener(this));
        womanLayout.setOnClickListener(new GenderSelectZeroListener(this));

        editText.setVerticalScrollBarEnabled(true);
        // The default 255-character cap, which stays in effect only on the sex screen, where the
        // editor is hidden.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
        
        editText.addTextChangedListener(new ByteLengthTextWatcher(this));
    }

    /**
     * Builds a ByteLengthInputFilter from this activity and the given limit, for example 16 for a
     * name.
     */
    public InputFilter createLengthFilter(int maxByteLength) {
        return new ByteLengthInputFilter(this,maxByteLength);
    }

}
