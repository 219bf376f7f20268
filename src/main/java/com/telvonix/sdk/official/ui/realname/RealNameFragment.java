/*
 * Collects a real name and ID card number, submits them for real-name authentication, then queries
 * the resulting status before closing. onViewCreated reads anti-addiction state, a force-auth
 * config flag and the remaining time from the SDK singletons, and uses them to choose the tip text
 * and whether skip and close are offered. The register button stays disabled while a request runs.
 * RealNameAuthRequest posts the data, and on success its callback starts queryAuthInfo.
 * QueryRealAuthCallback then updates OfficialSDK, reports login once through sendLoginResult and
 * dismisses. Most failure paths re-enable the button through enableRealName.
 */
package com.telvonix.sdk.official.ui.realname;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFDefine;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.request.RealNameAuthRequest;
import com.telvonix.sdk.official.ui.BaseDialogFragment;
import com.telvonix.sdk.official.utils.input.SoftInputManager;

import java.util.Map;

import org.json.JSONObject;

public class RealNameFragment extends BaseDialogFragment
{
    public static final String TAG = "RealName";
    
    private static final String KEY_LOGIN = "login";
    
    private EditText mEtName;
    
    private EditText mEtIdCardNumber;
    
    private View mRealNameBtn;
    
    /**
     * True only when opened from login; sendLoginResult clears it so the login result is sent at
     * most once.
     */
    private boolean isFromLogin;
    
