/*
 * Completion screen of password recovery. Its button and the back key both end it with result 103,
 * so the opening screen always sees the same outcome and can close in turn.
 */
package com.syveno.android.module.login;

import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;

/**
 * <pre>
 * desc   : 完成界面
 * </pre>
 */

public class IXFindPasswdOKActivity extends IXSimpleBaseActivity {
    @Nullable
    @InjectView(R.id.find_passwd_ok)
    TextView findPasswdOK;

    @OnClick(R.id.find_passwd_ok)
    void onComplete() {
        okLogic();
    }


    private void okLogic() {
        setResult(103);
        finish();
    }

    @Override
    public int getResourseID() {
        return R.layout.ix_find_passwd_ok;
    }

    @Override
    public void onBackPressed() {
        okLogic();
    }
}
