/*
 * Account and password login panel shown inside a LoginFragment parent. It fills an account
 * spinner from the saved user list and preselects the first entry with a masked password. The real
 * saved password is kept in LoginFragment.mTempPassword, and any edit to the account clears the
 * password field. Deleting a saved entry goes through a TipsDialogFragment confirmation. The login
 * button checks the protocol checkbox, validates through the parent, then picks phone login or
 * account login.
 */
package com.telvonix.sdk.official.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.ui.TipsDialogFragment;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CommonSpinner;
import com.telvonix.sdk.official.widget.MySpinnerAdapter;

import java.util.List;

public class LoginByAccountFragment extends LoginBaseFragment {

    /**
     * Built in initView; its items are cast to UserInfo wherever they are used.
     */
    private CommonSpinner<?> mSpinnerAccount;
    /**
     * The parent fragment, assigned in onCreateView before onViewCreated uses it.
     */
    LoginFragment mLoginFragment;

    private CheckBox mCbProtocol;
    private EditText mEtPassword;

    /**
     * Called by the spinner adapter for the item at position; setClick is called again on each tap
     * so the static listener acts on that position.
     */
    private final MySpinnerAdapter.Callback callback = new MySpinnerAdapter.Callback() {
        @Override
        public void onClick(View view, int position) {
            TipsDialogFragment fragment = TipsDialogFragment.newInstance("是否确认删除该账号的登录记录?", "取消", "确定", Gravity.CENTER, 14);
            TipsDialogFragment.setClick(new TipsDialogFragment.OnTipsBtnClickListener() {
                @Override
                public void onNegativeBtnClick() {

                }

                @Override
                public void onPositiveBtnClick() {
                    // delete returns how many entries remain; at zero the fields are cleared,
                    // otherwise the first saved entry is shown again.
                    int remainingCount = mSpinnerAccount.delete(position);
                    switch (remainingCount) {
                        case 0:
                            mSpinnerAccount.setImageViewVisibility(View.GONE);
                            mSpinnerAccount.setText("");
                            mEtPassword.setText("");
                            break;
                        default:
                            List<UserInfo> userInfos = Utils.getUserInfosFromSp(getActivity());
                            // If the saved list comes back null or empty, the early return leaves
                            // both fields unchanged.
                            if (userInfos == null || userInfos.isEmpty()) return;

                            mSpinnerAccount.setText(userInfos.get(0).getAccount());
                            LoginFragment.mTempPassword = userInfos.get(0).getPassword();

                            // The stars are only a mask; the real password is in mTempPassword,
                            // set just above.
                            mEtPassword.setText("********");
                            break;
                    }
                }
            });
            fragment.show();
        }
    };
    

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException unless this fragment is a child of a LoginFragment.
        mLoginFragment = (LoginFragment) getParentFragment();
        return inflater.inflate(R.layout.tpf_fragment_login_by_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEtPassword = view.findViewById(R.id.et_password);
        mCbProtocol = view.findViewById(R.id.cb2);
        TextView tvProtocol = view.findViewById(R.id.tv2);

        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_account_register).setOnClickListener(this);
        Button btnQuickLogin2 = view.findViewById(R.id.btn_quick_login_2);
        btnQuickLogin2.setOnClickListener(this);

        // The checkbox starts from the parent's state, and the parent registers its own listener
        // to keep it in sync.
        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
        mLoginFragment.setCheckBoxListener(mCbProtocol);

        if (!LoginFragment.mIsShowQuickLogin) {
            btnQuickLogin2.setVisibility(View.GONE);
        }