    public static RealNameFragment newInstance(boolean isFromLogin)
    {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_LOGIN, isFromLogin);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        boolean isAntiAddicted = OfficialSDK.getInstance().isAntiAddicted();
        boolean isForceAuth = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Force_Auth");
        int remainTime = OfficialSDK.getInstance().getRemainTime();
        
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            isFromLogin = bundle.getBoolean(KEY_LOGIN, false);
        }
        
        mEtName = view.findViewById(R.id.et_name);
        mEtIdCardNumber = view.findViewById(R.id.et_id_card_number);
        mIvClose = view.findViewById(R.id.iv_close);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        TextView tvRemainTime = view.findViewById(R.id.tv_remain_time);
        
        // The over-time template is chosen only when anti-addiction is on and remainTime is 0 or
        // below.
        String tempTipStr =
            mActivity.getResources().getString((isAntiAddicted && remainTime <= 0) ? R.string.real_name_over_time_tips
                : R.string.real_name_tips);
        String tip = mActivity.getResources().getString(R.string.no_real_name_cannot_over_one_hour)
            + mActivity.getResources().getString(R.string.no_real_name_cannot_pay);
        // The highlighted phrase is inserted only under anti-addiction; otherwise the placeholder
        // becomes an empty string.
        String tipStr = String.format(tempTipStr, isAntiAddicted ? tip : "");
        
        if (!isForceAuth)
        {
            if (isAntiAddicted)
            {
                SpannableString spannableString = new SpannableString(tipStr);
                
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    mActivity.getResources().getColor(R.color.tip_text_color));
                // The phrase is present here because isAntiAddicted put it into tipStr, so indexOf
                // finds a valid start.
                spannableString.setSpan(colorSpan, tipStr.indexOf(tip), tipStr.indexOf(tip) + tip.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTips.setText(spannableString);
                // The remaining time is shown as its plain integer, so a value of 45 fills the
                // remain_time template with "45".
                tvRemainTime.setText(String.format(
                    mActivity.getResources().getString(R.string.remain_time), String.valueOf(remainTime)));
            }
            else
            {
                tvRemainTime.setVisibility(View.GONE);
                tvTips.setText(tipStr);
            }
        }
        else
        {
            tvRemainTime.setVisibility(View.GONE);
            // Under forced auth the phrase is dropped whatever the anti-addiction state, and the
            // remaining time is hidden.
            tvTips.setText(String.format(tempTipStr, ""));
        }
        
        View btnSkip = view.findViewById(R.id.btn_skip);
        // Skip and close are hidden when auth is forced, or when anti-addiction is on with 0 or
        // less remaining, as the over-time tip says.
        if (!isForceAuth && (!isAntiAddicted || remainTime > 0))
        {
            btnSkip.setOnClickListener(this);
            mIvClose.setOnClickListener(this);
        }
        else
        {
            mIvClose.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
        }
        
        mRealNameBtn = view.findViewById(R.id.btn_real_name_register);
        mRealNameBtn.setOnClickListener(this);
        
        // Tapping a field opens SoftInputManager with the current text and writes the returned
        // text back through et::setText. Both fields use plain text input with an empty digits
        // filter.
        mEtName.setOnClickListener(v ->
        {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText et = (EditText) v;
            info.put("content", et.getText().toString());
            info.put("digits", "");
            info.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(info, et::setText);
        });
        mEtIdCardNumber.setOnClickListener(v ->
        {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText et = (EditText) v;
            info.put("content", et.getText().toString());
            info.put("digits", "");
            info.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(info, et::setText);
        });
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.tpf_dialog_fragment_real_name;
    }
    
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.btn_skip)
        {
            sendLoginResult();
            // Tracks "301" for the close icon and "201" for skip. sendLoginResult runs first, so a
            // login flow finishes before the dialog goes.
            OfficialSDK.getInstance().loginTrack("authentication", R.id.iv_close == id ? "301" : "201",
                null);
            dismissAllowingStateLoss();
        }
        else if (id == R.id.btn_real_name_register)
        {
            // Disabled to block a double submit until enableRealName runs after a validation or
            // request failure.
            mRealNameBtn.setEnabled(false);
            sendRealAuthReq();
        }
    }
    
    private void enableRealName()
    {
        // Posted through runOnMainThread so the HTTP callbacks can call it.
        TPFSdk.getInstance().runOnMainThread(() -> mRealNameBtn.setEnabled(true));
    }
    
    private void sendRealAuthReq()
    {
        String name = mEtName.getText().toString().trim();
        String idCardNum = mEtIdCardNumber.getText().toString().trim();
        // Both values are trimmed first, so input that is only whitespace counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNum))
        {
            Utils.showToast("没有填写正确姓名/身份证信息");
            enableRealName();
            return;
        }
        if (!Utils.isNameLegal(name) || !Utils.isIdCardNumberLegal(idCardNum))
        {
            Utils.showToast("身份证信息不准确，请重新确认");
            enableRealName();
            return;
        }
        
        TPFSdkInfo sdkInfoParams = new TPFSdkInfo();
        sdkInfoParams.put("id", OfficialSDK.getInstance().mId);
        sdkInfoParams.put("tokenL", OfficialSDK.getInstance().mTokenL);
        sdkInfoParams.put("idCard", idCardNum);
        sdkInfoParams.put("realName", name);
        sdkInfoParams.put("cardType", 1);
        
        // The callback's success path chains into queryAuthInfo, so the dialog stays open until
        // the status query returns.
        new RealNameAuthRequest(mAreaId, mAreaKey, sdkInfoParams, new RealNameAuthCallback()).post();
    }
    
    private void queryAuthInfo()
    {
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        TPFSdkInfo extraInfo = new TPFSdkInfo();
        extraInfo.put("id", OfficialSDK.getInstance().mId);
        // The id is nested as a JSON string under "extra", while the user id from TPFLogin sits at
        // the top level.
        sdkInfo.put("extra", extraInfo.toJson());
        sdkInfo.put("userId", TPFLogin.getInstance().getUserId());
        OfficialSDK.getInstance().queryRealAuth(sdkInfo, new QueryRealAuthCallback());
    }
    
    @Override
    protected double[] getDialogWidth()
    {
        return new double[]{0.86111, 0.57943};
    }
    
    private void sendLoginResult()
    {
        // Sent once: a skip and a later successful query both end here.
        if (isFromLogin)
        {
            isFromLogin = false;
            OfficialSDK.getInstance().onLoginSuccess();
        }
    }
    
    @Override
    protected String getDialogTag()
    {
        return TAG;
    }
    
    // 实名认证回调
    private class RealNameAuthCallback implements TPFHttpCallback
    {
        @Override
        public void onSuccess(String result)
        {
            Map<String, Object> ret = OfficialParseHelper.parseOfficialResult(result);
            // parseOfficialResult must supply an Integer under errCode; a missing value would fail
            // on unboxing.
            int errCode = (Integer) ret.get("errCode");
            String errMsg = (String) ret.get("errMsg");
            
            // On success the button stays disabled while the follow-up query runs.
            if (errCode == 0)
            {
                // 实名认证成功，立即获取实名认证信息
                queryAuthInfo();
                
                // 实名绑定统计上报
                OfficialSDK.getInstance().loginTrack("authentication", "101", "1");
                return;
            }
            
            // The lockout case does not re-enable the button, so no further submit can be made
            // from this dialog.
            if (TPFCode.REAL_NAME_INFO_ERROR_OVER_TIMES == errCode)
            {
                Utils.showToast("填写错误信息次数过多，实名登记被锁。请明天再来");
                OfficialSDK.getInstance().loginTrack("authentication", "101", "0");
                return;
            }
            
            Utils.showToast(errMsg);
            
            OfficialSDK.getInstance().loginTrack("authentication", "101", "0");
            enableRealName();
        }
        
        @Override
        public void onFailure(int errCode, String errMsg)
        {
            Utils.showToast(errMsg);
            
            OfficialSDK.getInstance().loginTrack("authentication", "101", "0");
            enableRealName();
        }
    }
    
    // 查询实名认证信息 回调
    private class QueryRealAuthCallback implements TPFHttpCallback
    {
        @Override
        public void onSuccess(String result)
        {
            Map<String, Object> ret = OfficialParseHelper.parseLoginResult(result);
            int errCode = (Integer) ret.get("errCode");
            String errMsg = (String) ret.get("errMsg");
            JSONObject data = (JSONObject) ret.get("data");
            // A zero errCode without a data object is treated as a failure.
            if (errCode != 0 || data == null)
            {
                Utils.showToast(errMsg);
                enableRealName();
                return;
            }
            
            // optInt falls back to 0 for a missing status or overS, and both values are passed on
            // unchanged.
            int status = data.optInt("status", 0);
            int overS = data.optInt("overS");
            OfficialSDK.getInstance().updateRealNameInfo(overS, status);
            
            // 实名认证及查询认证状态成功后通知登录结果
            sendLoginResult();
            
            // 认证成功，则显示未成年提醒
            OfficialSDK.getInstance().showMinorAntiAddictTips();
            OfficialSDK.getInstance().resolveAntiAddicted();
            
            // 根据认证状态提示，之后关闭认证框
            if (status == TPFDefine.REAL_AUTH_ING)
            {
                Utils.showToast("实名认证信息已提交审核，正在认证中");
            }
            else
            {
                Utils.showToast("实名认证成功");
            }
            
            dismissAllowingStateLoss();
            // Re-enabling after the dismiss resets the button state if the same instance is shown
            // again.
            enableRealName();
        }
        
        @Override
        public void onFailure(int errCode, String errMsg)
        {
            Utils.showToast(errMsg);
            enableRealName();
        }
    }
}