        initView(view);
        mLoginFragment.modifyText(tvProtocol);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The checkbox state is resynced whenever this panel is shown or hidden, since the parent
        // keeps the shared state.
        mCbProtocol.setChecked(mLoginFragment.getCheckStatus());
    }

    private void initView(View view) {
        mSpinnerAccount = new CommonSpinner<>(getActivity(),Utils.getUserInfosFromSp(getActivity()),callback);
        // Picking an item fills the account, moves the cursor to the end and shows the keyboard.
        // et.setText fires the watcher, which clears the password; the mask is written after that.
        mSpinnerAccount.setSpinnerClickListener(item->{
            EditText et = mSpinnerAccount.getEditView();
            et.setText(((UserInfo) item).getAccount());
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.setSelection(et.getText().length());

            Context context = et.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                et.requestFocus();
                imm.showSoftInput(et,0);
            }

            LoginFragment.mTempPassword = ((UserInfo) item).getPassword();
            if (!TextUtils.isEmpty(LoginFragment.mTempPassword)) {
                mEtPassword.setText("********");
            } else {
                mEtPassword.setText("");
            }
        });

        LinearLayout llSp = view.findViewById(R.id.ll_sp);
        llSp.addView(mSpinnerAccount);

        List<UserInfo> userInfos = Utils.getUserInfosFromSp(getActivity());
        // Preselects the first saved account; with no saved users the spinner's image view is
        // hidden.
        if (userInfos != null && userInfos.size() > 0) {
            mSpinnerAccount.setText(userInfos.get(0).getAccount());
            LoginFragment.mTempPassword = userInfos.get(0).getPassword();
            mEtPassword.setText("********");
        } else {
            mSpinnerAccount.setImageViewVisibility(View.GONE);
        }

        // The watcher is added after the initial fill, so the preselected masked password
        // survives.
        mSpinnerAccount.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any account change clears the password, so a saved password is never paired with
                // a different account.
                mEtPassword.setText("");
            }
        });

        mEtPassword.setOnKeyListener((v, keyCode, event) -> {
            // Delete on a masked field wipes it entirely rather than removing one star; returning
            // false keeps normal key handling.
            if (keyCode == KeyEvent.KEYCODE_DEL && mEtPassword.getText().toString().contains("*")) {
                mEtPassword.setText("");
            }
            return false;
        });

        // Tapping opens SoftInputManager with the current text, limited to ASCII letters and
        // digits; the result goes back through setText, which also clears the password.
        mSpinnerAccount.getEditView().setOnClickListener(v->{
            TPFSdkInfo sdkInfo = new TPFSdkInfo();
            EditText accountEt = (EditText) v;
            sdkInfo.put("content", accountEt.getText().toString());
            sdkInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            sdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(sdkInfo, accountEt::setText);
        });

        mEtPassword.setOnClickListener(v->{
            TPFSdkInfo sdkInfo = new TPFSdkInfo();
            EditText pwdEt = (EditText) v;
            sdkInfo.put("content", pwdEt.getText().toString());
            sdkInfo.put("digits", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            sdkInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(sdkInfo, pwdEt::setText);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            String account = mSpinnerAccount.getText();
            // The password may still be the star mask; it is passed to validation and login as it
            // is.
            String password = mEtPassword.getText().toString().trim();

            // Order: protocol checkbox first, then the parent's validation, then the login route.
            if (!mCbProtocol.isChecked()) {
                Utils.showToast("请先勾选协议");
                return;
            }

            if (!mLoginFragment.validateRegisterOrLoginData(account, password)) {
                return;
            }

            // Accounts accepted by Utils.isChinaPhoneLegal use phone-number login in PASSWORD
            // mode; all others use account login.
            if (Utils.isChinaPhoneLegal(account)) {
                mLoginFragment.loginByPhoneNumber(account, password, LoginFragment.PASSWORD);
            } else {
                mLoginFragment.loginByAccount(account, password, LoginFragment.LoginType.ACCOUNT);
            }

        } else if (id == R.id.btn_account_register) {
            // The panel flag is set before the switch.
            mLoginFragment.mShowLoginOrRegisterPanel = LoginFragment.FLAG_REGISTER;
            mLoginFragment.switchFragment(LoginFragment.FRAGMENT_REGISTER);

        } else if (id == R.id.btn_quick_login_2) {
            if (!mCbProtocol.isChecked()) {
                Utils.showToast("请先勾选协议");
                return;
            }
            // Quick register needs only the protocol checkbox and does no field validation.
            mLoginFragment.quickRegister();
        }
    }

    public void clearText() {
        // Empties the password and focuses it.
        mEtPassword.setText("");
        mEtPassword.requestFocus();
    }

    public void setData() {
        // Reloads the saved user list into the spinner without changing the current account text.
        mSpinnerAccount.setData(Utils.getUserInfosFromSp(getActivity()));
    }
}
